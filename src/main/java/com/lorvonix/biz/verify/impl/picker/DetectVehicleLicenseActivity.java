/*
 * Runs a full-screen camera page that captures either a vehicle license image or a plain photo,
 * writes it as a JPEG to a caller-given or temporary URI, uploads it, and hands the gathered data
 * back to the caller. onCreate reads the intent extras, wires the views and starts the preview.
 * The capture button sends the frame to one of two PhotoCallback instances, chosen by the current
 * mode. Both save paths run on a worker thread, fill the shared detectInfo, then return to the UI
 * thread to swap the preview for the saved image. The license path also uploads synchronously and,
 * unless OCR is turned off, sends the uploaded path to a recognition request whose outcome either
 * returns the result or shows a retry dialog.
 */
package com.lorvonix.biz.verify.impl.picker;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mb.framework.MBModule;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.core.SilentCallback;
import com.mb.lib.network.error.ErrorInfo;
import com.fentadex.logistics.verify.biz.ImageUploader;
import com.fentadex.logistics.verify.data.DetectVehicleLicenseResult;
import com.fentadex.logistics.verify.util.CaptureFileUtils;
import com.fentadex.logistics.verify.util.LightSensorManager;
import com.fentadex.ymm.widget.CardLayout;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.biz.configcenter.impl.NJABTestPrefManager;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.biz.verify.impl.common.utils.PluginUtil;
import com.lorvonix.lib.camera.CameraObj;
import com.lorvonix.lib.camera.CameraView;
import com.lorvonix.lib.camera.OopsListener;
import com.lorvonix.lib.camera.PermissionHelper;
import com.lorvonix.lib.camera.PhotoCallback;
import com.lorvonix.lib.camera.PhotoTask;
import com.lorvonix.lib.capture.DetectVehicleLicenseInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GS_IO;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.tracker.service.pub.IPVTrack;
import com.lorvonix.lib.tracker.service.tracker.ViewTracker;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import retrofit2.Response;

/**
 * Each exit that returns data uses result code -1 (Activity.RESULT_OK) and puts detectInfo under
 * RESULT_DETECT_INFO. Exits through cancel, missing permission or device errors finish without
 * setting a result here. IPVTrack lets the page report PAGENAME and the verify module to tracking.
 */
public class DetectVehicleLicenseActivity extends CommonActivity implements IPVTrack {
    public static final String PARAM_FROM = "param_from";
    public static final String PARAM_OUTPUT_SIZE = "param_size";
    public static final String RESULT_DETECT_INFO = "detect_info";
    public static final String PARAM_EANABLE_OCR = "param_eanable_ocr";
    /**
     * Values for PARAM_FROM. The chosen value is not used for any branching here; it is only
     * passed into DetectVehicleLicenseRequest.
     */
    public static final int ARG_FROM_IDENTITY = 0;
    public static final int ARG_FROM_MODIFY = 1;
    public static final int ARG_FROM_VERIFY = 2;
    public static final String PAGENAME = "detect_vehicle_license";
    private static final String TAG = "DetectVehicleLicenseActivity";
    private static final int PERMISSION_REQUEST = 101;
    /**
     * Both permissions are requested together. onRequestPermissionsResult starts the preview only
     * if every returned entry is granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private CameraView camera;
    private LoadingView loading;
    private ImageView photoImage;
    private ImageView licenseImage;
    private View licenseMask;
    /**
     * Target of the saved JPEG. If the caller passes none, the first save creates a timestamped
     * file in the capture temp directory. It is never cleared, so after retryCapture the next shot
     * overwrites the same file.
     */
    private Uri saveUri = null;
    /**
     * True while in license mode: the capture button then uses licenseCallback and the license
     * mask is shown. switchMode toggles it together with the camera.
     */
    private boolean isTakingLicense = true;
    /**
     * Set on the UI thread once a shot has been written. While true, the cancel button returns to
     * the live preview instead of closing the page.
     */
    private boolean imgSaved = false;
    private View btnCancel;
    private View btnConfirm;
    private ImageView btnCapture;
    /**
     * Upper bounds for the saved image. sizeH is always derived from sizeW in the ratio 672:960.
     */
    private int sizeW;
    private int sizeH;
    private CardLayout cardMask;
    private int from = ARG_FROM_VERIFY;
    private TextView hintHead;
    private TextView hintFoot;

