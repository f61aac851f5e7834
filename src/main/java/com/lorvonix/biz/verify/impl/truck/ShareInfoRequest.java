package com.lorvonix.biz.verify.impl.truck;

import com.mb.lib.network.response.IGsonBean;

/** Asks for the poster that invites familiar drivers, for one share source and channel. */
public class ShareInfoRequest implements IGsonBean {
    private int shareSource;
    private int shareChannel;

    public void setShareSource(int shareSource) {
        this.shareSource = shareSource;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }
}
