/*
 * Submits avatar pictures for the current driver or shipper account and keeps a cached user
 * profile refreshed from the server. submitAvater uses ClientUtil.isDriverClient to choose the
 * driver or shipper request, fills it from the picture items and reports the outcome to a
 * ReasultsCallback. update skips the refresh if the user is logged out, or if the same user was
 * checked less than 15 seconds ago. Otherwise it schedules a network fetch whose data is saved
 * into UserProfileCache. The profile getters and the listener methods all delegate to that same
 * cache singleton.
 */
package com.lorvonix.biz.verify.datasource.impl;

import android.content.Context;

import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.core.SilentCallback;
import com.mb.lib.network.error.ErrorInfo;
import com.mb.lib.network.response.BizObjResponse;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.biz.verify.callback.ReasultsCallback;
import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.data.PictureItemBean;
import com.lorvonix.biz.verify.data.ShipperUserProfile;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.datasource.impl.data.DriverUploadChangedRequestNew;
import com.lorvonix.biz.verify.datasource.impl.data.ShipperChangeInfoRequest;
import com.lorvonix.biz.verify.datasource.impl.userprofile.UserProfileCache;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.biz.verify.listener.UserProfileDataChangeListener;
import com.lorvonix.biz.verify.util.UcMetricUtil;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import java.util.List;

public class UserProfileImpl implements IUserProfileService {

    /**
     * Static, so it is shared by every instance; a refresh is skipped only when this matches the
     * current user and the stored timestamp is recent. After a process restart it is null, so the
     * first update always fetches.
     */
    private static String lastUserId;
    private final String lastCheckUserProFileKey = "lastCheckUserProFileKey";

    public void submitAvater(List<PictureItemBean> dataList, ReasultsCallback callback) {
        if (ClientUtil.isDriverClient()) {
            submitDriverAvatar(dataList, callback);
        } else {
            submitConsignorAvatar(dataList, callback);
        }
    }

