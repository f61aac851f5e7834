/*
 * Unwraps the capacity-guide pop-up flag from a BaseResponse through two nested beans, data and
 * then capacityConfigPage. Either level may be null when the reply omits it, so check each one
 * before reading isPopUp.
 */
package com.lorvonix.biz.verify.datasource.impl.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;
import com.mb.lib.network.response.BaseResponse;

/** The transport capacity guide's pop-up data. */
public class CapacityConfigData extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements IGsonBean {
        private CapacityConfigPage capacityConfigPage;

        public CapacityConfigPage getCapacityConfigPage() {
            return capacityConfigPage;
        }
    }

    public static class CapacityConfigPage implements IGsonBean {
        private boolean popUp;

        public boolean isPopUp() {
            return popUp;
        }
    }
}
