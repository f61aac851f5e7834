package com.lorvonix.biz.verify.datasource.impl.data;

/** The driver's answer to a relation bind request: action 1 agrees, -1 refuses. */
public class SaveDriverBindReq {
    private long relationLogId;
    private int action;

    public SaveDriverBindReq(long relationLogId, int action) {
        this.relationLogId = relationLogId;
        this.action = action;
    }
}
