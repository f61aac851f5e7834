/*
 * Captures a head photo with the device camera and hands it back to the caller as a cropped JPEG,
 * compressed to aim for 100 KB. startFunc checks for cameras, opens the front camera when more
 * than one exists, wires the buttons and starts the preview. A capture delivers bytes to
 * photoCallback, which moves decoding, rotating, cropping and compressing onto an IO scheduler. It
 * then finishes with RESULT_OK carrying the output Uri, or with RESULT_CANCELED. Camera errors
 * show a toast and finish, and onDestroy releases the light sensor, flash and preview.
 */
package com.lorvonix.biz.verify.datasource.impl.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.fentadex.logistics.verify.util.CaptureFileUtils;
import com.fentadex.logistics.verify.util.LightSensorManager;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.lib.camera.CameraObj;
import com.lorvonix.lib.camera.CameraView;
import com.lorvonix.lib.camera.OopsListener;
import com.lorvonix.lib.camera.PhotoCallback;
import com.lorvonix.lib.camera.PhotoTask;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GS_IO;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.dimension.scale.ScaleDisplayUtils;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.List;

public class AvaterTakePhotoActivity extends YmmCompatActivity{
    private static final String PAGENAME = "Avater_take_headImage";
    private static final String TAG = "AvaterTakePhotoActivity";

    private static final String PARAM_OUTPUT_SIZE = "param_size";

    private static final int PARAM_SIZE = 640;

    private static final int PICTURE_SIZE_LIMIT = 100 * 1024;

    /**
     * Destination for the JPEG. It comes from the caller's MediaStore.EXTRA_OUTPUT extra, is
     * otherwise set to a temp file Uri during compression, and is returned in the RESULT_OK
     * intent.
     */
    private Uri mSaveUri;
    private LoadingView mLoading;
    private View mBtnCapture;
    private View mBtnCancel;
    private ImageView mBtnSwitch;
    private CameraView mCamera;
    @Override
    public Resources getResources() {
        // Wraps the base resources in the scaling proxy, so the layout and the display metrics
        // read in startFunc both come through it.
        return ScaleDisplayUtils.getPluginResourceProxy(this, super.getResources());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFunc();
    }

