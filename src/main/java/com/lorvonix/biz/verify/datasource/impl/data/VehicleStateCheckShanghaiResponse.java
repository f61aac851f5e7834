/*
 * Describes the reply of the Shanghai-rule vehicle-licence check. BaseResponse supplies the
 * envelope and the public data field holds the payload, whose only accessors are getters.
 */
package com.lorvonix.biz.verify.datasource.impl.data;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * The vehicle-licence check of the Shanghai rule: whether it blocks the driver, and the dialog
 * that says so.
 */
public class VehicleStateCheckShanghaiResponse extends BaseResponse implements IGsonBean {
    /**
     * Nothing here assigns it, so it stays null unless the reply carries a payload.
     */
    public Data data;

    public static class Data implements IGsonBean {
        /**
         * A primitive defaults to false, so a reply without this flag reads as not qualified.
         */
        private boolean checkQualified;
        private String title;
        private String content;
        private String leftButtonContent;
        private String rightButtonContent;
        /**
         * Only the right button has a link; the left button carries text alone.
         */
        private String rightButtonUrl;

        public boolean isCheckQualified() {
            return checkQualified;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLeftButtonContent() {
            return leftButtonContent;
        }

        public String getRightButtonContent() {
            return rightButtonContent;
        }

        public String getRightButtonUrl() {
            return rightButtonUrl;
        }
    }
}