    /**
     * Later items overwrite earlier ones of the same picType, and other types are ignored. For
     * example, [106→a.jpg, 107→b.jpg] sets avatar a.jpg and identity hold b.jpg. The callback gets
     * success(0), or fail(-1) for result -4005 and transport errors, and fail(0) for any other
     * business failure.
     */
    public void submitConsignorAvatar(List<PictureItemBean> dataList, ReasultsCallback callback) {
        ShipperChangeInfoRequest request = new ShipperChangeInfoRequest();
        for (PictureItemBean pictureItemBean : dataList) {
            if (106 == pictureItemBean.picType) {
                request.setAvatarUrl(pictureItemBean.picContent);
            } else if (107 == pictureItemBean.picType) {
                request.setIdentityHoldUrl(pictureItemBean.picContent);
            }
        }
        request.setChangeType("201");
        UcApi.getService().shipperUploadChangedInfo(request).enqueue(new BizSafeCallback<BaseResponse>(ContextUtil.get()) {
            @Override
            public void onBizSuccess(BaseResponse result) {
                if (result.isSuccess()) {
                    callback.success(0, result.getErrorMsg());
                } else {
                    // Result -4005 is reported with the same first argument as a transport error,
                    // so callers can separate it from ordinary business failures.
                    if (result.getResult() == -4005) {
                        callback.fail(-1, result.getErrorMsg());
                    } else {
                        callback.fail(0, result.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(Call<BaseResponse> call, ErrorInfo error) {
                callback.fail(-1, error.getMessage());
            }
        });
    }

    /**
     * Same flow as the shipper variant, but picType 107 fills the driver licence URL and the
     * change type is passed as an int, not a string.
     */
    private void submitDriverAvatar(List<PictureItemBean> dataList, ReasultsCallback callback) {
        DriverUploadChangedRequestNew request = new DriverUploadChangedRequestNew();
        for (PictureItemBean pictureItemBean : dataList) {
            if (106 == pictureItemBean.picType) {
                request.setAvatarUrl(pictureItemBean.picContent);
            } else if (107 == pictureItemBean.picType) {
                request.setDriverLisenceUrl(pictureItemBean.picContent);
            }
        }
        request.setChangeType(101);
        UcApi.getService().driverUploadChangedInfoNew(request).enqueue(new BizSafeCallback<BaseResponse>(ContextUtil.get()) {
            @Override
            public void onBizSuccess(BaseResponse result) {
                if (result.isSuccess()) {
                    callback.success(0, result.getErrorMsg());
                } else {
                    if (result.getResult() == -4005) {
                        callback.fail(-1, result.getErrorMsg());
                    } else {
                        callback.fail(0, result.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(Call<BaseResponse> call, ErrorInfo error) {
                callback.fail(-1, error.getMessage());
            }
        });
    }

    @Override
    public DriverUserProfile getDriverProfile() {
        // Reads only what the cache currently holds; no request is made here, so call update to
        // refresh it.
        return UserProfileCache.getInstance().getUserProfile(DriverUserProfile.class);
    }

    @Override
    public ShipperUserProfile getShipperProfile() {
        return UserProfileCache.getInstance().getUserProfile(ShipperUserProfile.class);
    }

    public void update() {
        update(ContextUtil.get());
    }

    @Override
    public void update(Context context) {

        // A logged-out call returns before the timestamp is written, so it does not start the 15 s
        // window.
        if (!((AccountService) ApiManager.getImpl(AccountService.class)).isLogin(context)) {
            return;
        }

        // 防止重复调用，起一个15s的缓冲时间
        Long lastCheckUserInfoTime = UcModuleHelper.getStorage().get(lastCheckUserProFileKey, 0L);
        String curUserId = ((AccountService) ApiManager.getImpl(AccountService.class)).getUserId();
        // Example: same user and stored time 10 s ago gives a skip; 16 s ago, a different user, or
        // a null user id gives a fetch.
        if (null != curUserId && curUserId.equals(lastUserId) && System.currentTimeMillis() - lastCheckUserInfoTime < 15 * 1000) {
            return;
        }

        // The user and time are recorded before the request is sent, so calls within the window
        // are skipped even if this fetch later fails.
        lastUserId = curUserId;
        UcModuleHelper.getStorage().put(lastCheckUserProFileKey, System.currentTimeMillis());

        // The fetch runs on the network scheduler, and the driver or shipper endpoint is chosen
        // only when the action runs.
        MBSchedulers.network().schedule(new Action() {
            @Override
            public void action() {
                if (ClientUtil.isDriverClient()) {
                    getDriverUserInfo();
                } else {
                    getShipperUserInfo();
                }
            }
        });
    }

    private void getDriverUserInfo() {
        EmptyRequest emptyRequest = new EmptyRequest();
        UcApi.getService().getDriverUserInfo(emptyRequest).enqueue(new SilentCallback<BizObjResponse<DriverUserProfile>>() {
            @Override
            public void onBizSuccess(BizObjResponse<DriverUserProfile> result) {
                String message = "getDriverUserInfo,result=" + result;
                // A missing response or missing data leaves the cached profile unchanged.
                if (result == null || result.getData() == null) {
                    return;
                }
                UserProfileCache.getInstance().save(result.getData());
            }

            @Override
            public void onError(Call<BizObjResponse<DriverUserProfile>> call, ErrorInfo error) {
                // After the callback's default error handling, the failure is reported to metrics
                // under the getUserInfo path.
                super.onError(call, error);
                UcMetricUtil.report4Core("/ymm-uc-app/layout/getUserInfo", "getUserInfo", "data_error");
            }
        });
    }

    private void getShipperUserInfo() {
        EmptyRequest emptyRequest = new EmptyRequest();
        UcApi.getService().getShipperUserInfo(emptyRequest).enqueue(new SilentCallback<BizObjResponse<ShipperUserProfile>>() {
            @Override
            public void onBizSuccess(BizObjResponse<ShipperUserProfile> result) {
                // Same guard as the driver fetch; an empty response does not overwrite or clear
                // the cache.
                if (result == null || result.getData() == null) {
                    return;
                }
                UserProfileCache.getInstance().save(result.getData());
            }
        });
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Empties the shared cache, which every instance of this class reads from.
        UserProfileCache.getInstance().clear();
    }

    @Override
    public void addUserProfileDataChangeListener(UserProfileDataChangeListener listener) {
        // Listeners are held by the cache singleton, not by this object, so each one must be
        // removed through the method below.
        UserProfileCache.getInstance().addDataChangeListener(listener);
    }

    public void removeUserProfileDataChangeListener(UserProfileDataChangeListener listener) {
        UserProfileCache.getInstance().removeDataChangeListener(listener);
    }
}