    private void startFunc(){
        List<CameraObj> cameraObjs = CameraObj.getAll(this);
        // With no camera found the activity toasts and finishes before any view or mCamera is set,
        // which is why onDestroy null-checks mCamera.
        if(cameraObjs.size() <= 0){
            ToastUtil.showToast(this, getString(R.string.hint_camera_no_back));
            finish();
            return;
        }
        LightSensorManager.getInstance().start(this);
        Intent args = getIntent();

        mSaveUri = args.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        setContentView(R.layout.activity_avater_take_photo);
        mLoading = findViewById(R.id.loading);
        mBtnCapture = findViewById(R.id.btn_capture);
        mBtnSwitch = (ImageView) findViewById(R.id.iv_swith_camera);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCapture.setOnClickListener(clickListener);
        mBtnCancel.setOnClickListener(clickListener);
        mBtnSwitch.setOnClickListener(clickListener);

        mCamera = findViewById(R.id.camera);
        mCamera.setOopsListener(oopsListener);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The photo task is sized to the full screen in pixels, as reported by the proxied
        // resources.
        mCamera.setPhotoTask(new PhotoTask.Builder().setSize(metrics.widthPixels, metrics.heightPixels).build());

        // More than one camera is treated as meaning a front camera exists; a single camera is
        // opened as back.
        if(cameraObjs.size() > 1){
            mCamera.setCamera("front");

        }else{
            mCamera.setCamera("back");
        }
        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCamera.autoFocus();
            }
        });
        mCamera.startPreview();
        reportView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_cancel) {
                finish();
                reportClick("cancel");
            } else if (id == R.id.btn_capture) {
                mCamera.takePhoto(photoCallback);
                // Neither button is re-enabled in this activity, so no second takePhoto or cancel
                // can start while the first photo is being processed.
                mBtnCapture.setEnabled(false);
                mBtnCancel.setEnabled(false);
                reportClick("capture");
            } else if (id == R.id.iv_swith_camera) {
                mCamera.switchCamera();
                // isFrontCamera is read after the switch, so the logged value is the camera now in
                // use.
                reportSwitchCameraClick("switchCamera", mCamera.isFrontCamera() ? "front" : "back");
            }
        }
    };

    private PhotoCallback photoCallback = new PhotoCallback() {
        @Override
        public void onPhotoReady(PhotoTask photoTask, byte[] result) {
                // Null or empty bytes skip saving and finish with RESULT_CANCELED and an empty
                // intent.
                if(result != null && result.length > 0){
                saveImageAndBack(result);
                }else{
                setResult(RESULT_CANCELED,new Intent());
                finish();
                }
        }

        @Override
        public void onPhotoTaken(PhotoTask photoTask) {
        }
    };

    private OopsListener oopsListener = new OopsListener() {
        @Override
        public void oops(Throwable throwable) {
            ToastUtil.showToast(AvaterTakePhotoActivity.this,getString(R.string.hint_camera_device_error));
            finish();
        }
    };

    private void saveImageAndBack(byte[] data){
        mLoading.show();
        // Decoding and compressing run on the IO scheduler, and the loading view shown above stays
        // up until the activity finishes.
        MBSchedulers.io().schedule(new Action(){
            @Override
            public void action(){
                boolean saved;
                try {
                    saved = getCompressedBitmap(data);
                } catch (OutOfMemoryError e) {
                    saved = false;
                }
                if(saved){
                    setResult(RESULT_OK,new Intent().putExtra(MediaStore.EXTRA_OUTPUT,mSaveUri));
                    finish();
                }else{
                    setResult(RESULT_CANCELED,new Intent());
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LightSensorManager.getInstance().stop();
        // mCamera is null when startFunc returned early because no camera was found.
        if(mCamera != null && mCamera.isOpenFlash()){
            mCamera.closeFlash();
        }
        if(mCamera != null && mCamera.isPreviewing()){
            mCamera.stopPreview();
        }
    }

    private boolean getCompressedBitmap(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix mat = new Matrix();
        // The quarter-turn rotation is -90 degrees for the front camera and 90 for the back,
        // applied before cropping.
        if (mCamera.isFrontCamera()) {
            mat.setRotate(-90);
        } else {
            mat.setRotate(90);
        }
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, false);
        //剪掉顶部和底部
        Bitmap cropped = Bitmap.createBitmap(bmp, 0, bmp.getHeight() * 15 / 100, bmp.getWidth(), bmp.getHeight() * 70 / 100);
        // The crop keeps the middle 70% of rows: for a rotated height of 1000 it starts at row 150
        // and takes 700 rows. Only cropped is used after this point, so the two earlier bitmaps
        // are recycled.
        bitmap.recycle();
        bmp.recycle();
        ByteArrayOutputStream out = null;
        OutputStream outputStream = null;
        try {
            out = new ByteArrayOutputStream();
            // best quality
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // 循环图片压缩，直到等于100K或者小于
            int quality = 90;
            // After the quality-100 pass, each pass that is still over the limit re-encodes at 90,
            // 85, 80 and so on. The last quality tried is 15, after which quality becomes 10 and
            // the loop stops, so the result can still exceed 100 KB.
            while (out.toByteArray().length > PICTURE_SIZE_LIMIT && quality > 10) {
                out.reset();
                cropped.compress(Bitmap.CompressFormat.JPEG, quality, out);
                quality -= 5;
            }
            if ( mSaveUri == null) {
                //如果使用者没提供 返回文件路径，使用本地临时路径
                mSaveUri = Uri.fromFile(new File(CaptureFileUtils.getTempFilePath(ContextUtil.get()) + System.currentTimeMillis()));
            }
            // Any exception from opening or writing, including a null stream, is caught below and
            // makes the method return false.
            outputStream = getContentResolver().openOutputStream(mSaveUri);
            outputStream.write(out.toByteArray());
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here on the success path and on the failure path.
            GS_IO.close(outputStream);
            GS_IO.close(out);
        }
        return false;
    }

    private void reportView() {
        YmmLogger.commonLog()
                .page(PAGENAME)
                .elementPageView()
                .view()
                .enqueue();
    }

    private void reportClick(String elementId) {
        YmmLogger.commonLog()
                .page(PAGENAME)
                .elementId(elementId)
                .tap()
                .enqueue();
    }

    /**
     * elementId is used as the parameter key with cameraType as its value, while the logged
     * element itself is fixed as "camera".
     */
    private void reportSwitchCameraClick(String elementId, String cameraType) {
        YmmLogger.commonLog()
                .page(PAGENAME)
                .elementId("camera")
                .tap()
                .param(elementId, cameraType)
                .enqueue();
    }
}
