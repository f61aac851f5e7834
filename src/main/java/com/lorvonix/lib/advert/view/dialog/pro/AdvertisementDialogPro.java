/*
 * Builds and shows a one-ad pop-up from a list of ads. The host sets the optional listeners and
 * lifecycle binding, then calls onAdDataReady, which builds a picture with a close label, sets it
 * as content, may tie dismissal to the activity's destruction, shows the dialog and reports a
 * view. The picture path reports a click, calls the host listener, routes the link and dismisses.
 * The close path calls its listener and dismisses without a report.
 */
package com.lorvonix.lib.advert.view.dialog.pro;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorvonix.lib.advert.data.Advertisement;
import com.lorvonix.lib.advert.data.log.AdvertDebugLogger;
import com.lorvonix.lib.advert.service.AdvertService;
import com.lorvonix.lib.advert.view.AdvertUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;

import java.util.List;

/**
 * A pop-up ad: the first ad's picture with a close button. A click on the picture opens the ad's
 * link; both the picture and the close button dismiss the dialog after telling their listener.
 */
public class AdvertisementDialogPro extends Dialog {

    private final FragmentActivity activity;
    /**
     * Read only inside onAdDataReady, so it must be set before that call to have any effect.
     */
    private boolean bindLifecycleEnable;
    private View.OnClickListener onClickAdvertListener;
    private View.OnClickListener onClickCloseListener;

    public AdvertisementDialogPro(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        // The title feature has to be requested before any content is set. It happens here because
        // onAdDataReady calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Dismisses the dialog when its activity is destroyed.
     */
    public void setBindLifecycleEnable(boolean bindLifecycleEnable) {
        this.bindLifecycleEnable = bindLifecycleEnable;
    }

    public void setOnClickAdvertListener(View.OnClickListener onClickAdvertListener) {
        this.onClickAdvertListener = onClickAdvertListener;
    }

    public void setOnClickCloseListener(View.OnClickListener onClickCloseListener) {
        this.onClickCloseListener = onClickCloseListener;
    }

    /**
     * Shows the first of the ads, if any and the activity is still active.
     *
     * @param from where the ads came from (1: the server)
     */
    public void onAdDataReady(int from, List<Advertisement> adverts) {
        AdvertDebugLogger.d("dialog", "onAdDataReady from " + from);
        // A null list, an empty list, or a finishing or destroyed activity each end the call with
        // nothing shown or reported.
        if (adverts == null || adverts.isEmpty() || !AdvertUtil.isActive(activity)) {
            return;
        }
        final Advertisement advert = adverts.get(0);
        FrameLayout root = new FrameLayout(activity);
        ImageView picture = new ImageView(activity);
        picture.setAdjustViewBounds(true);
        // The picture spans the full width, and its height follows the image's proportions because
        // adjustViewBounds lets the view resize to keep them.
        root.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.with(activity).load(advert.getPictureUrl()).into(picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertService.report("click", advert, "dialog", 0);
                // The listener fields are read at click time, so setting them after the dialog is
                // shown still takes effect.
                if (onClickAdvertListener != null) {
                    onClickAdvertListener.onClick(v);
                }
                if (!TextUtils.isEmpty(advert.getUrl())) {
                    Intent intent = Router.route(activity, Uri.parse(advert.getUrl()));
                    // When the router finds no target, the click is still reported and the dialog
                    // still closes.
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                }
                dismiss();
            }
        });
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(24, 12, 24, 12);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCloseListener != null) {
                    onClickCloseListener.onClick(v);
                }
                dismiss();
            }
        });
        setContentView(root);
        // Called after setContentView so that the window spans the screen width and wraps the
        // content's height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (bindLifecycleEnable) {
            activity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // Each call with binding on adds another observer. The isShowing check keeps a
                    // dismiss from running on a dialog that is already closed.
                    if (event == Lifecycle.Event.ON_DESTROY && isShowing()) {
                        dismiss();
                    }
                }
            });
        }
        show();
        // The view is reported only after show, so a call that returns early never counts a view.
        AdvertService.report("view", advert, "dialog", 0);
    }
}
