/*
 * Runs in two phases: onCreate reads the intent on the main thread and starts a plain thread that
 * runs read, which decodes, scales, saves, uploads and optionally recognises the picture one
 * blocking step after another. Every view change, toast, setResult and finish is posted back with
 * runOnUiThread, since read never runs on the main thread. The fields are set in onCreate before
 * that thread starts and are then read by it; saveUri may be replaced inside save, and the upload
 * and the result use the value that save leaves behind, so save must run before the upload.
 */
package com.lorvonix.biz.verify.impl.picker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.fentadex.logistics.verify.biz.ImageUploader;
import com.fentadex.logistics.verify.data.DetectVehicleLicenseResult;
import com.fentadex.logistics.verify.util.CaptureFileUtils;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.lib.capture.DetectVehicleLicenseInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GS_IO;
import com.lorvonix.lib.commonbusiness.ymmbase.util.PictureUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The vehicle licence's main page from a picture already taken (the intent's data), with the
 * extras of DetectVehicleLicenseActivity: shown while it is scaled down to the asked width, saved
 * to the output, uploaded and, when asked, read. The page closes with what it collected, or with a
 * toast and nothing when the picture can't be read, uploaded or recognised.
 */
public class UcVehicelHeadImgActivity extends CommonActivity {

    /** The upload type of a vehicle licence picture, as DetectVehicleLicenseActivity uploads it. */
    private static final int PIC_TYPE = 201;

    /**
     * Touched only inside runOnUiThread blocks, because read runs on the background thread.
     */
    private ImageView photoImage;
    /**
     * Null when the caller gave no EXTRA_OUTPUT; save then points it at a new temp file.
     */
    private Uri saveUri;
    private int sizeW;
    private boolean enableOcrService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_activity_vehicle_head_img);
        photoImage = (ImageView) findViewById(R.id.photo_image);
        ((LoadingView) findViewById(R.id.loading)).show();
        Intent intent = getIntent();
        final Uri input = intent.getData();
        saveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // With the default of 960, the height limit in scale comes to 960 * 672 / 960 = 672.
        sizeW = intent.getIntExtra(DetectVehicleLicenseActivity.PARAM_OUTPUT_SIZE, 960);
        enableOcrService = intent.getBooleanExtra(DetectVehicleLicenseActivity.PARAM_EANABLE_OCR, true);
        // Reading the bytes, the upload and the recognition call all block, so they run off the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                read(input);
            }
        }.start();
    }

    private void read(Uri input) {
        // A null input, unreadable bytes or bytes BitmapFactory can't decode all leave bitmap null
        // and lead to the same read-failure toast.
        byte[] data = input == null ? null : PictureUtil.readBytes(this, input);
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        // The short-circuit keeps save from running on a null bitmap; a failed write gives the
        // same toast as a failed decode.
        if (bitmap == null || !save(scale(bitmap))) {
            fail("图片读取失败，请重新选择。");
            return;
        }
        final DetectVehicleLicenseInfo info = new DetectVehicleLicenseInfo();
        info.setSaveUri(saveUri);
        // The scaled JPEG that save wrote is uploaded, not the original input.
        String path = ImageUploader.uploadSync(PIC_TYPE, saveUri);
        if (path == null) {
            fail("图片上传失败，请检查您的网络后重试。");
            return;
        }
        info.setPicContent(path);
        info.setPicType(PIC_TYPE);
        if (enableOcrService) {
            DetectVehicleLicenseResult result = detect(path);
            // Only a missing result, or one that is unsuccessful and also asks for confirmation,
            // stops the page; an unsuccessful result without that flag is still attached and
            // returned as OK.
            if (result == null || (!result.isSuccess() && result.shouldShowConfirm())) {
                fail(result == null ? "图片识别失败，请重试识别。" : result.getErrorMsg());
                return;
            }
            info.setDetectResult(result);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same key under which DetectVehicleLicenseInvoke reads its parcelable result.
                setResult(RESULT_OK, new Intent().putExtra(DetectVehicleLicenseActivity.RESULT_DETECT_INFO, info));
                finish();
            }
        });
    }

    /** Scaled down, keeping its ratio, to fit the asked width and the licence's 960:672 height. */
    private Bitmap scale(Bitmap bitmap) {
        // Integer arithmetic, so sizeW 800 gives 800 * 672 / 960 = 560.
        int sizeH = sizeW * 672 / 960;
        // A picture that already fits is never enlarged.
        if (bitmap.getWidth() <= sizeW && bitmap.getHeight() <= sizeH) {
            return bitmap;
        }
        // The larger ratio makes both sides fit: for 1920x1080 at 960x672 the ratios are 2.0 and
        // about 1.61, so 2.0 wins and the result is 960x540.
        double ratio = Math.max((double) bitmap.getWidth() / sizeW, (double) bitmap.getHeight() / sizeH);
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), true);
    }

    private boolean save(final Bitmap bitmap) {
        // The preview is posted before the write, so it shows even when saving then fails.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                photoImage.setImageBitmap(bitmap);
            }
        });
        if (saveUri == null) {
            // The temp file name is the current time in milliseconds plus ".jpg".
            saveUri = Uri.fromFile(new File(CaptureFileUtils.getTempFilePath(this) + System.currentTimeMillis() + ".jpg"));
        }
        OutputStream stream = null;
        try {
            stream = getContentResolver().openOutputStream(saveUri);
            // A null stream from the resolver counts as a failed save; quality 100 keeps the JPEG
            // at full quality.
            return stream != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (IOException e) {
            return false;
        } finally {
            GS_IO.close(stream);
        }
    }

    private DetectVehicleLicenseResult detect(String path) {
        try {
            return UcApi.getNetwork().getService(UserCenterApi.class)
                    .call(new DetectVehicleLicenseRequest(DetectVehicleLicenseActivity.ARG_FROM_VERIFY, path))
                    .execute().body();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * No setResult is called, so the caller gets RESULT_CANCELED, which DetectVehicleLicenseInvoke
     * turns into a null result.
     */
    private void fail(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(UcVehicelHeadImgActivity.this, message);
                finish();
            }
        });
    }
}
