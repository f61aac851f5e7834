package com.lorvonix.biz.verify.impl.api.response.mine;

import com.mb.lib.network.response.BizObjResponse;

import java.util.List;

/**
 * The user centre's resource card of one position: whether it is on, and the plans it shows.
 */
public class NewResourceCard extends BizObjResponse<NewResourceCard.CardResource> {

    public static class CardResource {
        public boolean switchFlag;
        public List<Object> planList;
    }
}
