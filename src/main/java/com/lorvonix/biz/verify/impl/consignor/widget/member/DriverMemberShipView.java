/*
 * Shows a driver membership card built from the JSON held in a DriverUserProfile, or hides the
 * card when there is nothing to show. Each constructor wraps the given context with
 * ScaleDisplayUtils for the verify plugin and passes it to initViews, which inflates the card
 * layout into this view and keeps its four child views. refreshDriverMember parses the member JSON
 * and fills the background, button, tip badge and main text, sends an exposure event, and installs
 * a click handler. The click handler reports a tap under the page name from setPageName, so that
 * should be set before the user can click.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.data.DriverMemberShipCharge;
import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.dimension.scale.ScaleDisplayUtils;
import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

public class DriverMemberShipView extends LinearLayout {

    private View container;
    private TextView submit;
    private TextView tipTag;
    private TextView memberContent;

    /**
     * Page name sent with tap events; it stays "user_center" unless setPageName is called, and it
     * is read at click time, so a later change still applies.
     */
    private String pageNanme = "user_center";

    public DriverMemberShipView(Context context) {
        // The wrapped context is used both for the LinearLayout itself and for inflation, so the
        // layout resources resolve the same way as this view.
        super(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), null);
        initViews(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"));
    }

    public DriverMemberShipView(Context context, AttributeSet attrs) {
        super(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs);
        initViews(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"));
    }

    public DriverMemberShipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs, defStyleAttr);
        initViews(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"));
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout directly as children of this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.verify_driver_membership_container, this);
        container = view.findViewById(R.id.root_view);
        submit = view.findViewById(R.id.btn_submit);
        tipTag = view.findViewById(R.id.tv_tips);
        memberContent = view.findViewById(R.id.tv_membercontent);
    }

    public void setPageName(String pageNanme) {
        this.pageNanme = pageNanme;
    }

    /**
     * Can be called repeatedly; each call resets the visibility of the card and its children from
     * the new data and replaces the click listener, and isFirst decides whether an exposure event
     * is sent.
     */
    public void refreshDriverMember(DriverUserProfile driverUserProfile, boolean isFirst, IPage iPage) {
        if (driverUserProfile != null && driverUserProfile.getDriverMember() != null) {
            // A null profile, a null member string, or JSON that parses to null all end with the
            // whole card set to GONE.
            DriverMemberShipCharge driverMemberShipCharge = JsonUtil.fromJson(driverUserProfile.getDriverMember(), DriverMemberShipCharge.class);
            if (driverMemberShipCharge == null) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            // The background loads only when a URL is given and the context's lifecycle is active;
            // the image is sized to 300 by 65 dp and set on the container when ready, so it
            // appears after this method returns.
            if (!TextUtils.isEmpty(driverMemberShipCharge.getBgPic()) && LifecycleUtils.isActivate(getContext())) {
                Glide.with(this)
                        .load(driverMemberShipCharge.getBgPic())
                        .override(DensityUtil.dip2px(getContext(), 300), DensityUtil.dip2px(getContext(), 65))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                container.setBackground(resource);
                            }
                        });
            }
            if (!TextUtils.isEmpty(driverMemberShipCharge.getButtonTitle())) {
                submit.setVisibility(VISIBLE);
                submit.setText(driverMemberShipCharge.getButtonTitle());
            } else {
                submit.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(driverMemberShipCharge.getTips())) {
                // The fixed badge image loads only while the lifecycle is active, but the tip text
                // is set either way.
                if (LifecycleUtils.isActivate(getContext())) {
                    Glide.with(getContext()).load("https://imagecdn.ymm56.com/ymmfile/static/resource/89832bba-7b84-4ccc-bcf0-af8e225ba497.webp").into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            tipTag.setBackground(resource);
                        }
                    });
                }
                tipTag.setVisibility(VISIBLE);
                tipTag.setText(driverMemberShipCharge.getTips());
            } else {
                tipTag.setVisibility(GONE);
            }

            // Made visible first so that text left hidden by an earlier refresh shows again, then
            // hidden just below when the new text is empty.
            memberContent.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(driverMemberShipCharge.getText())) {
                memberContent.setVisibility(GONE);
            } else if (driverMemberShipCharge.getText().contains("%s") && (driverMemberShipCharge.getTextBold() != null)) {
                // Splitting at most once keeps all text after the first "%s"; any later "%s" is
                // then removed. Example: "Save %s now" with bold "¥5" gives "Save ¥5 now", with
                // the span covering 5 to 7.
                String[] arr = driverMemberShipCharge.getText().split("%s", 2);
                if (arr.length > 1) {
                    String labelTxtBak = arr[1].replace("%s", "");
                    String labelTxt = arr[0] + driverMemberShipCharge.getTextBold() + labelTxtBak;

                    int redStartPosition = arr[0].length();
                    int redEndPosition = redStartPosition + driverMemberShipCharge.getTextBold().length();

                    SpannableString builder = new SpannableString(labelTxt);
                    // The bold part is drawn 1.167 times the normal text size; EXCLUSIVE_EXCLUSIVE
                    // keeps the span from growing over text inserted at its edges.
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.167F);
                    builder.setSpan(sizeSpan, redStartPosition, redEndPosition,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    memberContent.setText(builder);
                }
            } else {
                memberContent.setText(driverMemberShipCharge.getText());
            }
            // The exposure event needs a page object and is sent only on the first refresh, so
            // later refreshes do not count again.
            if (iPage != null && isFirst) {
                UcModuleHelper.getTracker().exposure(iPage, "driver_charge_exposure", "driver_charge_exposure")
                        .region("service")
                        .track();
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses cardElementId as the element id and falls back to "driver_charge" when
                    // it is empty.
                    UcModuleHelper.getTracker().tap(pageNanme, TextUtils.isEmpty(driverMemberShipCharge.getCardElementId()) ? "driver_charge" : driverMemberShipCharge.getCardElementId())
                            .region("service")
                            .track();

                    if (!TextUtils.isEmpty(driverMemberShipCharge.getLinkUrl())) {
                        // Navigation happens only when a link is given; the route is resolved and
                        // started with the context from ContextUtil.get(), not this view's
                        // context.
                        XRouter.resolve(ContextUtil.get(), driverMemberShipCharge.getLinkUrl()).start(ContextUtil.get());
                    }
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

}