    /**
     * Result object shared by the worker threads and the UI thread. It collects the save URI, the
     * uploaded path, the picture type and, for licenses, the recognition result.
     */
    private DetectVehicleLicenseInfo detectInfo = new DetectVehicleLicenseInfo();
    private ImageView imgFlash;
    private ImageView imgSwitch;
    private boolean enableOcrService = true; // 标记是否需要ocr服务
    /**
     * The crop branch in saveLicenseAndDetect runs only when this value is exactly "0". With the
     * default "1", the whole decoded frame is saved.
     */
    private String cutSwithIsOn; // 是否开启裁图

    /**
     * Sets only the output URI and the width. PARAM_FROM and PARAM_EANABLE_OCR then fall back to
     * ARG_FROM_VERIFY and true.
     */
    public static Intent buildIntent(Context context, Uri saveUri, int sizeW) {
        return new Intent(context, DetectVehicleLicenseActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, saveUri)
                .putExtra(PARAM_OUTPUT_SIZE, sizeW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFunc();

    }

    /**
     * If no camera is found, it returns before setContentView. That leaves camera null, which is
     * why onDestroy null-checks it. The light sensor is started before the views so a lux reading
     * can exist by the time the delayed flash check runs.
     */
    private void startFunc() {
        List<CameraObj> cameras = CameraObj.getAll(this);
        if (cameras.size() <= 0) {
            ToastUtil.showToast(this, getString(R.string.hint_camera_no_back));
            finish();
            return;
        }
        LightSensorManager.getInstance().start(this);
        Intent intent = getIntent();
        from = intent.getIntExtra(PARAM_FROM, ARG_FROM_VERIFY);
        saveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        sizeW = intent.getIntExtra(PARAM_OUTPUT_SIZE, 960);
        // Derived height keeps the 960:672 aspect. For example, the default 960 gives 672, and
        // 1280 gives 896 (integer division).
        sizeH = (sizeW * 672 / 960);
        enableOcrService = intent.getBooleanExtra(PARAM_EANABLE_OCR, true);
        setContentView(R.layout.verify_activity_detect_vehicle_license);
        loading = (LoadingView) findViewById(R.id.loading);
        licenseMask = findViewById(R.id.license_mask);
        licenseImage = (ImageView) findViewById(R.id.license_image);
        photoImage = (ImageView) findViewById(R.id.photo_image);
        cardMask = (CardLayout) findViewById(R.id.card_mask);
        hintHead = (TextView) findViewById(R.id.hint_head);
        hintFoot = (TextView) findViewById(R.id.hint_foot);
        // Finds the two-character word in the footer hint and colors just those two characters
        // opaque orange. If the word is absent, the text is left unchanged.
        CharSequence hintText = hintFoot.getText();
        if (hintText != null) {
            int pos = hintText.toString().indexOf("主页");
            if (pos >= 0) {
                SpannableString ss = new SpannableString(hintText);
                ss.setSpan(new ForegroundColorSpan(0xffff7000), pos, pos + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintFoot.setText(ss);
            }
        }
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCapture = (ImageView) findViewById(R.id.btn_capture);
        btnCancel = findViewById(R.id.btn_cancel);
        imgSwitch = (ImageView) findViewById(R.id.iv_switch);
        imgFlash = (ImageView) findViewById(R.id.iv_flash);
        btnConfirm.setOnClickListener(clickL);
        ImageLoader.with(this).load("https://imagecdn.vendor.example/file/static/resource/b55a6bb7-bbc3-4c83-8a6a-ab17b45a895a.webp").into(btnCapture);
        // The flash icon starts with the same image that switchFlash and setFlashState use for the
        // off state.
        ImageLoader.with(this).load("https://imagecdn.vendor.example/file/static/resource/e138ffa0-1342-40aa-9798-baf7fe4bf194.webp").into(imgFlash);
        btnCapture.setOnClickListener(clickL);
        btnCancel.setOnClickListener(clickL);
        ImageLoader.with(this).load("https://imagecdn.vendor.example/file/static/resource/3079bec6-eaa3-4f89-a2ec-fd3d74ba3415.webp").into(imgSwitch);
        imgSwitch.setOnClickListener(clickL);
        imgFlash.setOnClickListener(clickL);


        camera = findViewById(R.id.camera);
        camera.setOopsListener(oops);
        // Always starts on the first camera that CameraObj.getAll returns. switchMode changes it
        // later.
        camera.setCamera(cameras.get(0));
        // Frames are requested at twice the output size, e.g. 1920x1344 for the default 960. The
        // save paths then scale down to fit sizeW x sizeH.
        camera.setPhotoTask(new PhotoTask.Builder().setSize(2 * sizeW, 2 * sizeH).build());
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camera.autoFocus();
            }
        });
        // Three outcomes: with permission the preview starts, and a failure there finishes the
        // page. If a rationale should be shown, permissions are requested and the result handler
        // starts the preview. Otherwise a toast is shown and the page closes.
        if (PermissionHelper.hasCameraPermission(this)) {
            try {
                camera.startPreview();
            } catch (Exception e) {
                ToastUtil.showToast(this, "没有相机权限，无法录制");
                finish();
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST);
        } else {
            ToastUtil.showToast(this, "没有相机权限，无法录制。");
            finish();
        }

