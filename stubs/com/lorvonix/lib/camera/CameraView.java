package com.lorvonix.lib.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the host camera library's preview view. A device camera is not rebuilt: the preview
 * is a grey area, and a photo is a plain grey JPEG of the asked size (the back camera's a shade
 * lighter than the front one's), handed to the callback on the main thread. Without the camera
 * permission the preview fails as a real camera would, through the oops listener.
 */
public class CameraView extends FrameLayout {

    static final String BACK = "back";
    static final String FRONT = "front";

    private String facing = BACK;
    private PhotoTask photoTask = new PhotoTask.Builder().build();
    private OopsListener oopsListener;
    private boolean previewing;
    private boolean flash;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setOopsListener(OopsListener listener) {
        oopsListener = listener;
    }

    public void setCamera(CameraObj camera) {
        facing = camera.facing;
    }

    /** "front" or "back". */
    public void setCamera(String facing) {
        this.facing = FRONT.equals(facing) ? FRONT : BACK;
    }

    public void setPhotoTask(PhotoTask task) {
        photoTask = task;
    }

    public void startPreview() {
        if (!PermissionHelper.hasCameraPermission(getContext())) {
            previewing = false;
            if (oopsListener != null) {
                oopsListener.oops(new SecurityException("no camera permission"));
            }
            return;
        }
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void autoFocus() {
    }

    public void switchCamera() {
        facing = isFrontCamera() ? BACK : FRONT;
        flash = false;
    }

    public boolean isFrontCamera() {
        return FRONT.equals(facing);
    }

    /** The front camera has no flash. */
    public void openFlash() {
        flash = !isFrontCamera();
    }

    public void closeFlash() {
        flash = false;
    }

    public boolean isOpenFlash() {
        return flash;
    }

    /** Maps a rectangle in this view's coordinates onto the photo's pixels. */
    public void getCameraRect(RectF viewRect, RectF photoRect) {
        float sx = getWidth() > 0 ? (float) photoTask.width / getWidth() : 1f;
        float sy = getHeight() > 0 ? (float) photoTask.height / getHeight() : 1f;
        photoRect.set(viewRect.left * sx, viewRect.top * sy, viewRect.right * sx, viewRect.bottom * sy);
    }

    public void takePhoto(final PhotoCallback callback) {
        if (!previewing) {
            if (oopsListener != null) {
                oopsListener.oops(new IllegalStateException("preview not started"));
            }
            return;
        }
        final PhotoTask task = photoTask;
        Bitmap bitmap = Bitmap.createBitmap(task.width, task.height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(isFrontCamera() ? Color.GRAY : Color.LTGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] jpeg = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPhotoTaken(task);
                callback.onPhotoReady(task, jpeg);
            }
        });
    }
}
