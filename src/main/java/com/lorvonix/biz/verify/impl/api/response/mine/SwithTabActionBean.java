package com.lorvonix.biz.verify.impl.api.response.mine;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

/**
 * What the user centre does when its tab is shown: the capacity pop-up and the guide pop-ups.
 */
public class SwithTabActionBean implements IGsonBean {
    private CapacityAction capacityAction;
    private List<ServiceHintInfo> popupInfoList;

    public CapacityAction getCapacityAction() {
        return capacityAction;
    }

    public List<ServiceHintInfo> getPopupInfoList() {
        return popupInfoList;
    }

    public static class CapacityAction {
        private int isPopUp;

        public int getIsPopUp() {
            return isPopUp;
        }
    }
}
