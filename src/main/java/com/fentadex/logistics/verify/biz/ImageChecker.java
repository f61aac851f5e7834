package com.fentadex.logistics.verify.biz;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fentadex.logistics.verify.data.CheckPicResult;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.core.SilentCallback;
import com.mb.lib.network.error.ErrorInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a picture, and has the server read an ID card on it. The callbacks run on the main
 * thread; on a failure they get a picture of type 0.
 */
public class ImageChecker {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The asking page's context; the checker uploads and asks through the plug-in's own. */
    public ImageChecker(Context context) {
    }

    public interface UploadPicCallBack {
        void onUploadPic(PictureInfo pictureInfo);
    }

    public interface CheckPicCallback {
        void onCheckPic(PictureInfo pictureInfo, CheckPicResult checkPicResult);
    }

    /** Uploads the picture; on success it carries its key as picUrl. */
    public void uploadPic(final PictureInfo info, final UploadPicCallBack callback) {
        MBSchedulers.io().schedule(new Action() {
            @Override
            public void action() {
                final String key = ImageUploader.uploadSync(info.getPicType(), Uri.parse(info.getUrl()));
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key == null) {
                            callback.onUploadPic(new PictureInfo(0));
                            return;
                        }
                        info.setPicUrl(key);
                        callback.onUploadPic(info);
                    }
                });
            }
        });
    }

    /** Uploads the picture, then has the given side of the ID card on it read. */
    public void checkPic(PictureInfo info, final int side, final CheckPicCallback callback) {
        uploadPic(info, new UploadPicCallBack() {
            @Override
            public void onUploadPic(final PictureInfo uploaded) {
                if (uploaded.getPicUrl() == null) {
                    callback.onCheckPic(uploaded, null);
                    return;
                }
                Map<String, Object> request = new HashMap<>();
                request.put("picType", uploaded.getPicType());
                request.put("picUrl", uploaded.getPicUrl());
                request.put("side", side);
                UcApi.getNetwork().getService(UserCenterApi.class).checkPic(request)
                        .enqueue(new SilentCallback<CheckPicResult>() {
                            @Override
                            public void onBizSuccess(CheckPicResult result) {
                                callback.onCheckPic(uploaded, result);
                            }

                            @Override
                            public void onError(Call<CheckPicResult> call, ErrorInfo error) {
                                super.onError(call, error);
                                callback.onCheckPic(new PictureInfo(0), null);
                            }
                        });
            }
        });
    }
}
