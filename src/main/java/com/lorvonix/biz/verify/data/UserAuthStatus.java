package com.lorvonix.biz.verify.data;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

/**
 * The user's verification state for one scene: whether it is checked at all (valid 0 means not),
 * its audit and certification flags, and the dialog (title, content, buttons) shown when it blocks.
 */
public class UserAuthStatus extends BaseResponse implements IGsonBean {

    private int valid;
    private int auditStatus;
    private int certifyFlag;
    private int isPopUp;
    private String title;
    private String content;
    private List<ButtonProperties> btnList;

    public int getValid() {
        return valid;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getCertifyFlag() {
        return certifyFlag;
    }

    public int getIsPopUp() {
        return isPopUp;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<ButtonProperties> getBtnList() {
        return btnList;
    }
}
