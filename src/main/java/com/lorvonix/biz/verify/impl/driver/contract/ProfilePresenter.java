/*
 * Drives the profile screen. It fetches driver or consignor data and hands each section to the
 * view, and it uploads a new avatar picture, then submits its URL as a changed-info request. The
 * avatar flow is uploadImage, then UploadPicHelper.upload, then submitDriverAvatar or
 * submitConsignorAvatar depending on ClientUtil.isDriverClient, and on success a refetch of the
 * matching profile. The view reference is the state every callback reads, and the submit callbacks
 * check that its context is still active before touching it. Each method is bracketed by
 * AppMethodBeat.i and o with matching ids.
 */
package com.lorvonix.biz.verify.impl.driver.contract;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import com.mb.lib.dialog.common.MBCommonDialogHelper;
import com.mb.lib.dialog.common.button.PositiveButton;
import com.mb.lib.dialog.common.core.MBDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.data.PictureItemBean;
import com.lorvonix.biz.verify.datasource.impl.chooser.UploadPicHelper;
import com.lorvonix.biz.verify.datasource.impl.data.DriverUploadChangedRequestNew;
import com.lorvonix.biz.verify.datasource.impl.data.ShipperChangeInfoRequest;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.consignor.api.RemoteShipperInfoSource;
import com.lorvonix.biz.verify.impl.consignor.api.VerifyService;
import com.lorvonix.biz.verify.impl.consignor.api.repository.CombinedShipperInfoRepository;
import com.lorvonix.biz.verify.impl.consignor.api.source.LocalShipperInfoSource;
import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfo;
import com.lorvonix.biz.verify.impl.driver.api.DriverInfoModel;
import com.lorvonix.biz.verify.impl.driver.api.GetDriverInfo;
import com.lorvonix.biz.verify.impl.driver.data.DriverProfileResponse;
import com.lorvonix.biz.verify.util.UcMetricUtil;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class ProfilePresenter implements IProfileContract.IProfilePresenter {

    /**
     * Set once in the constructor and never reassigned here; every request and callback reads it.
     */
    private IProfileContract.IProfileView mView;
    private CombinedShipperInfoRepository mCombinedShipperInfoRepository;

    public ProfilePresenter(IProfileContract.IProfileView view) {
        AppMethodBeat.i(407998);
        mView = view;
        mCombinedShipperInfoRepository = new CombinedShipperInfoRepository(new LocalShipperInfoSource(), new RemoteShipperInfoSource());
        AppMethodBeat.o(407998);
    }

    @Override
    public void getDriverProfileData() {
        AppMethodBeat.i(407999);
        // Fetches the whole driver profile and, on business success, fans each section out to a
        // view setter. The view's context is passed both to enqueue and to the callback.
        GetDriverInfo.getService()
                .getDriveProfileData(new EmptyRequest())
                .enqueue(mView.getCtx(), new YmmBizCallback<DriverProfileResponse>(mView.getCtx()) {
                    @Override
                    public void onBizSuccess(DriverProfileResponse response) {
                        AppMethodBeat.i(407982);
                        // onBizSuccess can still carry a failed result, so the view is updated
                        // only when isSuccess is true; a failure shows nothing on this path.
                        if (response.isSuccess()) {
                            DriverProfileResponse.UserInfo userInfo = response.getUserInfo();
                            DriverProfileResponse.RelationInfo userInfoRelation = response.getRelationInfo();
                            DriverProfileResponse.DriverLicenseInfo driverLicenseInfo = response.getDriverLicenseInfo();
                            DriverProfileResponse.VehicleLicenseInfo vehicleLicenseInfo = response.getVehicleLicenseInfo();
                            DriverProfileResponse.VehicleLicenseInfo trailerLicense = response.getGuaVehicleLicenseInfo();
                            DriverProfileResponse.ContactNumInfo numInfoVO = response.getContactNumInfo();
                            DriverProfileResponse.CarrierQualificationData carrierQualification = response.getCarrierQualification();
                            // The contact number, contact URL and relation text arrive as separate
                            // sections, but the view reads them through userInfo. They are copied
                            // into it before setDriverBaseInfoData is called, and a missing
                            // section leaves the matching userInfo fields as returned.
                            if (numInfoVO != null) {
                                userInfo.setContactNum(numInfoVO.getTelephone());
                                userInfo.setContactUrl(numInfoVO.getUrl());
                            }
                            if (userInfoRelation != null) {
                                userInfo.setRelationInfo(userInfoRelation.getRelationText());
                            }

                            mView.setRoleAndEidtUrl(response.getCurrentIdentityTagName(), response.getModifyIdentityUrl());
                            // The carrier qualification section is passed only when
                            // isNeedCarrierComplete is true; otherwise the view receives null.
                            mView.setCarrierQualificationData(response.isNeedCarrierComplete() ? carrierQualification : null);
                            mView.setUrlData(response.getUrlData());
                            mView.setDriverBaseInfoData(userInfo);
                            mView.setDriverLicenseData(driverLicenseInfo);
                            mView.setDrivingLicenseData(vehicleLicenseInfo);
                            mView.setDrivingTrailerLicenseData(trailerLicense);
                            mView.setCapacityInfoData(response.getCapacityInfo());
                            mView.showTopHint(response.getTopHint());
                            mView.setRoadTransportOperationPermitVOData(response.getRoadTransportOperationPermitVO());
                        }
                        AppMethodBeat.o(407982);
                    }

                    @Override
                    public void onError(Call<DriverProfileResponse> call, ErrorInfo error) {
                        AppMethodBeat.i(407983);
                        // super.onError keeps the callback's default error handling. Then a core
                        // metric tagged data_error is reported against the init endpoint.
                        super.onError(call, error);

                        UcMetricUtil.report4Core("/ymm-userCenter-app/driver/data/revision/init", "getDriveProfileData", "data_error");
                        AppMethodBeat.o(407983);
                    }
                });
        AppMethodBeat.o(407999);
    }

    @Override
    public void getConsignorProfileData() {
        AppMethodBeat.i(408000);
        // Consignor data comes from VerifyService. When isSuccess is false, the error message is
        // shown as a toast, which the driver path does not do.
        ServiceManager.getService(VerifyService.class).getVerifyInfo(new EmptyRequest())
                .enqueue(mView.getCtx(), new YmmBizCallback<ShipperInfo>(mView.getCtx()) {
                    @Override
                    public void onBizSuccess(ShipperInfo response) {
                        AppMethodBeat.i(407985);
                        if (response.isSuccess()) {
                            mView.setConsignorInfoData(response);
                            // The top hint is shown only when non-empty, whereas the driver path
                            // passes it through unconditionally.
                            if (!TextUtils.isEmpty(response.getTopHint())) {
                                mView.showTopHint(response.getTopHint());
                            }
                        } else {
                            mView.showToast(response.getErrorMsg());
                        }
                        AppMethodBeat.o(407985);
                    }
                });
        AppMethodBeat.o(408000);
    }

    @Override
    public void uploadImage(Uri uri) {
        AppMethodBeat.i(408001);
        // Loading is hidden again as soon as the upload callback runs, whatever the result.
        mView.showLoading();
        // A single picture of type 106 with no content. The submit methods route type 106 to
        // setAvatarUrl, reading picContent from the list the upload returns, so this picture
        // becomes the avatar.
        final PictureItemBean picture = new PictureItemBean(106, null, uri);
        List<PictureItemBean> list = new ArrayList<>();
        list.add(picture);
        UploadPicHelper.upload(list, new UploadPicHelper.Callback() {
            @Override
            public void onResult(boolean success, List<PictureItemBean> pictureItemBeans) {
                AppMethodBeat.i(407987);
                mView.hideLoading();
                // On upload failure, only the loading indicator is hidden; no message is shown and
                // nothing is submitted.
                if (success) {
                    // The client type decides which changed-info endpoint receives the uploaded
                    // picture.
                    if (ClientUtil.isDriverClient()) {
                        submitDriverAvatar(pictureItemBeans);
                    } else {
                        submitConsignorAvatar(pictureItemBeans);
                    }
                }
                AppMethodBeat.o(407987);
            }
        });
        AppMethodBeat.o(408001);
    }

    @Override
    public void submitDriverAvatar(List<PictureItemBean> pictureItemBeans) {
        AppMethodBeat.i(408002);
        DriverUploadChangedRequestNew ducrn = new DriverUploadChangedRequestNew();

        // Items are matched by picType: type 106 sets the avatar URL and type 107 the license URL,
        // other types are ignored, and a later item of the same type overwrites an earlier one.
        for (PictureItemBean item : pictureItemBeans) {
            if (106 == item.picType) {
                ducrn.setAvatarUrl(item.picContent);
            } else if (107 == item.picType) {
                ducrn.setDriverLisenceUrl(item.picContent);
            }
        }
        // The change type is an int here, whereas the consignor path sets the string "201".
        ducrn.setChangeType(101);

        // Unlike the fetch calls, this enqueue takes no context argument, so each callback below
        // rechecks that the view exists and its context is active before touching the UI.
        DriverInfoModel.getService()
                .driverUploadChangedInfoNew(ducrn)
                .enqueue(new YmmBizCallback<BaseResponse>(mView.getCtx()) {
                    @Override
                    public void onBizSuccess(BaseResponse response) {
                        AppMethodBeat.i(407989);
                        if (mView != null && LifecycleUtils.isActivate(mView.getCtx())) {
                            if (response.isSuccess()) {
                                mView.submitAvatarSuccess(response.getErrorMsg());
                                // After a successful submit, the whole driver profile is refetched
                                // so the screen shows the new avatar state.
                                getDriverProfileData();
                            } else {
                                mView.submitAvatarError(response.getErrorMsg());
                            }
                        }
                        AppMethodBeat.o(407989);
                    }

                    @Override
                    public void onError(Call<BaseResponse> call, ErrorInfo error) {
                        AppMethodBeat.i(407990);
                        // The early return still calls AppMethodBeat.o so the trace bracket opened
                        // above is closed on this path too.
                        if (mView == null || !LifecycleUtils.isActivate(mView.getCtx())) {
                            AppMethodBeat.o(407990);
                            return;
                        }
                        // Shows the error message in a centered info dialog that closes on an
                        // outside tap or through its single button, which just dismisses it.
                        MBCommonDialogHelper.info()
                                .setCancelableOnTouchOutside(true)
                                .setContent(error.getMessage())
                                .setContentGravity(Gravity.CENTER)
                                .addButton(new PositiveButton() {
                                    @Override
                                    public String buttonText() {
                                        return "我知道了";
                                    }

                                    @Override
                                    public void onClick(MBDialog dialog) {
                                        AppMethodBeat.i(407988);
                                        dialog.dismiss();
                                        AppMethodBeat.o(407988);
                                    }
                                })
                                .build(mView.getCtx())
                                .show();
                        AppMethodBeat.o(407990);
                    }

                    @Override
                    public void onComplete(Call<BaseResponse> call) {
                        AppMethodBeat.i(407991);
                        if (mView != null && LifecycleUtils.isActivate(mView.getCtx())) {
                            mView.hideLoading();
                        }
                        AppMethodBeat.o(407991);
                    }
                });
        AppMethodBeat.o(408002);
    }

    /**
     * The consignor counterpart of submitDriverAvatar. Type 107 maps to setIdentityHoldUrl instead
     * of a license URL, and success refetches the consignor data. It is not part of
     * IProfilePresenter, so uploadImage reaches it through this class directly.
     */
    public void submitConsignorAvatar(List<PictureItemBean> pictureItemBeans) {
        AppMethodBeat.i(408003);
        ShipperChangeInfoRequest request = new ShipperChangeInfoRequest();

        for (PictureItemBean item : pictureItemBeans) {
            if (106 == item.picType) {
                request.setAvatarUrl(item.picContent);
            } else if (107 == item.picType) {
                request.setIdentityHoldUrl(item.picContent);
            }
        }
        // Set after the loop, so the change type does not depend on which picture types were
        // present.
        request.setChangeType("201");

        DriverInfoModel.getService()
                .shipperUploadChangedInfo(request)
                .enqueue(new YmmBizCallback<BaseResponse>(mView.getCtx()) {
                    @Override
                    public void onBizSuccess(BaseResponse response) {
                        AppMethodBeat.i(407994);
                        // Only an active context lets the result reach the view; otherwise the
                        // response is dropped silently.
                        if (LifecycleUtils.isActivate(mView.getCtx())) {
                            if (response.isSuccess()) {
                                mView.submitAvatarSuccess(response.getErrorMsg());
                                // The refetch goes through getConsignorProfileData, which may also
                                // show a new top hint or an error toast.
                                getConsignorProfileData();
                            } else {
                                mView.submitAvatarError(response.getErrorMsg());
                            }
                        }
                        AppMethodBeat.o(407994);
                    }

                    @Override
                    public void onError(Call<BaseResponse> call, ErrorInfo error) {
                        AppMethodBeat.i(407995);
                        // Same guard as the driver path. The early return still closes the
                        // AppMethodBeat bracket.
                        if (mView == null || !LifecycleUtils.isActivate(mView.getCtx())) {
                            AppMethodBeat.o(407995);
                            return;
                        }
                        // Same dialog as the driver path: the error message, centered, with a
                        // single dismissing button.
                        MBCommonDialogHelper.info()
                                .setCancelableOnTouchOutside(true)
                                .setContent(error.getMessage())
                                .setContentGravity(Gravity.CENTER)
                                .addButton(new PositiveButton() {
                                    @Override
                                    public String buttonText() {
                                        return "我知道了";
                                    }

                                    @Override
                                    public void onClick(MBDialog dialog) {
                                        AppMethodBeat.i(407993);
                                        dialog.dismiss();
                                        AppMethodBeat.o(407993);
                                    }
                                })
                                .build(mView.getCtx())
                                .show();
                        AppMethodBeat.o(407995);
                    }

                    @Override
                    public void onComplete(Call<BaseResponse> call) {
                        AppMethodBeat.i(407996);
                        // Hides the loading indicator after the consignor submit finishes, but
                        // only while the view's context is still active.
                        if (mView != null && LifecycleUtils.isActivate(mView.getCtx())) {
                            mView.hideLoading();
                        }
                        AppMethodBeat.o(407996);
                    }
                });
        AppMethodBeat.o(408003);
    }
}
