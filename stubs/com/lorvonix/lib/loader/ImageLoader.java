package com.lorvonix.lib.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Stand-in for the host's image loader: the same builder calls, handed on to Glide.
 */
public final class ImageLoader {

    private final Context context;
    private Object model;
    private RequestOptions options = new RequestOptions();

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

    public ImageLoader centerCrop() {
        options = options.centerCrop();
        return this;
    }

    public ImageLoader size(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    public ImageLoader placeHolder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    public ImageLoader errorPlaceHolder(int resId) {
        options = options.error(resId);
        return this;
    }

    public void into(ImageView view) {
        RequestBuilder<?> request = Glide.with(context).load(model);
        request.apply(options).into(view);
    }
}
