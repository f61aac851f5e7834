package com.lorvonix.lib.commonbusiness.ymmbase;

/**
 * The page that opened an activity, as its start intent named it under YmmIntentConst.EXTRA_REFER.
 */
public class ReferData {

    private final String refer;

    public ReferData(String refer) {
        this.refer = refer;
    }

    public String getRefer() {
        return refer;
    }
}
