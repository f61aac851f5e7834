package com.lorvonix.biz.verify.impl.picker;

import com.mb.lib.network.response.IGsonBean;

/**
 * What a page asks of the vehicle-licence picker: its page names for the logs, and whether the
 * picture is read (enableOcrService 1, also when left out).
 */
public class PickVehicleLicenseParam implements IGsonBean {
    public String pageName;
    public String referPageName;
    public int enableOcrService = 1;

    public boolean isOcrServiceEnabled() {
        return enableOcrService == 1;
    }
}
