package com.lorvonix.biz.verify.datasource.impl.data;

import com.mb.lib.network.response.BaseResponse;

/** The relation bind prompt: whether to show it, its texts and the request it answers. */
public class DriverBindResponse extends BaseResponse {
    private boolean show;
    private String title;
    private String content;
    private long relationLogId;

    public boolean isShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getRelationLogId() {
        return relationLogId;
    }
}
