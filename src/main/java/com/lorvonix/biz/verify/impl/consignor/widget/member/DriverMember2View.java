/*
 * Binds up to two optional driver membership cards, a benefit card and an mb card, into a vertical
 * layout inflated from a resource. Construction wraps the context, inflates the layout and caches
 * the child views. refreshDriverMemember2View then takes both data objects and sets visibility,
 * background images, texts and tap handlers for each card, so it can only run once init has filled
 * the fields. A divider appears only when both cards are shown, and the whole view collapses when
 * neither is given.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvonix.biz.verify.data.BaseUserProfile;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.dimension.scale.ScaleDisplayUtils;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

public class DriverMember2View extends LinearLayout {

    private View divider;

    private LinearLayout benefitContainer;
    private TextView benefitTitle;
    private TextView benefitSubtitle;

    private LinearLayout mbContainer;
    private TextView mbTitle;
    private TextView mbSubtitle;

    private Context mContext;
    private String mPageName = "user_center";

    public DriverMember2View(Context context) {
        // The one- and two-argument constructors pass a wrapped context down the chain, so any
        // construction path ends in the three-argument constructor, which runs init.
        this(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), null);
    }

    public DriverMember2View(Context context, AttributeSet attrs) {
        this(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs, 0);
    }

    public DriverMember2View(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing the wrapped context to super makes getContext(), used below for inflating and
        // for Glide, return that context.
        super(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs, defStyleAttr);
        mContext = ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify");
        init();
    }

    private void init() {
        // With this view as parent, the inflated children are attached directly to it, so the
        // findViewById calls below only find them after this line has run.
        LayoutInflater.from(getContext()).inflate(R.layout.verify_mine_driver_member_2view, this);
        setOrientation(LinearLayout.VERTICAL);

        benefitContainer = findViewById(R.id.benefit_driver_container);
        benefitTitle = findViewById(R.id.tv_title);
        benefitSubtitle = findViewById(R.id.tv_subtitle);
        divider = findViewById(R.id.divider);

        mbContainer = findViewById(R.id.mb_driver_container);
        mbTitle = findViewById(R.id.tv_mb_title);
        mbSubtitle = findViewById(R.id.tv_mb_subtitle);
    }

    public void refreshDriverMemember2View(BaseUserProfile.MememberViewData driverBenefit, BaseUserProfile.MememberViewData driverMb) {

        // Returning here leaves the child views as the previous refresh set them, since they are
        // hidden with the parent anyway.
        if (driverBenefit == null && driverMb == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Example: benefit present and mb null leaves the divider and the mb container gone, with
        // only the benefit card visible.
        if (driverBenefit != null && driverMb != null) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }

        if (driverBenefit == null) {
            benefitContainer.setVisibility(GONE);
        } else {
            benefitContainer.setVisibility(VISIBLE);

            // The image is fetched asynchronously at 100 by 50 dp converted to pixels, and the
            // target sets it as the container background once it is ready. An empty URL starts no
            // load, so any background from an earlier refresh stays in place.
            if (!TextUtils.isEmpty(driverBenefit.getBackgroundImage())) {
                Glide.with(getContext()).load(driverBenefit.getBackgroundImage())
                        .override(DensityUtil.dip2px(getContext(), 100), DensityUtil.dip2px(getContext(), 50))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource,
                                                        Transition<? super Drawable> transition) {
                                benefitContainer.setBackground(resource);
                            }
                        });
            }

            if (!TextUtils.isEmpty(driverBenefit.getTitle())) {
                benefitTitle.setVisibility(View.VISIBLE);
                benefitTitle.setText(driverBenefit.getTitle());
            } else {
                // INVISIBLE rather than GONE keeps the title's space, so the card layout does not
                // shift when the text is missing.
                benefitTitle.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(driverBenefit.getSubTitle())) {
                benefitSubtitle.setVisibility(View.VISIBLE);
                benefitSubtitle.setText(driverBenefit.getSubTitle());
            } else {
                benefitSubtitle.setVisibility(View.INVISIBLE);
            }

            // Each refresh replaces the listener, which captures the current data object. A tap
            // with an empty skip URL does nothing; otherwise the URL goes to XRouter.resolve and
            // the result is started with the same context.
            benefitContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(driverBenefit.getSkipUrl())) {
                        return;
                    }
                    XRouter.resolve(getContext(), driverBenefit.getSkipUrl()).start(getContext());
                }
            });
        }

        if (driverMb == null) {
            mbContainer.setVisibility(View.GONE);
        } else {
            mbContainer.setVisibility(View.VISIBLE);

            // Same loading path as the benefit card, but decoded at 200 by 70 dp. An empty URL
            // again leaves any earlier background unchanged.
            if (!TextUtils.isEmpty(driverMb.getBackgroundImage())) {
                Glide.with(getContext()).load(driverMb.getBackgroundImage())
                        .override(DensityUtil.dip2px(getContext(), 200), DensityUtil.dip2px(getContext(), 70))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource,
                                                        Transition<? super Drawable> transition) {
                                mbContainer.setBackground(resource);
                            }
                        });
            }

            if (!TextUtils.isEmpty(driverMb.getTitle())) {
                mbTitle.setVisibility(View.VISIBLE);
                mbTitle.setText(driverMb.getTitle());
            } else {
                // Like the benefit title, an empty value hides the text but keeps its space.
                mbTitle.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(driverMb.getSubTitle())) {
                mbSubtitle.setVisibility(View.VISIBLE);
                mbSubtitle.setText(driverMb.getSubTitle());
            } else {
                // The subtitle keeps its space in the same way when empty.
                mbSubtitle.setVisibility(View.INVISIBLE);
            }

            // Same guard and routing as the benefit card, reading the skip URL from the mb data
            // when tapped.
            mbContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(driverMb.getSkipUrl())) {
                        return;
                    }
                    XRouter.resolve(getContext(), driverMb.getSkipUrl()).start(getContext());
                }
            });
        }
    }
}
