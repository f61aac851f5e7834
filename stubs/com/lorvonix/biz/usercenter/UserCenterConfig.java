package com.lorvonix.biz.usercenter;

import com.lorvonix.biz.configcenter.service.ConfigCenterService;
import com.lorvonix.biz.verify.UcConfigService;
import com.lorvonix.lib.componentcore.ApiManager;

/**
 * Stand-in for the host's user-centre configuration (UcConfigService), which the plug-in looks up
 * and does not register. Its links and texts are the config centre's group "uc_config": the
 * phone-change page per type under "mobileModifyUrl" + type, the picture chooser's label under
 * "transportSelectPicTitle"; empty when the config holds none.
 */
public class UserCenterConfig implements UcConfigService {

    private static String value(String key) {
        return ApiManager.getImpl(ConfigCenterService.class).getConfig("uc_config", key, "");
    }

    @Override
    public String getMobileModifyUrl(int type) {
        return value("mobileModifyUrl" + type);
    }

    @Override
    public String getTransportSelectPicTitle() {
        return value("transportSelectPicTitle");
    }
}
