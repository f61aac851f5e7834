package com.lorvonix.biz.verify.impl.picker;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.fentadex.logistics.verify.toolkit.invoke.ImageCaptureInvoke;
import com.fentadex.logistics.verify.toolkit.invoke.ImagePickInvoke;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.capture.DetectDriverLicenseInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.InvokeImpl;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Route;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.Generator;

/**
 * Chooser of a driving-licence picture; the result carries the picture's uri. The plug-in has no
 * reading of driving licences (nothing on the server reads them), so the picture is handed back as
 * it was taken, whether or not reading was asked for.
 */
public class DriverLicenseChooser extends BasePickChooser<DetectDriverLicenseInfo> {

    public static final Generator<DriverLicenseChooser> GENERATOR_4_DRIVER_LICENSE =
            new Generator.RFL<DriverLicenseChooser>(DriverLicenseChooser.class, R.layout.verify_verify_choose_4_driver_vehicle_with_example_layout);

    private static final Route<Context, Uri, DetectDriverLicenseInfo> TO_INFO = new Route<Context, Uri, DetectDriverLicenseInfo>() {
        @Override
        public Invoke<Context, DetectDriverLicenseInfo> route(final Uri picture) {
            return new InvokeImpl<Context, DetectDriverLicenseInfo>() {
                @Override
                protected void invokeInternal(Context context) {
                    DetectDriverLicenseInfo info = new DetectDriverLicenseInfo();
                    info.setSaveUri(picture);
                    setResult(info);
                }
            };
        }
    };

    protected DriverLicenseChooser(View holderView) {
        super(holderView);
        ((ImageView) findViewById(R.id.iv_sample)).setImageResource(R.drawable.picker_sample_front);
    }

    /** Nothing reads a driving licence, so there is nothing to turn on or off. */
    public void enableOcrService(boolean enable) {
    }

    @Override
    protected Invoke<Context, DetectDriverLicenseInfo> cameraInvoke() {
        return new ImageCaptureInvoke().pipe(TO_INFO);
    }

    @Override
    protected Invoke<Context, DetectDriverLicenseInfo> albumInvoke() {
        return new ImagePickInvoke().pipe(TO_INFO);
    }
}
