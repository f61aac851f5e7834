/*
 * asRoute stores the incoming picture uri in this instance and returns the instance itself, so
 * each routed picture overwrites input before the invoke runs. invokeInternal runs crop on the io
 * scheduler and posts the result to the main thread. crop decodes the whole picture, cuts the
 * largest centred rectangle of the chosen aspect, and scales it down, never up, to fit within
 * width by height. It writes a quality-90 JPEG into the capture folder; any IOException,
 * RuntimeException or OutOfMemoryError yields null.
 */
package com.fentadex.logistics.verify.toolkit.invoke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fentadex.logistics.verify.util.CaptureFileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.InvokeImpl;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Route;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GS_IO;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picture to the frame of an ID photo (square) or of a card (85.6 x 54), centred, scaled
 * down to fit the size; the result is the uri of the cropped JPEG, null when the picture can't be
 * read.
 */
public class ImageCropInvoke extends InvokeImpl<Context, Uri> {

    private static final float ID_ASPECT = 1f;
    /**
     * Width over height of a card, about 1.585.
     */
    private static final float CARD_ASPECT = 85.6f / 54f;

    private Uri input;
    private float aspect = ID_ASPECT;
    /**
     * Default bounds are 640 by 640 until setSize changes them.
     */
    private int width = 640;
    private int height = 640;

    public ImageCropInvoke set4ID() {
        aspect = ID_ASPECT;
        return this;
    }

    public ImageCropInvoke set4Card() {
        aspect = CARD_ASPECT;
        return this;
    }

    public ImageCropInvoke setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Route<Context, Uri, Uri> asRoute() {
        return new Route<Context, Uri, Uri>() {
            @Override
            public Invoke<Context, Uri> route(Uri picture) {
                input = picture;
                return ImageCropInvoke.this;
            }
        };
    }

    /** Crops on the io scheduler; the result comes on the main thread. */
    @Override
    protected void invokeInternal(final Context context) {
        MBSchedulers.io().schedule(new Action() {
            @Override
            public void action() {
                final Uri cropped = crop(context);
                // setResult is called on the main thread, whichever io thread did the crop.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setResult(cropped);
                    }
                });
            }
        });
    }

    private Uri crop(Context context) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(input);
            Bitmap picture = BitmapFactory.decodeStream(in);
            if (picture == null) {
                return null;
            }
            int w = picture.getWidth();
            int h = picture.getHeight();
            // The wider side is trimmed to the aspect. For a 4000x3000 picture with the card
            // aspect, 3000 × 1.585 = 4755 is not over 4000, so h becomes round(4000 / 1.585) =
            // 2523 and the crop starts 238px down. With the ID aspect, w becomes 3000 and the crop
            // starts 500px in.
            if (w > h * aspect) {
                w = Math.round(h * aspect);
            } else {
                h = Math.round(w / aspect);
            }
            Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
            // The scale is capped at 1, so small pictures are never enlarged. For 4000x2523 within
            // 640x640 it is min(0.16, 0.254) = 0.16, giving 640x404; Math.max keeps each side at
            // least 1px.
            float scale = Math.min(1f, Math.min((float) width / w, (float) height / h));
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
            // The timestamp in the name gives each crop its own file in the capture folder.
            Uri output = Uri.fromFile(new File(CaptureFileUtils.getTempFilePath(context) + "crop_" + System.currentTimeMillis() + ".jpg"));
            out = context.getContentResolver().openOutputStream(output);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return output;
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            return null;
        } finally {
            // Both streams are closed on every path, including the early null return and the
            // catch.
            GS_IO.close(in);
            GS_IO.close(out);
        }
    }
}
