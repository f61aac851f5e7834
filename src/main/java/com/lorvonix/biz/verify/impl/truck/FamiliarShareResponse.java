/*
 * A reply filled by Gson; getShare or getPosterUrl give null when the server leaves those fields
 * out.
 */
package com.lorvonix.biz.verify.impl.truck;

import com.mb.lib.network.response.BaseResponse;

/** The share that invites familiar drivers: its poster. */
public class FamiliarShareResponse extends BaseResponse {
    private Share share;

    public Share getShare() {
        return share;
    }

    public static class Share {
        private String posterUrl;

        public String getPosterUrl() {
            return posterUrl;
        }
    }
}
