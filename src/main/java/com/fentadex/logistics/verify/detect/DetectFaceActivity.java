/*
 * On creation the page either starts the front-camera preview at once or first shows the authorize
 * text, built from the name and card number extras, and waits for the user to agree. Starting the
 * preview goes through a camera-permission check; a refused permission or any camera error shows a
 * toast and finishes the page. The start button takes one photo at a time. When the liveness
 * detector yields face bytes, the preview stops and a loading view shows while the upload runs on
 * the io scheduler. A missing face or a failed upload re-enables the button for another try; a
 * success returns RESULT_OK with the first storage key.
 */
package com.fentadex.logistics.verify.detect;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.biz.verify.impl.common.utils.VerifyStringUtil;
import com.lorvonix.lib.camera.CameraView;
import com.lorvonix.lib.camera.OopsListener;
import com.lorvonix.lib.camera.PermissionHelper;
import com.lorvonix.lib.camera.PhotoCallback;
import com.lorvonix.lib.camera.PhotoTask;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.lib_oss_service.IUploader;
import com.lorvonix.lib.lib_oss_service.UploaderFactory;
import com.lorvonix.lib.liveness.LivenessDetector;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import java.util.Collections;

/**
 * The face check of the person an ID card names: a front-camera shot that the liveness SDK passes
 * is uploaded under the caller's upload business type, and its storage key is the result. With
 * isNeedAuthorizeView the user first agrees to the check on an authorize view.
 */
public class DetectFaceActivity extends CommonActivity {
    public static final String EXTRA_IDCARD_NAME = "idcardName";
    public static final String EXTRA_IDCARD_NUM = "idcardNum";
    public static final String EXTRA_FILE_UPLOAD_BIZ_TYPE = "fileUploadBizType";
    public static final String EXTRA_NEED_AUTHORIZE_VIEW = "isNeedAuthorizeView";
    public static final String RESULT_FACE_KEY = "faceKey";
    private static final int PERMISSION_REQUEST = 102;

    private CameraView camera;
    private View btnStart;

    /**
     * Each extra written here is read back later: name and number for the authorize text, the flag
     * in onCreate, and the business type when uploading.
     */
    public static Intent buildIntent(Context context, String idcardName, String idcardNum, String fileUploadBizType, boolean isNeedAuthorizeView) {
        return new Intent(context, DetectFaceActivity.class)
                .putExtra(EXTRA_IDCARD_NAME, idcardName)
                .putExtra(EXTRA_IDCARD_NUM, idcardNum)
                .putExtra(EXTRA_FILE_UPLOAD_BIZ_TYPE, fileUploadBizType)
                .putExtra(EXTRA_NEED_AUTHORIZE_VIEW, isNeedAuthorizeView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_activity_detect_face);
        camera = findViewById(R.id.camera);
        camera.setCamera("front");
        // The page finishes without calling setResult, so the caller gets RESULT_CANCELED and no
        // face key.
        camera.setOopsListener(new OopsListener() {
            @Override
            public void oops(Throwable throwable) {
                ToastUtil.showToast(DetectFaceActivity.this, getString(R.string.hint_camera_device_error));
                finish();
            }
        });
        btnStart = findViewById(R.id.btn_face_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while a shot is handled; it is enabled again only when
                // no face is found or the upload fails.
                btnStart.setEnabled(false);
                camera.takePhoto(photoCallback);
            }
        });
        final View authorizeView = findViewById(R.id.layout_authorize);
        // The extra defaults to true, so an intent without it shows the authorize view, and the
        // preview waits for the agree tap.
        if (!getIntent().getBooleanExtra(EXTRA_NEED_AUTHORIZE_VIEW, true)) {
            startPreview();
            return;
        }
        // A missing name is shown as empty text; the card number goes through
        // VerifyStringUtil.hideCardNo before display.
        String name = getIntent().getStringExtra(EXTRA_IDCARD_NAME);
        ((TextView) findViewById(R.id.tv_authorize_content)).setText(getString(R.string.verify_face_authorize_content,
                TextUtils.isEmpty(name) ? "" : name, VerifyStringUtil.hideCardNo(getIntent().getStringExtra(EXTRA_IDCARD_NUM))));
        authorizeView.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_authorize_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorizeView.setVisibility(View.GONE);
                startPreview();
            }
        });
    }

    private void startPreview() {
        // Without the permission the preview starts later, in onRequestPermissionsResult, once the
        // user grants it.
        if (PermissionHelper.hasCameraPermission(this)) {
            camera.startPreview();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        // An empty grantResults array (an interrupted request) counts as refused and finishes the
        // page.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            camera.startPreview();
        } else {
            ToastUtil.showToast(this, getString(R.string.hint_no_perm_4_capture));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        camera.stopPreview();
        super.onDestroy();
    }

    /**
     * All work is done in onPhotoReady, which receives the image bytes; onPhotoTaken does nothing.
     */
    private final PhotoCallback photoCallback = new PhotoCallback() {
        @Override
        public void onPhotoTaken(PhotoTask photoTask) {
        }

        @Override
        public void onPhotoReady(PhotoTask photoTask, byte[] data) {
            // A null result means the detector returned no face; the preview keeps running so the
            // user can shoot again.
            byte[] face = LivenessDetector.detect(data);
            if (face == null) {
                ToastUtil.showToast(DetectFaceActivity.this, getString(R.string.verify_face_not_found));
                btnStart.setEnabled(true);
                return;
            }
            // The preview is stopped before the upload so no further frames are captured while it
            // runs. startPreview is called again only if the upload fails.
            camera.stopPreview();
            showLoading();
            upload(face);
        }
    };

    private void upload(byte[] face) {
        final IUploader.BizFile file = new IUploader.BizFile();
        file.fileContent = face;
        // The business type comes from the caller's intent, and the file id is always "face".
        file.bizType = getIntent().getStringExtra(EXTRA_FILE_UPLOAD_BIZ_TYPE);
        file.fileId = "face";
        // The upload blocks, so it runs on the io scheduler. onUploaded touches views, so its call
        // is posted back with runOnUiThread.
        MBSchedulers.io().schedule(new Action() {
            @Override
            public void action() {
                final IUploader.UploadResult result = UploaderFactory.getUploader().upload(Collections.singletonList(file));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onUploaded(result);
                    }
                });
            }
        });
    }

    /** A failed upload lets the user take the shot again. */
    private void onUploaded(IUploader.UploadResult result) {
        // Pairs with the showLoading call in onPhotoReady, so the loading view is hidden on
        // success and on failure.
        hideLoading();
        if (!result.successList.isEmpty()) {
            // Only the first success entry is used; its key becomes the faceKey result.
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FACE_KEY, result.successList.get(0).key));
            finish();
            return;
        }
        ToastUtil.showToast(this, getString(R.string.verify_face_upload_failed));
        // Restarts the preview stopped in onPhotoReady and re-enables the button for another try.
        camera.startPreview();
        btnStart.setEnabled(true);
    }
}
