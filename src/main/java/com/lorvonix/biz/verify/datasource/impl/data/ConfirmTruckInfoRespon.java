package com.lorvonix.biz.verify.datasource.impl.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/** A pending truck info update for the driver to confirm: the pop-up's texts and the truck it proposes. */
public class ConfirmTruckInfoRespon implements IGsonBean {
    private boolean popUp;
    private String popUpTitle;
    private String popUpText;
    private float truckLength;
    private int truckType;
    private String truckTypeName;

    public boolean isPopUp() {
        return popUp;
    }

    public String getPopUpTitle() {
        return popUpTitle;
    }

    public String getPopUpText() {
        return popUpText;
    }

    public float getTruckLength() {
        return truckLength;
    }

    public int getTruckType() {
        return truckType;
    }

    public String getTruckTypeName() {
        return truckTypeName;
    }
}
