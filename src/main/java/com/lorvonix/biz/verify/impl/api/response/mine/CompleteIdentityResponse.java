package com.lorvonix.biz.verify.impl.api.response.mine;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * Whether the user must complete the identity before opening a wallet or tool entry: a forced
 * block, or the pop-up's texts and the link of the rectification.
 */
public class CompleteIdentityResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public boolean needForcedBlock;
        public String popupTitle;
        public String popupContent;
        public String linkUrl;
    }
}
