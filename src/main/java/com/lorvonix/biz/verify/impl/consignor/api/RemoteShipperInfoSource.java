/*
 * Fetches shipper info and submits shipper change requests as RxJava Observables. getShipperInfo
 * wraps a blocking network call that runs only when subscribed. postShipperChangeInfo first
 * validates, compresses and uploads a local license picture when one is set, and stores the
 * uploaded key on the request. It then posts the request, running the chain on the network
 * executor and delivering on the main thread. Upload outcomes are logged under the request's page
 * name.
 */
package com.lorvonix.biz.verify.impl.consignor.api;

import android.net.Uri;

import com.lorvonix.biz.verify.data.PictureItemBean;
import com.lorvonix.biz.verify.data.PictureTypes;
import com.lorvonix.biz.verify.datasource.impl.chooser.UploadPicHelper;
import com.lorvonix.biz.verify.datasource.impl.data.ShipperChangeInfoRequest;
import com.lorvonix.biz.verify.impl.consignor.api.service.ShipperProfileService;
import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfo;
import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfoSource;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.lib_oss_service.IUploader;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RemoteShipperInfoSource implements ShipperInfoSource {

    @Override
    public Observable<ShipperInfo> getShipperInfo() {
        // fromCallable defers the blocking execute() until subscription, and since no scheduler is
        // set here it runs on the subscribing thread. A null body makes RxJava 2 emit an error
        // instead of an item.
        return Observable.fromCallable(new Callable<ShipperInfo>() {
            @Override
            public ShipperInfo call() throws Exception {
                ShipperInfo response = ServiceManager.getService(VerifyService.class).getVerifyInfo(new EmptyRequest()).execute().body();
                return response;
            }
        });
    }

    public Observable<com.lorvonix.lib.network.core.Response<BaseResponse>> postShipperChangeInfo(ShipperChangeInfoRequest request) {
        return Observable.just(request)
                .flatMap(new Function<ShipperChangeInfoRequest, ObservableSource<ShipperChangeInfoRequest>>() {
                    @Override
                    public ObservableSource<ShipperChangeInfoRequest> apply(ShipperChangeInfoRequest shipperChangeInfoRequest) throws Exception {
                        // Without a local picture the request passes through unchanged and goes
                        // straight to the post.
                        if (shipperChangeInfoRequest.getLocalPicUri() != null) {
                            File file = null;
                            // A null path makes the File constructor throw. That exception is
                            // caught and leaves file null, which the check below treats as
                            // missing.
                            try {
                                file = new File(shipperChangeInfoRequest.getLocalPicUri().getPath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //文件异常/文件不存在/文件大小为0
                            if (file == null || !file.exists() || file.length() <= 0) {

                                // An invalid file logs picture_error and ends the chain with an
                                // error, so no request is posted.
                                YmmLogger.commonLog().page(shipperChangeInfoRequest.getPageName())
                                        .elementId("picture_error")
                                        .param("error", "图片文件不存在，或大小为 0 ")
                                        .view().enqueue();

                                return Observable.error(new Throwable("上传的图片有错误，请重新选择"));
                            }

                            // The compressed copy is what gets uploaded, tagged with
                            // TYPE_BUSINESS_LICENSE so it can be found again in the success list.
                            String compress = UploadPicHelper.compress(file);
                            List<PictureItemBean> beans = new ArrayList<>();
                            PictureItemBean itemBean = new PictureItemBean(PictureTypes.TYPE_BUSINESS_LICENSE, null, Uri.fromFile(new File(compress)));
                            beans.add(itemBean);
                            IUploader.UploadResult result = UploadPicHelper.upload(beans);
                            // Only success entries whose file id equals the license type as a
                            // string set the company license URL and log state 1. If upload
                            // succeeds but nothing matches, the request is still posted without a
                            // new license URL.
                            if (result.isUploadSuccess() && CollectionUtil.isNotEmpty(result.successList)) {
                                for (IUploader.SuccessFile successFile : (List<IUploader.SuccessFile>) (List) result.successList) {
                                    if (String.valueOf(PictureTypes.TYPE_BUSINESS_LICENSE).equals(successFile.bizFile.getFileId())) {
                                        shipperChangeInfoRequest.setCompanyLicenseUrl(successFile.key);
                                        reportUploadLog(shipperChangeInfoRequest.getPageName(), "1");
                                    }
                                }
                            } else {
                                // On failure, logs state 0 and errors with the server's message,
                                // or a default message when that is empty.
                                reportUploadLog(shipperChangeInfoRequest.getPageName(), "0");
                                return Observable.error(new Throwable(StringUtil.isEmpty(result.failedMessage) ? "图片上传失败" : result.failedMessage));
                            }
                        }
                        return Observable.just(shipperChangeInfoRequest);
                    }
                })
                .map(new Function<ShipperChangeInfoRequest, Response<BaseResponse>>() {
                    @Override
                    public Response<BaseResponse> apply(ShipperChangeInfoRequest shipperChangeInfoRequest) throws Exception {
                        // The post is a blocking execute() inside map, so it runs on the network
                        // executor set below, and any exception it throws becomes onError.
                        return ServiceManager.getService(ShipperProfileService.class).shipperUploadChangedInfo(shipperChangeInfoRequest).execute();
                    }
                })
                .subscribeOn(Schedulers.from(MBSchedulers.network().getExecutorService()))
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Logs the license upload outcome for the given page: "1" for each matched success entry, "0"
     * for a failed upload.
     */
    private void reportUploadLog(String pageName, String uploadState) {

        YmmLogger.commonLog().page(pageName)
                .elementId("upload_business_license_view")
                .param("upload_complete", uploadState)
                .view().enqueue();
    }
}
