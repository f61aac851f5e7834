package com.lorvonix.biz.verify.impl.common.data;

import com.google.gson.JsonElement;
import com.lorvonix.biz.verify.data.CapacityData;
import com.lorvonix.biz.verify.datasource.impl.data.ConfirmTruckInfoRespon;
import com.lorvonix.biz.verify.datasource.impl.ucconfig.UcConfigDataUtil;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.core.SilentCallback;
import com.mb.lib.network.response.BizObjResponse;

import java.util.Map;

/**
 * Asks the server for the user-centre configuration, at the plug-in's start and on each login. The
 * configuration replaces what UcConfigDataUtil holds; a failed request leaves it as it was. The
 * login page's style and the picture compression config are kept in the module's storage under
 * their names for whoever reads them: nothing in the plug-in does.
 */
public class UcConfigDataSource {

    private static final UcConfigDataSource INSTANCE = new UcConfigDataSource();

    public static UcConfigDataSource getInstance() {
        return INSTANCE;
    }

    /** Asked before any login, so the style is there when the login page shows. */
    public void preRequestLoginStyle() {
        keep(service().getLoginStyle(new EmptyRequest()), "loginStyle");
    }

    public void doRequestConfig() {
        service().getUcConfig(new EmptyRequest()).enqueue(new SilentCallback<BizObjResponse<UcConfig>>() {
            @Override
            public void onBizSuccess(BizObjResponse<UcConfig> response) {
                UcConfig config = response.getData();
                if (config == null) {
                    return;
                }
                UcConfigDataUtil holder = UcConfigDataUtil.getInstance();
                holder.setCapacityData(config.capacityData);
                holder.setGuideTruckData(config.guideTruck);
                holder.setOptions(config.options);
            }
        });
    }

    public void requestPicCompressConfig() {
        keep(service().getPicCompressConfig(new EmptyRequest()), "picCompressConfig");
    }

    private static UserCenterApi service() {
        return UcModuleHelper.getNetwork().getService(UserCenterApi.class);
    }

    private static void keep(Call<BizObjResponse<JsonElement>> call, final String key) {
        call.enqueue(new SilentCallback<BizObjResponse<JsonElement>>() {
            @Override
            public void onBizSuccess(BizObjResponse<JsonElement> response) {
                if (response.getData() != null) {
                    UcModuleHelper.getStorage().put(key, response.getData());
                }
            }
        });
    }

    /** The configuration: the capacity pop-up, the pending truck-info update and the named options. */
    public static class UcConfig implements IGsonBean {
        private CapacityData capacityData;
        private ConfirmTruckInfoRespon guideTruck;
        private Map<String, String> options;
    }
}
