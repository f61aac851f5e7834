package com.lorvonix.biz.verify.impl.common.ui.mine.data;

import com.mb.lib.network.response.BaseResponse;

import java.util.List;

/** The items of one service group of the user centre. */
public class UserCenterMyServiceInfo extends BaseResponse {
    private List<OrderMoreInfo> itemList;

    public List<OrderMoreInfo> getItemList() {
        return itemList;
    }

    /** One item; tipMode 1 shows a red dot, 3 a hot icon, 4 a new icon. */
    public static class OrderMoreInfo {
        public String elementId;
        private String itemName;
        private String iconUrl;
        private String linkUrl;
        private int tipMode;

        public String getItemName() {
            return itemName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getTipMode() {
            return tipMode;
        }
    }
}
