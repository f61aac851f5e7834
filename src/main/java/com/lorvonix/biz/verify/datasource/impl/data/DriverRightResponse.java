/*
 * Types the member-rights pop-up reply, with BizObjResponse carrying the payload. RightData holds
 * the title, the growth level name, description and image, and the rights page address, all as
 * read-only strings filled from JSON.
 */
package com.lorvonix.biz.verify.datasource.impl.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;
import com.mb.lib.network.response.BizObjResponse;

/** The driver member rights pop-up's data. */
public class DriverRightResponse extends BizObjResponse<DriverRightResponse.RightData> {

    /**
     * Each getter returns the JSON value as given, or null when it is absent.
     */
    public static class RightData implements IGsonBean {
        private String title;
        private String growthLevelName;
        private String growthLevelDesc;
        private String growthLevelImgUrl;
        private String driverRightUrl;

        public String getTitle() {
            return title;
        }

        public String getGrowthLevelName() {
            return growthLevelName;
        }

        public String getGrowthLevelDesc() {
            return growthLevelDesc;
        }

        public String getGrowthLevelImgUrl() {
            return growthLevelImgUrl;
        }

        public String getDriverRightUrl() {
            return driverRightUrl;
        }
    }
}
