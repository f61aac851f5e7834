package com.lorvonix.biz.verify.impl.picker;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fentadex.logistics.verify.biz.ImageUploader;
import com.fentadex.logistics.verify.toolkit.invoke.ImageCaptureInvoke;
import com.fentadex.logistics.verify.toolkit.invoke.ImagePickInvoke;
import com.google.gson.JsonObject;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.capture.DetectDriverLicenseInfo;
import com.lorvonix.lib.capture.DetectDriverLicenseRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.InvokeImpl;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Route;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.Generator;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

/**
 * Chooser of a driving-licence picture. The picture taken or picked is uploaded and, unless reading
 * is turned off, read by the licence SDK; the result carries the picture, its upload and the
 * reading. When the upload or the reading fails, the result is null, as when the picking fails.
 */
public class DriverLicenseChooser extends BasePickChooser<DetectDriverLicenseInfo> {

    public static final Generator<DriverLicenseChooser> GENERATOR_4_DRIVER_LICENSE =
            new Generator.RFL<DriverLicenseChooser>(DriverLicenseChooser.class, R.layout.verify_verify_choose_4_driver_vehicle_with_example_layout);

    /** The upload type of a driving-licence picture, as the certificate picker's type 108. */
    private static final int PIC_TYPE = 108;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private boolean enableOcrService = true;

    /** The picture, uploaded and read on an io thread; the result is handed on on the main thread. */
    private final Route<Context, Uri, DetectDriverLicenseInfo> toInfo = picture -> new InvokeImpl<Context, DetectDriverLicenseInfo>() {
        @Override
        protected void invokeInternal(Context context) {
            MBSchedulers.io().schedule(() -> {
                DetectDriverLicenseInfo info = uploadAndRead(picture);
                MAIN.post(() -> setResult(info));
            });
        }
    };

    protected DriverLicenseChooser(View holderView) {
        super(holderView);
        ((ImageView) findViewById(R.id.iv_sample)).setImageResource(R.drawable.picker_sample_front);
    }

    public void enableOcrService(boolean enable) {
        enableOcrService = enable;
    }

    /** Blocks while the picture is uploaded and read; null when either fails. */
    private DetectDriverLicenseInfo uploadAndRead(Uri picture) {
        String key = ImageUploader.uploadSync(PIC_TYPE, picture);
        JsonObject reading = key != null && enableOcrService ? new DetectDriverLicenseRequest(key).executeSync() : null;
        if (key == null || enableOcrService && reading == null) {
            return null;
        }
        DetectDriverLicenseInfo info = new DetectDriverLicenseInfo();
        info.setSaveUri(picture);
        info.setPicContent(key);
        info.setPicType(PIC_TYPE);
        info.setDetectResult(reading);
        return info;
    }

    @Override
    protected Invoke<Context, DetectDriverLicenseInfo> cameraInvoke() {
        return new ImageCaptureInvoke().pipe(toInfo);
    }

    @Override
    protected Invoke<Context, DetectDriverLicenseInfo> albumInvoke() {
        return new ImagePickInvoke().pipe(toInfo);
    }
}
