package com.lorvonix.biz.verify.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/** One button of a verification pop-up: its text, colour, link, and place (1 left, 2 right). */
public class ButtonProperties implements IGsonBean {
    private String btnName;
    private String btnBackgroundColor;
    private String btnAction;
    private int position;

    public String getBtnName() {
        return btnName;
    }

    public String getBtnBackgroundColor() {
        return btnBackgroundColor;
    }

    public String getBtnAction() {
        return btnAction;
    }

    public int getPosition() {
        return position;
    }
}
