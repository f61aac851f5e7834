/*
 * A request body carrying a group code and optional filter parameters, set through setters.
 * FilterParams holds its rate and its order-tab removal flag as strings.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/** Asks for the items of one service group of the user centre. */
public class UserCenterMoreServiceRequest implements IGsonBean {
    /**
     * Stays 0 when setGroupCode is never called.
     */
    private int groupCode;
    /**
     * Stays null when no filter is set.
     */
    private FilterParams filterParams;

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public void setFilterParams(FilterParams filterParams) {
        this.filterParams = filterParams;
    }

    public static class FilterParams implements IGsonBean {
        private String rate;
        private String removeOrderTab;

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setRemoveOrderTab(String removeOrderTab) {
            this.removeOrderTab = removeOrderTab;
        }
    }
}
