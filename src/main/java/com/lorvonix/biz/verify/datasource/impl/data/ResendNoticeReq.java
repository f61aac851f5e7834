package com.lorvonix.biz.verify.datasource.impl.data;

/**
 * Asks to send again the notice of a driver-binding request, named by its relation log (reSendNotice).
 */
public class ResendNoticeReq {
    private long relationLogId;

    public ResendNoticeReq(long relationLogId) {
        this.relationLogId = relationLogId;
    }
}
