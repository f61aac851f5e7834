/*
 * Builds the launch intent for the vehicle-license capture screen and turns that screen's result
 * into a DetectVehicleLicenseInfo. Callers configure it with the chained setters. createRequest
 * then fills in a default output file and packs the settings into extras, and createResult reads
 * the detection back. asRoute lets a preceding step that yields a Uri supply the input image.
 * Because the class is Parcelable, a configured request can be written to a Parcel and rebuilt
 * with the same settings.
 */
package com.lorvonix.biz.verify.impl.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.fentadex.logistics.verify.toolkit.invoke.YmmActivityInvoke;
import com.fentadex.logistics.verify.util.CaptureFileUtils;
import com.lorvonix.biz.verify.impl.driver.DriverIntentBuilder;
import com.lorvonix.lib.capture.DetectVehicleLicenseInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Route;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.io.File;

/**
 * 行驶证正页
 */
public class UcVehicleHeadImgInvoke extends YmmActivityInvoke<DetectVehicleLicenseInfo> {

    /**
     * Parcel uses this to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<UcVehicleHeadImgInvoke> CREATOR =
            new Parcelable.Creator<UcVehicleHeadImgInvoke>() {
                @Override
                public UcVehicleHeadImgInvoke createFromParcel(Parcel source) {
                    return new UcVehicleHeadImgInvoke(source);
                }

                @Override
                public UcVehicleHeadImgInvoke[] newArray(int size) {
                    return new UcVehicleHeadImgInvoke[size];
                }
            };
    private Uri input = null;
    private Uri output = null;
    /**
     * -1 means unset: createRequest adds "param_size" only when size >= 0, so 0 is still sent
     * while -1 is omitted.
     */
    private int size = -1;
    private boolean enableOcrService = true;


    public UcVehicleHeadImgInvoke() {

    }

    /**
     * Reads in the same order writeToParcel writes: input, output, size, then enableOcrService.
     */
    protected UcVehicleHeadImgInvoke(Parcel in) {
        input = in.readParcelable(Uri.class.getClassLoader());
        output = in.readParcelable(Uri.class.getClassLoader());
        size = in.readInt();
        enableOcrService = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(input, flags);
        dest.writeParcelable(output, flags);
        dest.writeInt(size);
        dest.writeByte((byte) (enableOcrService ? 1 : 0));
    }

    public UcVehicleHeadImgInvoke setInput(Uri input) {
        this.input = input;
        return this;
    }

    public UcVehicleHeadImgInvoke setOutput(Uri output) {
        this.output = output;
        return this;
    }

    public UcVehicleHeadImgInvoke enableOcrService(boolean enable) {
        enableOcrService = enable;
        return this;
    }

    public UcVehicleHeadImgInvoke setSize(int size) {
        this.size = size;
        return this;

    }


    protected Intent createRequest() {
        if (output == null) {
            // The generated Uri is stored back into the field, so later calls to createRequest
            // reuse the same temp file. Its name is the temp path followed by the current
            // millisecond count.
            output = Uri.fromFile(new File(CaptureFileUtils.getTempFilePath(ContextUtil.get()) + System.currentTimeMillis()));
        }
        Intent intent = DriverIntentBuilder.replacePackage(new Intent(ContextUtil.get(), UcVehicelHeadImgActivity.class));
        // The source image travels as the intent data and the destination as EXTRA_OUTPUT, so the
        // capture screen gets both from one intent.
        intent.setData(input).putExtra(MediaStore.EXTRA_OUTPUT, output);
        if (size >= 0) {
            intent.putExtra("param_size", size);
        }
        // Unlike size, this flag is always sent, and it is true unless disabled; the receiver must
        // read this exact key.
        intent.putExtra("param_eanable_ocr", enableOcrService);
        return intent;
    }


    @Override
    protected DetectVehicleLicenseInfo createResult(int resultCode, Intent data) {
        // Any result code other than RESULT_OK yields null, so cancel and failure look the same to
        // callers.
        return resultCode == Activity.RESULT_OK ? (DetectVehicleLicenseInfo) data.getParcelableExtra("detect_info") : null;
    }

    /**
     * The returned Route sets the given Uri as input on this same instance and returns it, so a
     * previous step's output becomes this request's intent data.
     */
    public Route<Context, Uri, DetectVehicleLicenseInfo> asRoute() {
        return new Route<Context, Uri, DetectVehicleLicenseInfo>() {
            @Override
            public Invoke<Context, DetectVehicleLicenseInfo> route(Uri param) {
                return setInput(param);
            }
        };
    }
}