        /*若需要开启闪光灯*/
        if (camera.isPreviewing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LightSensorManager.getInstance().getLux() < LightSensorManager.getInstance().defaultLight && !camera.isOpenFlash()) {
                        openFlash();
                    }
                }
            }, 2000);
        }
        // Read last, after the camera setup. It is consulted only later, when a license frame is
        // processed.
        cutSwithIsOn = NJABTestPrefManager.getExperimentValue("mb_userphoto_cut", "switch", "1");
    }

    @Override
    public TrackerModuleInfo getModuleInfo() {
        return PluginUtil.VERIFY_MODULE;
    }

    /**
     * Flipping the mode and the camera together keeps license mode on whichever camera was first,
     * with the mask tied to that mode. The tap is tracked with the camera facing after the switch.
     * The flash icon is then reset, hidden for the front camera.
     */
    private void switchMode() {
        isTakingLicense = !isTakingLicense;
        camera.switchCamera();
        licenseMask.setVisibility(isTakingLicense ? View.VISIBLE : View.GONE);
        ((ViewTracker) MBModule.of(this).tracker(this).tap("camera")
                .param("switch", (camera.isFrontCamera() ? "front" : "back"))).track();
        setFlashState(imgFlash);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this activity's request code is handled. A single denied entry finishes the page.
        if (requestCode == PERMISSION_REQUEST) {
            boolean suc = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    suc = false;
                    break;
                }
            }
            if (suc) {
                camera.startPreview();
            } else {
                ToastUtil.showToast(this, getString(R.string.hint_no_perm_4_capture));
                finish();
            }
        }
    }

    /**
     * Single listener for all buttons, dispatching on the view id.
     */
    private View.OnClickListener clickL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_confirm) {
                // Confirm is only made visible by onSavePhoto, so it returns the plain-photo data
                // already uploaded.
                setResult(-1, new Intent().putExtra(RESULT_DETECT_INFO, detectInfo));
                finish();
            } else if (viewId == R.id.btn_cancel) {
                if (imgSaved) {
                    retryCapture();
                } else {
                    finish();
                }
                MBModule.of(DetectVehicleLicenseActivity.this).tracker(DetectVehicleLicenseActivity.this)
                        .tap("cancel").track();
            } else if (viewId == R.id.btn_capture) {
                // The spinner is hidden by onSavePhoto in photo mode. In license mode it is hidden
                // by the upload failure branch or by onComplete of the recognition request.
                loading.show();
                camera.takePhoto(isTakingLicense ? licenseCallback : photoCallback);
                MBModule.of(DetectVehicleLicenseActivity.this).tracker(DetectVehicleLicenseActivity.this)
                        .tap("capture").track();
            } else if (viewId == R.id.iv_switch) {
                switchMode();

            } else if (viewId == R.id.iv_flash) {
                switchFlash();
            }
        }
    };

    /**
     * The tracked "light" value is read after the toggle, so it reports the new state. On a front
     * camera openFlash does nothing, and "close" is tracked.
     */
    private void switchFlash() {
        if (camera.isOpenFlash()) {
            camera.closeFlash();
            ImageLoader.with(this).load("https://imagecdn.vendor.example/file/static/resource/e138ffa0-1342-40aa-9798-baf7fe4bf194.webp").into(imgFlash);
        } else {
            openFlash();
        }
        ((ViewTracker) MBModule.of(this).tracker(this).tap("flash")
                .param("light", (camera.isOpenFlash() ? "open" : "close"))).track();
    }

    /**
     * Does nothing on the front camera, so neither a tap nor the automatic low-light check can
     * light the flash there.
     */
    private void openFlash() {
        if (!camera.isFrontCamera()) {
            camera.openFlash();
            ImageLoader.with(this).load("https://imagecdn.vendor.example/file/static/resource/3585fae7-d23d-4f93-8177-2a24a74dfc61.webp").into(imgFlash);
        }
    }

    /**
     * Always shows the off image for a back camera, since a camera switch leaves the flash off
     * from the UI's point of view.
     */
    private void setFlashState(ImageView flash) {
        if (camera.isFrontCamera()) {
            flash.setVisibility(View.INVISIBLE);
        } else {
            flash.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load("https://imagecdn.vendor.example/file/static/resource/e138ffa0-1342-40aa-9798-baf7fe4bf194.webp").into(flash);
        }
    }

    /**
     * Only onPhotoReady matters: the raw frame bytes go to the license save-and-detect path.
     */
    private PhotoCallback licenseCallback = new PhotoCallback() {
        @Override
        public void onPhotoTaken(PhotoTask photoTask) {

        }

        @Override
        public void onPhotoReady(PhotoTask photoTask, byte[] data) {
            saveLicenseAndDetect(data);
        }
    };

    /**
     * Plain-photo counterpart: frames go to savePhoto, which mirrors and uploads without
     * recognition.
     */
    private PhotoCallback photoCallback = new PhotoCallback() {
        @Override
        public void onPhotoTaken(PhotoTask photoTask) {

        }

        @Override
        public void onPhotoReady(PhotoTask photoTask, byte[] data) {
            savePhoto(data);
        }
    };

    /**
     * Returns to the live preview and clears both previews. saveUri and detectInfo keep their
     * previous values until the next save overwrites them.
     */
    private void retryCapture() {
        imgSaved = false;
        licenseImage.setImageURI(null);
        photoImage.setImageURI(null);
        camera.setVisibility(View.VISIBLE);
        camera.startPreview();
        btnConfirm.setVisibility(View.GONE);
        btnCancel.setVisibility(View.VISIBLE);
        btnCapture.setVisibility(View.VISIBLE);
        // Matches setFlashState: the flash button stays hidden for the front camera.
        imgFlash.setVisibility(camera.isFrontCamera() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Hides every control while the upload and recognition run. The loading view stays up, so the
     * user can only wait for the result or a dialog.
     */
    private void onSaveLicense() {
        licenseImage.setImageURI(saveUri);
        camera.stopPreview();
        camera.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnCapture.setVisibility(View.GONE);
        imgFlash.setVisibility(View.GONE);
    }

    /**
     * A result is returned immediately when recognition succeeded or when the server says no
     * confirmation is needed. Otherwise a non-cancelable dialog shows the server message, and its
     * only button goes back to capture.
     */
    private void onLicenseDetectResult(DetectVehicleLicenseResult data) {
        if (data.isSuccess() || !data.shouldShowConfirm()) {

            detectInfo.setDetectResult(data);
            setResult(-1, new Intent().putExtra(RESULT_DETECT_INFO, detectInfo));
            finish();

        } else {
            // isDestroyed exists only from API 17, hence the version check. A dialog on a
            // finishing or destroyed activity is skipped.
            if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                return;
            }
            new XWAlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(data.getErrorMsg())
                    .setPositiveButton("再拍一次", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            retryCapture();
                        }
                    })
                    .show();
            ((ViewTracker) MBModule.of(this).tracker(this).tap("dialog").param("message", data.getErrorMsg())).track();
        }
    }

    /**
     * Non-cancelable dialog with two choices. The positive button retakes the shot; the negative
     * one returns detectInfo as it stands, which may lack a recognition result.
     */
    private void onLicenseDetectFail(String errorMsg) {
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }
        new XWAlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(errorMsg)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retryCapture();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(-1, new Intent().putExtra(RESULT_DETECT_INFO, detectInfo));
                        finish();
                    }
                })
                .show();
    }

    /**
     * Photo-mode end state: the spinner is hidden, and confirm and cancel are offered in place of
     * capture.
     */
    private void onSavePhoto() {
        loading.hide();
        photoImage.setImageURI(saveUri);
        camera.stopPreview();
        camera.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        btnCapture.setVisibility(View.GONE);
        imgFlash.setVisibility(View.GONE);
    }

    /**
     * Runs on a new thread because decoding, mirroring, scaling, writing and uploadSync all block.
     * Only the final view update goes back to the UI thread.
     */
    private void savePhoto(final byte[] data) {
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap;

                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                Matrix m = new Matrix();
                m.postScale(-1, 1);   //镜像水平翻转

                // Every plain photo is mirrored horizontally, whichever camera took it.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap.getWidth() > sizeW || bitmap.getHeight() > sizeH) {
                    // Scales by the larger overshoot so both sides fit, keeping the aspect. For
                    // example, 1920x1080 against 960x672 gives max(2.0, 1.607) = 2.0, so the
                    // result is 960x540.
                    double ratio = Math.max((double) bitmap.getWidth() / sizeW, (double) bitmap.getHeight() / sizeH);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), false);
                }
                if (saveUri == null) {
                    saveUri = Uri
                            .fromFile(new File(CaptureFileUtils.getTempFilePath(ContextUtil.get()) + System.currentTimeMillis() + ".jpg"));
                }
                OutputStream stream = null;
                try {
                    // A failed write is swallowed, and the flow continues to upload whatever is at
                    // saveUri.
                    stream = getContentResolver().openOutputStream(saveUri);
                    if (stream != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.write(data);  //将RAW格式的原始图像写入
                    }
                } catch (IOException e) {
                    // ignore
                } finally {
                    GS_IO.close(stream);
                }
                detectInfo.setSaveUri(saveUri);
                // Blocks this worker thread. The returned path is stored as is, together with the
                // picture type used for the upload.
                String path = ImageUploader.uploadSync(110, saveUri);
                detectInfo.setPicContent(path);
                detectInfo.setPicType(110);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // imgSaved is only changed on the UI thread, where the click listener
                        // reads it.
                        imgSaved = true;
                        onSavePhoto();
                    }
                });
            }
        }.start();
    }

    /**
     * Order matters: save the file, show it on the UI thread, upload synchronously, then hand the
     * uploaded path to recognition. Each later step needs the one before it.
     */
    private void saveLicenseAndDetect(final byte[] data) {
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Ymmlog.i(TAG, "saveLicenseAndDetect,cutSwithIsOn=" + cutSwithIsOn);
                if (TextUtils.equals(cutSwithIsOn, "0")) {
                    Rect rect = new Rect();
                    // The card mask's layout bounds go through camera.getCameraRect, and the
                    // rounded result is used as the crop rectangle in the decoded frame.
                    RectF mask = new RectF(cardMask.getLeft(), cardMask.getTop(), cardMask.getRight(), cardMask.getBottom());
                    RectF cameraRect = new RectF();
                    camera.getCameraRect(mask, cameraRect);
                    cameraRect.round(rect);
                    // Clamps the bottom and right edges so the crop width and height do not run
                    // past the decoded bitmap.
                    if (rect.bottom > bitmap.getHeight()) {
                        rect.bottom = bitmap.getHeight();
                    }
                    if (rect.right > bitmap.getWidth()) {
                        rect.right = bitmap.getWidth();
                    }
                    bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                    // Same fit-inside scaling as savePhoto. For example, a 1400x1000 crop against
                    // 960x672 gives ratio max(1.458, 1.488) ≈ 1.488 and ends up about 940x672.
                    if (bitmap.getWidth() > sizeW || bitmap.getHeight() > sizeH) {
                        double ratio = Math.max((double) bitmap.getWidth() / sizeW, (double) bitmap.getHeight() / sizeH);
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio),
                                (int) (bitmap.getHeight() / ratio), false);
                    }
                }
                if (saveUri == null) {
                    saveUri = Uri
                            .fromFile(new File(CaptureFileUtils.getTempFilePath(ContextUtil.get()) + System.currentTimeMillis() + ".jpg"));
                }
                OutputStream stream = null;
                try {
                    stream = getContentResolver().openOutputStream(saveUri);
                    if (stream != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.write(data);  //将RAW格式的原始图像写入
                    }
                } catch (IOException e) {
                    // ignore
                } finally {
                    GS_IO.close(stream);
                }
                detectInfo.setSaveUri(saveUri);
                // Posted before the upload so the captured license replaces the preview while the
                // blocking upload and recognition are still running.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgSaved = true;
                        onSaveLicense();
                    }
                });
                String path = ImageUploader.uploadSync(201, saveUri);
                // An empty upload path stops the flow here. The spinner is hidden and the failure
                // dialog offers retry or returning without recognition.
                if (TextUtils.isEmpty(path)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading.hide();
                            onLicenseDetectFail("图片上传失败，请检查您的网络后重试。");
                        }
                    });
                    return;
                }
                detectInfo.setPicContent(path);
                detectInfo.setPicType(201);
                // Called on this worker thread. With OCR on, the request itself is only enqueued,
                // and its callbacks drive the dialogs.
                try2DetectLicense(path);
            }
        }.start();
    }

    /**
     * Uses the path returned by the upload, not the local URI, as recognition input.
     */
    private void try2DetectLicense(String path) {
        if (!enableOcrService) { // 如果不要求ocr结果，直接返回
            setResult(-1, new Intent().putExtra(RESULT_DETECT_INFO, detectInfo));
            finish();
            return;
        }
        UserCenterApi api = UcApi.getNetwork().getService(UserCenterApi.class);
        api.call(new DetectVehicleLicenseRequest(from, path))
                .enqueue(new SilentCallback<DetectVehicleLicenseResult>() {
                    @Override
                    public void onBizSuccess(DetectVehicleLicenseResult data) {
                        // A successful call with an empty body is treated as a recognition
                        // failure, with retry offered.
                        if (data == null) {
                            onLicenseDetectFail("图片识别失败，请重试识别。");
                        } else {
                            onLicenseDetectResult(data);
                        }
                    }

                    @Override
                    public void onComplete(Call<DetectVehicleLicenseResult> call) {
                        // Runs after both success and error, so the spinner is always hidden once
                        // the request settles.
                        super.onComplete(call);
                        loading.hide();
                    }

                    @Override
                    public void onError(Call<DetectVehicleLicenseResult> call, ErrorInfo error) {
                        super.onError(call, error);
                        try {
                            // Error responses may still carry a result body. If it asks for
                            // confirmation, the retry dialog shows its message; otherwise it is
                            // handled like a normal result. Without a body, nothing beyond the
                            // default error handling happens.
                            Response response = error.getResponse();
                            if (response != null) {
                                DetectVehicleLicenseResult detectResult = (DetectVehicleLicenseResult) response.body();
                                if (detectResult != null) {
                                    if (detectResult.shouldShowConfirm()) {
                                        onLicenseDetectFail(detectResult.getErrorMsg());
                                    } else {
                                        onLicenseDetectResult(detectResult);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LightSensorManager.getInstance().stop();
        if (camera != null && camera.isOpenFlash()) {
            camera.closeFlash();
        }
        if (camera != null && camera.isPreviewing()) {
            camera.stopPreview();
        }
    }

    /**
     * Any camera device error shows a toast and closes the page without setting a result.
     */
    private OopsListener oops = new OopsListener() {
        @Override
        public void oops(Throwable throwable) {
            ToastUtil.showToast(DetectVehicleLicenseActivity.this, "调用设备错误，请重启或更换手机尝试。");
            finish();
        }
    };

    /**
     * PAGENAME is the alias used for page-view tracking.
     */
    @Override
    public String getPageAlias() {
        return PAGENAME;
    }
}
