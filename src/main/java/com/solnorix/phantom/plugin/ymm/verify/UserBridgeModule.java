/*
 * Lets a bridge caller pick an ID card, a generic certificate, a vehicle license or a driver
 * license picture, and answers through a BridgeDataCallback. Each method maps the host activity to
 * the plugin context and builds a chooser there. It sets the chooser's supplier and page names,
 * wires cancel and permission-denied replies, and runs ChooserInvoke. On a result, the picture
 * bytes are cached as Base64 in SimpCache under the URI path. Depending on the method, the picture
 * is then checked, uploaded or passed through, a UcMonitor counter is reported, and a response is
 * sent. Every onResult path that has a callback, including a null result, ends by starting
 * TranslucentNonfunctionalActivity; the dialog field is shared state used only by pickIdCard.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;

import com.mb.lib.bridge.service.INativeInvokeBridgeService;
import com.mb.lib.bridge.service.OnInvokeListener;
import com.mb.lib.network.response.IGsonBean;
import com.fentadex.logistics.verify.biz.ImageChecker;
import com.fentadex.logistics.verify.biz.ImageUploader;
import com.fentadex.logistics.verify.biz.PictureInfo;
import com.fentadex.logistics.verify.data.CheckPicResult;
import com.fentadex.ymm.widget.loading.YmmLoadingDialog;
import com.lorvonix.biz.configcenter.service.ConfigCenterService;
import com.lorvonix.biz.verify.UcConfigService;
import com.lorvonix.biz.verify.datasource.impl.monitor.UcMonitor;
import com.lorvonix.biz.verify.impl.picker.CommonPickChooser;
import com.lorvonix.biz.verify.impl.picker.CommonPickLicenseResp;
import com.lorvonix.biz.verify.impl.picker.DriverLicenseChooser;
import com.lorvonix.biz.verify.impl.picker.IdCardFaceChooser;
import com.lorvonix.biz.verify.impl.picker.PickCertificateParam;
import com.lorvonix.biz.verify.impl.picker.PickDriverLicenseParam;
import com.lorvonix.biz.verify.impl.picker.PickDriverLicenseResp;
import com.lorvonix.biz.verify.impl.picker.PickVehicleLicenseParam;
import com.lorvonix.biz.verify.impl.picker.PickVehicleLicenseResp;
import com.lorvonix.biz.verify.impl.picker.TranslucentNonfunctionalActivity;
import com.lorvonix.biz.verify.impl.picker.VehicleLicenseChooser;
import com.lorvonix.lib.bridge_core.BridgeBusiness;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.capture.DetectDriverLicenseInfo;
import com.lorvonix.lib.capture.DetectVehicleLicenseInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ChooserInvoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.InvokeCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.PictureUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.picker.picture.OnChooseCallback;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户中心bridge
 */
@SuppressWarnings("unused")
@BridgeBusiness("base")
public class UserBridgeModule {
    /**
     * Compared with chooser.getChooseName() in every response: when the choose name equals this
     * value, picSource is 2, otherwise it is 1.
     */
    private static final String CONSTANT_UPLOAD_PHOTO = "upload_photo";

    /**
     * MODEL_NAME and PARAM_THROWABLE tag the monitorLog error entries written when a pick fails
     * with a Throwable.
     */
    private static final String MODEL_NAME = "bridge";
    private static final String PARAM_THROWABLE = "throwable";
    /**
     * Sent as the response message, with code 1, whenever the chooser reports that permission was
     * denied.
     */
    private static final String FAILURE_REASON = "权限未授予";

    /**
     * Created lazily by showLoading and reused by later calls on this module instance, so it stays
     * bound to the context it was first created with.
     */
    private YmmLoadingDialog dialog;

