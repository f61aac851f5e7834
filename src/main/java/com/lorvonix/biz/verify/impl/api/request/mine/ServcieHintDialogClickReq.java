package com.lorvonix.biz.verify.impl.api.request.mine;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/** Reports that the guide pop-up of this business key was shown. */
public class ServcieHintDialogClickReq implements IGsonBean {
    private final String popupBusiness;

    public ServcieHintDialogClickReq(String popupBusiness) {
        this.popupBusiness = popupBusiness;
    }
}
