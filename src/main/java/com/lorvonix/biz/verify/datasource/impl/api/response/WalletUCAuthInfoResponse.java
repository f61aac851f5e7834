package com.lorvonix.biz.verify.datasource.impl.api.response;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * Whether the wallet's verified identity is the user centre's (identicalFlag), and the page that
 * sorts it out when not.
 */
public class WalletUCAuthInfoResponse extends BaseResponse implements IGsonBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements IGsonBean {
        private int identicalFlag;
        private String skipUrl;

        public int getIdenticalFlag() {
            return identicalFlag;
        }

        public String getSkipUrl() {
            return skipUrl;
        }
    }
}