    /**
     * Picks an ID card picture and either OCR-checks it or only uploads it, answering with the
     * local path, the uploaded URL and, after a check, the recognized name and ID number.
     */
    @BridgeMethod(mainThread = true)
    public void pickIdCard(Activity activity, final PickIDcardParam param, final BridgeDataCallback<PickIdResp> callback) {

        IPluginController controller = ApiManager.getImpl(IPluginController.class);
        // Views, resources and activity starts below go through this plugin context rather than
        // the host activity; all four methods map to the same plugin package.
        final Context pluginContext = controller.host2PluginContext(activity, "com.solnorix.phantom.plugin.ymm.verify");


        final ConfigCenterService configService = ApiManager.getImpl(ConfigCenterService.class);
        // Falls back to an empty supplier when the config center has no id_supplier value.
        String supplier = (String) configService.getConfig("auth", "id_supplier", "");

        final IdCardFaceChooser chooser = IdCardFaceChooser.GENERATOR_4_ID.generate(LayoutInflater.from(pluginContext), null);


        // A null param only skips the page names here; the OCR switch below is still read from
        // param.
        if (param != null) {
            chooser.setPageName(param.pageName);
            chooser.setReferPageName(param.referPageName);
        }
        chooser.setSupplier(supplier);

        // The cancel and permission-denied replies use code 1 and do not start the translucent
        // activity, unlike the result paths below.
        chooser.setOnChooseCallback(new OnChooseCallback() {
            @Override
            public void onChooseCancel() {
                if (callback != null) {
                    UcMonitor.reportCounter(1, "bridge.user.pickIdCard", 0, "onChooseCancel");
                    callback.onResponse(new BridgeData(1, "取消"));
                }
            }

            @Override
            public void onPermissionDenied() {
                if (callback != null) {
                    UcMonitor.reportCounter(1, "bridge.user.pickIdCard", 0, FAILURE_REASON);
                    callback.onResponse(new BridgeData(1, FAILURE_REASON));
                }
            }
        });

        // The chooser is shown from the host activity, and the picked picture arrives as a Uri in
        // onResult.
        new ChooserInvoke<>(chooser).choice().invoke(activity, new InvokeCallback<Uri>() {

            @Override
            public void onResult(Invoke<?, Uri> invoke, final Uri uri) {
                // With no callback there is nothing to answer, so this path also skips starting
                // the translucent activity.
                if (callback == null) {
                    return;
                }
                // A null Uri is reported to the caller exactly like a cancel, with the same code 1
                // and message.
                if (uri == null) {
                    UcMonitor.reportCounter(0, "bridge.user.pickIdCard", 1, "uri == null");
                    callback.onResponse(new BridgeData(1, "取消"));
                    startTranslucentActivity(pluginContext);
                    return;
                }
                // Has an effect only when pluginContext is an Activity; see showLoading.
                showLoading(pluginContext, "加载中", false);
                try {
                    // Caching runs on the io scheduler while the check or upload below starts,
                    // with no ordering between the cache write and the response.
                    MBSchedulers.io().schedule(new Action() {
                        @Override
                        public void action() {
                            // cache the picked image as Base64, keyed by its path
                            byte[] bytes = PictureUtil.readBytes(pluginContext, uri);
                            SimpCache.getInstance().saveCacheSync(uri.getPath(), Base64.encodeToString(bytes, Base64.NO_WRAP));
                        }
                    });
                    // Starts with picture type 102 and no URL, so the callbacks can treat any
                    // other returned type as a failure and read the uploaded URL from getPicUrl.
                    final PictureInfo photoInfo = new PictureInfo(102);
                    photoInfo.setUrl(uri.toString());
                    photoInfo.setPicUrl(null);
                    // isOcrServiceEnabled is true only when enableOcrService is exactly 1;
                    // otherwise the picture is uploaded without recognition.
                    if (param.isOcrServiceEnabled()) {
                        new ImageChecker(pluginContext).checkPic(photoInfo, 0, new ImageChecker.CheckPicCallback() {
                            @Override
                            public void onCheckPic(PictureInfo pictureInfo, CheckPicResult checkPicResult) {
                                if (pictureInfo.getPicType() != 102) {
                                    UcMonitor.reportCounter(0, "bridge.user.pickIdCard", 1, "ocr识别失败");
                                    callback.onResponse(new BridgeData(1, "ocr识别失败"));
                                } else {
                                    // Example: if the user picked through the upload_photo option,
                                    // picSource is 2 and the name and ID number come from
                                    // checkPicResult.
                                    PickIdResp idResp = new PickIdResp(uri.getPath(), pictureInfo.getPicUrl(), checkPicResult, CONSTANT_UPLOAD_PHOTO.equals(chooser.getChooseName()) ? 2 : 1);
                                    UcMonitor.reportCounter(1, "bridge.user.pickIdCard", 0, "SUCCESS.");
                                    callback.onResponse(new BridgeData(idResp));
                                }
                                // The loading dialog is hidden after the response in both the
                                // failure branch and the success branch.
                                hideLoading(pluginContext);
                            }
                        });
                    } else {
                        new ImageChecker(pluginContext).uploadPic(photoInfo, new ImageChecker.UploadPicCallBack() {
                            @Override
                            public void onUploadPic(PictureInfo pictureInfo) {
                                if (pictureInfo.getPicType() != 102) {
                                    UcMonitor.reportCounter(0, "bridge.user.pickIdCard", 1, "上传图片失败");
                                    callback.onResponse(new BridgeData(1, "上传图片失败"));
                                } else {
                                    // Passing a null check result leaves userName and idCard null
                                    // in the response.
                                    PickIdResp idResp = new PickIdResp(uri.getPath(), pictureInfo.getPicUrl(), null, CONSTANT_UPLOAD_PHOTO.equals(chooser.getChooseName()) ? 2 : 1);
                                    UcMonitor.reportCounter(1, "bridge.user.pickIdCard", 0, "SUCCESS.");
                                    callback.onResponse(new BridgeData(idResp));
                                }
                                hideLoading(pluginContext);
                            }
                        });
                    }
                } catch (Throwable t) {
                    // Catches only what is thrown while scheduling the cache write or starting the
                    // check or upload, not errors raised later inside their callbacks.
                    hideLoading(pluginContext);
                    UcMonitor.reportCounter(0, "bridge.user.pickIdCard", 1, "Throwable.");
                    callback.onResponse(new BridgeData(1, t.getMessage()));
                } finally {
                    // Runs as soon as the check or upload has been started, so the translucent
                    // activity opens before its result arrives.
                    startTranslucentActivity(pluginContext);
                }
            }
        });
    }

