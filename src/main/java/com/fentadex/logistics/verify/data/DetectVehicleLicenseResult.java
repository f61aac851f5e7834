package com.fentadex.logistics.verify.data;

import com.mb.lib.network.response.BaseResponse;

import java.util.Map;

/**
 * What the server read on a vehicle licence picture: the licence's fields, or a failure whose
 * message the user must confirm before taking the picture again.
 */
public class DetectVehicleLicenseResult extends BaseResponse {
    private boolean showConfirm;
    private Map<String, String> data;

    public boolean shouldShowConfirm() {
        return showConfirm;
    }
}
