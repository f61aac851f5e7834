/*
 * Chains two steps: the crop invoke, with its own aspect and size settings, then ReadInvoke, which
 * opens UcVehicelHeadImgActivity with the cropped uri, an output width and the OCR flag. It reads
 * a DetectVehicleLicenseInfo parcelable from that page's result. set4Card and setSize pass through
 * to the crop; setSize also records the width for the page. The crop keeps the square ID aspect
 * unless set4Card is called.
 */
package com.fentadex.logistics.verify.toolkit.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorvonix.biz.verify.impl.picker.DetectVehicleLicenseActivity;
import com.lorvonix.biz.verify.impl.picker.UcVehicelHeadImgActivity;
import com.lorvonix.lib.capture.DetectVehicleLicenseInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Route;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * Crops a vehicle licence picture (as ImageCropInvoke) and has UcVehicelHeadImgActivity upload
 * and read the cropped one; the result is what that page collected, null when it closed without.
 */
public class ImageCropVehicleLicenseInvoke {

    private final ImageCropInvoke crop = new ImageCropInvoke();
    /**
     * Width passed to the page, 960 by default. The crop keeps its own 640 by 640 bounds unless
     * setSize sets both.
     */
    private int width = 960;
    private boolean enableOcrService = true;

    public ImageCropVehicleLicenseInvoke set4Card() {
        crop.set4Card();
        return this;
    }

    public ImageCropVehicleLicenseInvoke setSize(int width, int height) {
        crop.setSize(width, height);
        this.width = width;
        return this;
    }

    public ImageCropVehicleLicenseInvoke enableOcrService(boolean enable) {
        enableOcrService = enable;
        return this;
    }

    public Route<Context, Uri, DetectVehicleLicenseInfo> asRoute() {
        return new Route<Context, Uri, DetectVehicleLicenseInfo>() {
            @Override
            public Invoke<Context, DetectVehicleLicenseInfo> route(Uri picture) {
                // route sets the crop's input picture, and pipe hands the crop's output uri to the
                // inner route. width and enableOcrService are read only when that inner route
                // runs, after cropping.
                return crop.asRoute().route(picture).pipe(new Route<Context, Uri, DetectVehicleLicenseInfo>() {
                    @Override
                    public Invoke<Context, DetectVehicleLicenseInfo> route(Uri cropped) {
                        return new ReadInvoke(cropped, width, enableOcrService);
                    }
                });
            }
        };
    }

    private static class ReadInvoke extends YmmActivityInvoke<DetectVehicleLicenseInfo> {
        private final Uri picture;
        private final int width;
        private final boolean enableOcrService;

        ReadInvoke(Uri picture, int width, boolean enableOcrService) {
            this.picture = picture;
            this.width = width;
            this.enableOcrService = enableOcrService;
        }

        @Override
        protected Intent createRequest() {
            // The cropped uri goes in the intent data; the extra keys are
            // DetectVehicleLicenseActivity's constants, though the intent targets
            // UcVehicelHeadImgActivity.
            return new Intent(ContextUtil.get(), UcVehicelHeadImgActivity.class)
                    .setData(picture)
                    .putExtra(DetectVehicleLicenseActivity.PARAM_OUTPUT_SIZE, width)
                    .putExtra(DetectVehicleLicenseActivity.PARAM_EANABLE_OCR, enableOcrService);
        }

        @Override
        protected DetectVehicleLicenseInfo createResult(int resultCode, Intent data) {
            // Any code other than RESULT_OK, or a missing intent, gives null.
            return resultCode == Activity.RESULT_OK && data != null
                    ? (DetectVehicleLicenseInfo) data.getParcelableExtra(DetectVehicleLicenseActivity.RESULT_DETECT_INFO) : null;
        }
    }
}