    /**
     * Picks a picture of any configured type, optionally uploads it, and answers with the local
     * path, the URL if an upload was done, and picSource.
     */
    @BridgeMethod(mainThread = true)
    public void pickCertificates(Activity activity, final PickCertificateParam param, final BridgeDataCallback<CommonPickLicenseResp> callback) {
        IPluginController controller = ApiManager.getImpl(IPluginController.class);
        final Context pluginContext = controller.host2PluginContext(activity, "com.solnorix.phantom.plugin.ymm.verify");
        CommonPickChooser chooser = CommonPickChooser.GENERATOR.generate(LayoutInflater.from(pluginContext), null);

        int pictureType = param.pictureType;
        if (param != null) {
            chooser.setPageName(param.pageName);
            chooser.setReferPageName(param.referPageName);
            chooser.setLabel(((UcConfigService) ApiManager.getImpl(UcConfigService.class)).getTransportSelectPicTitle());
            chooser.setImageTitleLabel(param.imageTitle);
            chooser.setForceLabel(param.actionSheetTitle);
            // The tip image is chosen from the picture type and direction sent by the caller.
            chooser.setTipImage(param.pictureType, param.direction);
            chooser.setChooseType(param.chooseType);
            chooser.setCameraElementId(param.cameraElementId);
            chooser.setAlbumElementId(param.albumElementId);
            chooser.setCancelElementId(param.cancelElementId);
            chooser.setRegion(param.region);
            chooser.setHint(param.hint);
            // An explicit param.supplier wins. Otherwise types 103 and 1005 read id_supplier, 108
            // reads driver_vehicle_supplier, 203 reads vehicle_supplier, and any other type gets
            // an empty supplier. For example, type 203 with no supplier uses the vehicle_supplier
            // config.
            if (TextUtils.isEmpty(param.supplier)) {
                String supplier = "";
                if (param.pictureType == 103) {
                    supplier = (String) ((ConfigCenterService) ApiManager.getImpl(ConfigCenterService.class))
                            .getConfig("auth", "id_supplier", "");

                } else if (param.pictureType == 108) {
                    supplier = (String) ((ConfigCenterService) ApiManager.getImpl(ConfigCenterService.class))
                            .getConfig("auth", "driver_vehicle_supplier", "");

                } else if (param.pictureType == 203) {
                    supplier = (String) ((ConfigCenterService) ApiManager.getImpl(ConfigCenterService.class))
                            .getConfig("auth", "vehicle_supplier", "");

                } else if (param.pictureType == 1005) {
                    supplier = (String) ((ConfigCenterService) ApiManager.getImpl(ConfigCenterService.class))
                            .getConfig("auth", "id_supplier", "");

                }
                chooser.setSupplier(supplier);
            }else{
                chooser.setSupplier(param.supplier);
            }
        }
        // Same cancel and permission replies as pickIdCard, with their own counter reasons.
        chooser.setOnChooseCallback(new OnChooseCallback() {
            @Override
            public void onChooseCancel() {
                if (callback != null) {
                    UcMonitor.reportCounter(1, "bridge.user.pickCertificates", 0, "onChooseCancel.");
                    callback.onResponse(new BridgeData(1, "取消"));
                }
            }

            @Override
            public void onPermissionDenied() {
                if (callback != null) {
                    UcMonitor.reportCounter(1, "bridge.user.pickCertificates", 0, "onPermissionDenied.");
                    callback.onResponse(new BridgeData(1, FAILURE_REASON));
                }
            }
        });
        new ChooserInvoke<>(chooser).choice().invoke(activity, new InvokeCallback<Uri>() {

            @Override
            public void onResult(Invoke<?, Uri> invoke, final Uri uri) {
                if (callback == null) {
                    return;
                }
                if (uri == null) {
                    UcMonitor.reportCounter(0, "bridge.user.pickCertificates", 1, "uri is null.");
                    callback.onResponse(new BridgeData(1, "取消"));
                    startTranslucentActivity(pluginContext);
                    return;
                }
                // Everything after the pick, including the callback, runs on the io scheduler, so
                // onResponse is called off the main thread in this method.
                MBSchedulers.io().schedule(new Action() {
                    @Override
                    public void action() {
                        try {
                            byte[] bytes = PictureUtil.readBytes(pluginContext, uri);
                            SimpCache.getInstance().saveCacheSync(uri.getPath(), Base64.encodeToString(bytes, Base64.NO_WRAP));
                            // The picture is uploaded only when isOss is 1; any other value
                            // answers at once with a null URL.
                            if (param.isOss == 1) {
                                // Blocks this io thread until the upload returns; an empty or null
                                // URL counts as failure.
                                String url = ImageUploader.uploadSync(param.pictureType, uri);
                                if (!TextUtils.isEmpty(url)) {
                                    //上传成功
                                    String moduleName = "app";
                                    String businessName = "storage";
                                    String serviceName = "saveInMemory";

                                    // Builds a native bridge call to app/storage/saveInMemory; the
                                    // map holds the module, business, method and params entries.
                                    Map<String, String> wrappers = new HashMap<>(4);
                                    wrappers.put("module", moduleName);
                                    wrappers.put("business", businessName);
                                    wrappers.put("method", serviceName);
                                    PictureLocalUri pictureUri = new PictureLocalUri();
                                    JSONObject responseTmp = new JSONObject();
                                    // The stored text is a JSON object with the current time and a
                                    // response holding imageKey, picUrl and picSource, the same
                                    // data returned to the caller below.
                                    responseTmp.put("timestamp", System.currentTimeMillis());
                                    responseTmp.put("response", (new JSONObject()).put("imageKey", uri.getPath()).put("picUrl", url).put("picSource",CONSTANT_UPLOAD_PHOTO.equals(chooser.getChooseName()) ? 2 : 1));

                                    // Key format is type.direction.pageName. For example, type 203
                                    // on page "auth" gives "203.<direction>.auth", so each picture
                                    // slot on a page keeps its own entry.
                                    pictureUri.key = param.pictureType + "." + param.direction + "." + param.pageName;
                                    pictureUri.text = responseTmp.toString();

                                    wrappers.put("params", JsonUtil.toJson(pictureUri));
                                    ((INativeInvokeBridgeService) ApiManager.getImpl(INativeInvokeBridgeService.class)).invoke(pluginContext, wrappers, new OnInvokeListener() {
                                        @Override
                                        public void onResult(boolean isSuccess, Map<String, String> result) {
                                        }
                                    });

                                    UcMonitor.reportCounter(1, "bridge.user.pickCertificates", 0, "SUCCESS.");
                                    callback.onResponse(new BridgeData(new CommonPickLicenseResp(uri.getPath(), url, CONSTANT_UPLOAD_PHOTO.equals(chooser.getChooseName()) ? 2 : 1)));
                                } else {
                                    UcMonitor.reportCounter(0, "bridge.user.pickCertificates", 1, "upload fail.");
                                    callback.onResponse(new BridgeData(1, "上传图片失败"));
                                }
                                // A tap log is written only when a page name was given, recording
                                // upload_complete as 1 for a non-empty URL and 0 otherwise.
                                if (!TextUtils.isEmpty(param.pageName)) {
                                    YmmLogger.commonLog()
                                            .page(param.pageName)
                                            .elementId("upload_image")
                                            .refer(param.referPageName)
                                            .tap()
                                            .param("upload_complete", !TextUtils.isEmpty(url) ? 1 : 0)
                                            .param("picture_type", param.pictureType)
                                            .param("direction", param.direction)
                                            .enqueue();
                                }
                            } else {
                                // Without an upload, the response carries only the local path and
                                // picSource, so the caller must rely on the SimpCache entry keyed
                                // by that path.
                                UcMonitor.reportCounter(1, "bridge.user.pickCertificates", 0, "SUCCESS.");
                                callback.onResponse(new BridgeData(new CommonPickLicenseResp(uri.getPath(), null, CONSTANT_UPLOAD_PHOTO.equals(chooser.getChooseName()) ? 2 : 1)));
                            }
                        } catch (Throwable t) {
                            UcMonitor.reportCounter(0, "bridge.user.pickCertificates", 1, "Throwable.");
                            callback.onResponse(new BridgeData(1, t.getMessage()));
                            YmmLogger.monitorLog()
                                    .model(MODEL_NAME)
                                    .scenario("pickCertificates")
                                    .error()
                                    .param(PARAM_THROWABLE, t.getMessage())
                                    .enqueue();
                        } finally {
                            // Runs after success and after failure alike, once the io work has
                            // ended.
                            startTranslucentActivity(pluginContext);
                        }
                    }
                });
            }
        });
    }


