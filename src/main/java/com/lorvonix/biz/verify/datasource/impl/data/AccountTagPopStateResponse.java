package com.lorvonix.biz.verify.datasource.impl.data;

import com.mb.lib.network.response.BaseResponse;

/**
 * Whether the account-type tag pop-up is wanted: popFlag shows the tag dialog, skipRn with rnUrl
 * opens that page instead.
 */
public class AccountTagPopStateResponse extends BaseResponse {
    private boolean popFlag;
    private boolean skipRn;
    private String rnUrl;

    public boolean isPopFlag() {
        return popFlag;
    }

    public boolean isSkipRn() {
        return skipRn;
    }

    public String getRnUrl() {
        return rnUrl;
    }
}
