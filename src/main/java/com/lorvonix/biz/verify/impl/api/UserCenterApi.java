/*
 * Declares POST endpoints of the user-centre back end, each sending its argument as the request
 * body. Every method returns the network library's Call, so the caller decides how and when it
 * runs. The replies are plain BaseResponse status, BizObjResponse wrapping a payload, or
 * endpoint-specific classes.
 */
package com.lorvonix.biz.verify.impl.api;

import com.fentadex.logistics.verify.data.CheckPicResult;
import com.fentadex.logistics.verify.data.DetectVehicleLicenseResult;
import com.google.gson.JsonElement;
import com.lorvonix.biz.verify.impl.api.request.mine.ServcieHintDialogClickReq;
import com.lorvonix.biz.verify.impl.api.response.mine.CompleteIdentityResponse;
import com.lorvonix.biz.verify.impl.api.response.mine.NewResourceCard;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.api.response.mine.SwithTabActionBean;
import com.lorvonix.biz.verify.impl.common.data.UcConfigDataSource.UcConfig;
import com.lorvonix.biz.verify.impl.common.ui.mine.data.UserCenterMoreServiceRequest;
import com.lorvonix.biz.verify.impl.common.ui.mine.data.UserCenterMyServiceInfo;
import com.lorvonix.biz.verify.impl.common.ui.mine.data.VisitUploadRequest;
import com.lorvonix.biz.verify.impl.consignor.model.ConsignorViolationResp;
import com.lorvonix.biz.verify.impl.picker.DetectVehicleLicenseRequest;
import com.lorvonix.biz.verify.impl.truck.CheckVerifyInfoBatchParam;
import com.lorvonix.biz.verify.impl.truck.CheckVerifyListResult;
import com.lorvonix.biz.verify.impl.truck.FamiliarShareResponse;
import com.lorvonix.biz.verify.impl.truck.ShareInfoRequest;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.response.BaseResponse;
import com.mb.lib.network.response.BizObjResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user centre's and service tab's back end: configuration items, their visit reports, what the
 * user centre does when its tab shows, the checks before an entry opens, pop-ups, sharing, driver
 * lookup and licence reading, and the configuration the plug-in asks at its start.
 */
public interface UserCenterApi {
    /**
     * Takes a map of numeric parameters; the method below sends the same kind of request to a
     * separate guest path.
     */
    @POST("ymm-userCenter-app/userCenter/queryConfigItems")
    Call<QueryConfigItem> queryConfigItems(@Body Map<String, Number> params);

    @POST("ymm-userCenter-app/userCenter/queryConfigItemsGuest")
    Call<QueryConfigItem> queryConfigItemsGuest(@Body Map<String, Number> params);

    /**
     * Sends an empty body and gets the tab action wrapped in BizObjResponse.
     */
    @POST("ymm-userCenter-app/userCenter/switchTabAction")
    Call<BizObjResponse<SwithTabActionBean>> switchTabAction(@Body EmptyRequest request);

    /**
     * The method name differs from its path: it posts to getMoreServiceInfo.
     */
    @POST("ymm-userCenter-app/userCenter/getMoreServiceInfo")
    Call<UserCenterMyServiceInfo> getUserCenterMyOrderMoreInfo(@Body UserCenterMoreServiceRequest request);

    /**
     * Returns only a status; reportItemsSort below sends the same body type to its own path.
     */
    @POST("ymm-userCenter-app/userCenter/reportVisit")
    Call<BaseResponse> reportVisit(@Body VisitUploadRequest request);

    @POST("ymm-userCenter-app/userCenter/reportItemsSort")
    Call<BaseResponse> reportItemsSort(@Body VisitUploadRequest request);

    /**
     * Takes a free-form map of parameters and returns the card reply.
     */
    @POST("ymm-userCenter-app/userCenter/showNewResourceCard")
    Call<NewResourceCard> showNewResourceCard(@Body Map<String, Object> params);

    /**
     * The body carries only the pop-up's business key, and the reply payload is untyped.
     */
    @POST("ymm-userCenter-app/popup/reportServiceDialogClick")
    Call<BizObjResponse<Object>> reportSeviceDialogClick(@Body ServcieHintDialogClickReq request);

    /**
     * Sends an empty body and returns the shipper's violation reply.
     */
    @POST("ymm-userCenter-app/shipper/checkViolation")
    Call<ConsignorViolationResp> checkConsignorVillation(@Body EmptyRequest request);

    /**
     * Sends an empty body and returns whether identity must be completed.
     */
    @POST("ymm-userCenter-app/authenticate/checkIfNeedCompleteIdentity")
    Call<CompleteIdentityResponse> checkIfNeedCompleteIdentity(@Body EmptyRequest request);

    @POST("ymm-userCenter-app/share/getFamiliarShareInfo")
    Call<FamiliarShareResponse> getShareInfo(@Body ShareInfoRequest request);

    /**
     * Sends a batch of verify info and returns the list result.
     */
    @POST("ymm-userCenter-app/driver/checkVerifyList")
    Call<CheckVerifyListResult> checkVerifyList(@Body CheckVerifyInfoBatchParam param);

    /**
     * Named only call; it posts the licence request to the OCR path for vehicle licences.
     */
    @POST("ymm-userCenter-app/ocr/detectVehicleLicense")
    Call<DetectVehicleLicenseResult> call(@Body DetectVehicleLicenseRequest request);

    /**
     * Sends a free-form map body to the OCR picture check.
     */
    @POST("ymm-userCenter-app/ocr/checkPic")
    Call<CheckPicResult> checkPic(@Body Map<String, Object> request);

    /**
     * The reply wraps UcConfig, while the two below return raw JsonElement and leave parsing to
     * the caller.
     */
    @POST("ymm-userCenter-app/config/getUcConfig")
    Call<BizObjResponse<UcConfig>> getUcConfig(@Body EmptyRequest request);

    @POST("ymm-userCenter-app/config/getLoginStyle")
    Call<BizObjResponse<JsonElement>> getLoginStyle(@Body EmptyRequest request);

    @POST("ymm-userCenter-app/config/getPicCompressConfig")
    Call<BizObjResponse<JsonElement>> getPicCompressConfig(@Body EmptyRequest request);
}