    /**
     * Picks a vehicle license through a chooser that can run OCR itself, and answers with the
     * saved picture path and the detected license info.
     */
    @BridgeMethod(mainThread = true)
    public void pickVehicleLicense(Activity activity, final PickVehicleLicenseParam param, final BridgeDataCallback<PickVehicleLicenseResp> callback) {
        IPluginController controller = ApiManager.getImpl(IPluginController.class);
        final Context pluginContext = controller.host2PluginContext(activity, "com.solnorix.phantom.plugin.ymm.verify");

        final ConfigCenterService configService = ApiManager.getImpl(ConfigCenterService.class);
        // Vehicle licenses always use the vehicle_supplier config value, with an empty default.
        String supplier = (String) configService.getConfig("auth", "vehicle_supplier", "");

        final VehicleLicenseChooser chooser = VehicleLicenseChooser.GENERATOR_4_VEHICLE_LICENSE.generate(LayoutInflater.from(pluginContext), null);


        if (param != null) {
            chooser.setPageName(param.pageName);
            chooser.setReferPageName(param.referPageName);
        }
        chooser.setSupplier(supplier);
        // The OCR switch goes to the chooser, so detection happens inside the chooser and its
        // output arrives in DetectVehicleLicenseInfo.
        chooser.enableOcrService(param.isOcrServiceEnabled());

        chooser.setOnChooseCallback(new OnChooseCallback() {
            @Override
            public void onChooseCancel() {
                if (callback != null) {
                    UcMonitor.reportCounter(1, "bridge.user.pickVehicleLicense", 0, "onChooseCancel.");
                    callback.onResponse(new BridgeData(1, "取消"));
                }
            }

            @Override
            public void onPermissionDenied() {
                if (callback != null) {
                    UcMonitor.reportCounter(1, "bridge.user.pickVehicleLicense", 0, "onPermissionDenied.");
                    callback.onResponse(new BridgeData(1, FAILURE_REASON));
                }
            }
        });

        new ChooserInvoke<>(chooser).choice().invoke(activity, new InvokeCallback<DetectVehicleLicenseInfo>() {

            @Override
            public void onResult(Invoke<?, DetectVehicleLicenseInfo> invoke, final DetectVehicleLicenseInfo info) {
                if (callback == null) {
                    return;
                }
                // A missing info or a missing saved Uri is answered as a cancel.
                if (info == null || info.getSaveUri() == null) {
                    UcMonitor.reportCounter(0, "bridge.user.pickVehicleLicense", 1, "saveUri is null.");
                    callback.onResponse(new BridgeData(1, "取消"));
                    startTranslucentActivity(pluginContext);
                    return;
                }
                MBSchedulers.io().schedule(new Action() {
                    @Override
                    public void action() {
                        Uri uri = info.getSaveUri();

                        try {
                            byte[] bytes = PictureUtil.readBytes(pluginContext, uri);
                            SimpCache.getInstance().saveCacheSync(uri.getPath(), Base64.encodeToString(bytes, Base64.NO_WRAP));
                            // The response wraps the detection info with the cached path and
                            // picSource; nothing is uploaded in this method.
                            PickVehicleLicenseResp resp = new PickVehicleLicenseResp(uri.getPath(), info, CONSTANT_UPLOAD_PHOTO.equals(chooser.getChooseName()) ? 2 : 1);
                            UcMonitor.reportCounter(1, "bridge.user.pickVehicleLicense", 0, "SUCCESS.");
                            callback.onResponse(new BridgeData(resp));
                        } catch (Throwable t) {
                            // Caching failures land here, and the caller gets code 1 with the
                            // exception message.
                            UcMonitor.reportCounter(0, "bridge.user.pickVehicleLicense", 1, "Throwable.");
                            callback.onResponse(new BridgeData(1, t.getMessage()));
                            YmmLogger.monitorLog()
                                    .model(MODEL_NAME)
                                    .scenario("pickVehicleLicense")
                                    .error()
                                    .param(PARAM_THROWABLE, t.getMessage())
                                    .enqueue();
                        } finally {
                            startTranslucentActivity(pluginContext);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as pickVehicleLicense, but for a driver license: it reads driver_vehicle_supplier
     * and returns DetectDriverLicenseInfo.
     */
    @BridgeMethod(mainThread = true)
    public void pickDriverLicense(Activity activity, final PickDriverLicenseParam param, final BridgeDataCallback<PickDriverLicenseResp> callback) {
        IPluginController controller = ApiManager.getImpl(IPluginController.class);
        final Context pluginContext = controller.host2PluginContext(activity, "com.solnorix.phantom.plugin.ymm.verify");

        final ConfigCenterService configService = ApiManager.getImpl(ConfigCenterService.class);
        String supplier = (String) configService.getConfig("auth", "driver_vehicle_supplier", "");

        final DriverLicenseChooser chooser = DriverLicenseChooser.GENERATOR_4_DRIVER_LICENSE.generate(LayoutInflater.from(pluginContext), null);


        if (param != null) {
            chooser.setPageName(param.pageName);
            chooser.setReferPageName(param.referPageName);
        }
        chooser.setSupplier(supplier);
        // The OCR switch goes to the chooser, so detection results come back inside
        // DetectDriverLicenseInfo.
        chooser.enableOcrService(param.isOcrServiceEnabled());

        chooser.setOnChooseCallback(new OnChooseCallback() {
            @Override
            public void onChooseCancel() {
                if (callback != null) {
                    UcMonitor.reportCounter(1, "bridge.user.pickDriverLicense", 0, "onChooseCancel.");
                    callback.onResponse(new BridgeData(1, "取消"));
                }
            }

            @Override
            public void onPermissionDenied() {
                if (callback != null) {
                    UcMonitor.reportCounter(1, "bridge.user.pickDriverLicense", 0, "onPermissionDenied.");
                    callback.onResponse(new BridgeData(1, FAILURE_REASON));
                }
            }
        });

        new ChooserInvoke<>(chooser).choice().invoke(activity, new InvokeCallback<DetectDriverLicenseInfo>() {

            @Override
            public void onResult(Invoke<?, DetectDriverLicenseInfo> invoke, final DetectDriverLicenseInfo info) {
                if (callback == null) {
                    return;
                }
                // A missing info or a missing saved Uri is answered as a cancel, and the
                // translucent activity is still started.
                if (info == null || info.getSaveUri() == null) {
                    UcMonitor.reportCounter(0, "bridge.user.pickDriverLicense", 1, "saveUri is null.");
                    callback.onResponse(new BridgeData(1, "取消"));
                    startTranslucentActivity(pluginContext);
                    return;
                }
                MBSchedulers.io().schedule(new Action() {
                    @Override
                    public void action() {
                        Uri uri = info.getSaveUri();
                        try {
                            byte[] bytes = PictureUtil.readBytes(pluginContext, uri);
                            SimpCache.getInstance().saveCacheSync(uri.getPath(), Base64.encodeToString(bytes, Base64.NO_WRAP));
                            // The response combines the cached path, the detection info and
                            // picSource; no upload is done here.
                            PickDriverLicenseResp resp = new PickDriverLicenseResp(uri.getPath(), info, CONSTANT_UPLOAD_PHOTO.equals(chooser.getChooseName()) ? 2 : 1);
                            UcMonitor.reportCounter(1, "bridge.user.pickDriverLicense", 0, "SUCCESS.");
                            callback.onResponse(new BridgeData(resp));
                        } catch (Throwable t) {
                            UcMonitor.reportCounter(0, "bridge.user.pickDriverLicense", 1, "Throwable.");
                            callback.onResponse(new BridgeData(1, t.getMessage()));
                            YmmLogger.monitorLog()
                                    .model(MODEL_NAME)
                                    .scenario("pickDriverLicense")
                                    .error()
                                    .param(PARAM_THROWABLE, t.getMessage())
                                    .enqueue();
                        } finally {
                            startTranslucentActivity(pluginContext);
                        }
                    }
                });
            }
        });
    }


    /**
     * Parameters for pickIdCard; enableOcrService starts at 1, so OCR stays on unless another
     * value is set.
     */
    private static class PickIDcardParam implements IGsonBean {
        public String pageName;
        public String referPageName;
        public int enableOcrService = 1;
        public int isOcr;

        /**
         * Only the exact value 1 enables OCR, so 0, 2 or any other number turns it off.
         */
        public boolean isOcrServiceEnabled() {
            return enableOcrService == 1;
        }
    }

    /**
     * Serialized with JsonUtil into the params entry of the saveInMemory bridge call; key names
     * the slot and text holds the JSON payload.
     */
    private static class PictureLocalUri implements IGsonBean {
        public String key;
        public String text;
    }

    /**
     * Response for pickIdCard: imageKey is the SimpCache key, which is the URI path, and picUrl is
     * the uploaded address.
     */
    private static class PickIdResp implements IGsonBean {
        public String imageKey;
        public String picUrl;

        public String userName;
        public String idCard;

        public int picSource;

        /**
         * userName and idCard are filled only when an OCR check result exists; after an
         * upload-only pick they stay null.
         */
        public PickIdResp(String imageKey, String picUrl, CheckPicResult checkPicResult, int picSource) {
            this.imageKey = imageKey;
            this.picUrl = picUrl;
            this.picSource = picSource;
            if (checkPicResult == null) {
                return;
            }
            this.userName = checkPicResult.getUserName();
            this.idCard = checkPicResult.getIdCard();
        }
    }

    /**
     * Public and static so that every result path can start the activity through the plugin
     * context, using the intent built by TranslucentNonfunctionalActivity.
     */
    public static void startTranslucentActivity(Context pluginContext) {
        pluginContext.startActivity(TranslucentNonfunctionalActivity.buildIntent(pluginContext));
    }

    /**
     * Does nothing when the context is not an Activity, when no dialog was ever created, or when
     * the activity is finishing; exceptions from dismiss are swallowed.
     */
    private void hideLoading(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (dialog == null || ((Activity) context).isFinishing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the shared loading dialog with the message def. It does nothing for a non-Activity
     * context or a finishing activity.
     */
    private void showLoading(Context context, String def, boolean cancelable) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            // Created once and then reused, so later calls only update its cancelable flag and
            // message.
            dialog = new YmmLoadingDialog(context);
        }
        dialog.setCancelable(cancelable);
        try {
            // If changeMessage throws, setMessage is used as a fallback so the text is still
            // applied.
            dialog.changeMessage(def);
        } catch (Exception e) {
            dialog.setMessage(def);
        }

        // Showing only when the dialog is not already visible keeps repeated calls from showing it
        // twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
