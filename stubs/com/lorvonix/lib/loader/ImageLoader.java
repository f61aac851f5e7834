package com.lorvonix.lib.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Stand-in for the host's image loader: the same builder calls, handed on to Glide, the view's
 * current picture kept as the placeholder and error picture when the caller gives no placeholder;
 * the synchronous JPEG encoding (loadAsBytesSync) uses BitmapFactory.
 */
public final class ImageLoader {

    private final Context context;
    private Object model;
    private RequestOptions options = new RequestOptions();
    private int width;
    private int height;
    private int quality = 100;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        model = url;
        return this;
    }

    public ImageLoader load(byte[] data) {
        model = data;
        return this;
    }

    public ImageLoader load(File file) {
        model = file;
        return this;
    }

    /** The size to load at: into() overrides Glide's, loadAsBytesSync scales down to fit in it. */
    public ImageLoader size(int width, int height) {
        this.width = width;
        this.height = height;
        options = options.override(width, height);
        return this;
    }

    /** The JPEG quality (0-100) of loadAsBytesSync. */
    public ImageLoader quality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageLoader centerCrop() {
        options = options.centerCrop();
        return this;
    }

    public ImageLoader placeHolder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    public ImageLoader placeHolder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    /** Rounds the image's corners by radius pixels. */
    public ImageLoader round(int radius) {
        options = options.transform(new RoundedCorners(radius));
        return this;
    }

    public ImageLoader errorPlaceHolder(int resId) {
        options = options.error(resId);
        return this;
    }

    /**
     * Glide clears the view before a load; without the caller's placeholder the view's current
     * picture (its layout's) stays as the placeholder and the error picture.
     */
    public void into(ImageView view) {
        RequestBuilder<?> request = Glide.with(context).load(model);
        if (options.getPlaceholderId() == 0 && options.getPlaceholderDrawable() == null) {
            options = options.placeholder(view.getDrawable()).error(view.getDrawable());
        }
        request.apply(options).into(view);
    }

    /**
     * The image file (a File or a path) as JPEG bytes, scaled down to fit the size if one is
     * set; null when it can't be decoded.
     */
    public byte[] loadAsBytesSync() {
        Bitmap bitmap = BitmapFactory.decodeFile(model instanceof File ? ((File) model).getAbsolutePath() : String.valueOf(model));
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0) {
            float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
