/*
 * Renders a member-benefits banner from DriverBenefitsData and opens the member page when it is
 * tapped. Each constructor wraps the incoming Context with
 * ScaleDisplayUtils.createKeepScaledPluginContext before passing it on. init then inflates the
 * layout, sets vertical orientation and 14dp side padding, and caches the child views.
 * refreshShort hides the container for null data, or fills in the background, logo, status text
 * and button, loading remote images asynchronously with Glide. It then installs a click listener
 * that records tracking and routes to expressMembersUrl with an spm referral parameter appended.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.data.DriverBenefitsData;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.dimension.scale.ScaleDisplayUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.tracker.service.pub.SpmUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

public class ShortView extends LinearLayout {
    private ImageView titleImg;
    private TextView mSubTitleTv;
    private TextView mJoinIv;
    /**
     * Wrapped context used for ImageLoader, kept separately from the one handed to super.
     */
    private Context mContext;
    private RelativeLayout mContainer;
    /**
     * Used both as the tracker page and as the first spm segment, and never reassigned here.
     */
    private String mPageName = "user_center";

    public ShortView(Context context) {
        this(ScaleDisplayUtils.createKeepScaledPluginContext(context,"com.solnorix.phantom.plugin.ymm.verify"), null);
    }

    public ShortView(Context context, AttributeSet attrs) {
        this(ScaleDisplayUtils.createKeepScaledPluginContext(context,"com.solnorix.phantom.plugin.ymm.verify"), attrs, 0);
    }

    public ShortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ScaleDisplayUtils.createKeepScaledPluginContext(context,"com.solnorix.phantom.plugin.ymm.verify"), attrs, defStyleAttr);
        mContext = ScaleDisplayUtils.createKeepScaledPluginContext(context,"com.solnorix.phantom.plugin.ymm.verify");
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.verify_mine_short_view, this);
        setOrientation(VERTICAL);
        setPadding(DensityUtil.dip2px(getContext(), 14), 0, DensityUtil.dip2px(getContext(), 14), 0);
        mContainer = findViewById(R.id.rl_container);
        titleImg = findViewById(R.id.title_img);
        mSubTitleTv = findViewById(R.id.tv_sub_title);
        mJoinIv = findViewById(R.id.iv_join);
    }

    public void refreshShort(final DriverBenefitsData data, boolean isFirst, IPage iPage) {
        // Visibility is set before the null check, so refreshing with null hides a banner shown by
        // an earlier call.
        mContainer.setVisibility(data == null ? View.GONE : View.VISIBLE);
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.backgroundUrl)) {
            // The image is decoded at 300x71dp converted to pixels, and the target sets it as the
            // background only when loading finishes, which can be after this method returns.
            Glide.with(getContext())
                    .load(data.backgroundUrl)
                    .override(DensityUtil.dip2px(getContext(), 300), DensityUtil.dip2px(getContext(), 71))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            mContainer.setBackground(resource);
                        }
                    });
        }
        if (!TextUtils.isEmpty(data.memberLogo)) {
            titleImg.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(data.memberLogo).into(titleImg);
        } else {
            titleImg.setVisibility(View.GONE);
        }
        // When statusContent is empty, the text and colour from a previous refresh stay.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
        // example "12345" without a leading #.
        if (!TextUtils.isEmpty(data.statusContent)) {
            mSubTitleTv.setText(data.statusContent);
            if (!TextUtils.isEmpty(data.statusContentColor)) {
                mSubTitleTv.setTextColor(Color.parseColor(data.statusContentColor));
            }
        }
        // The button background image and text colour are applied only when buttonTitle is
        // non-empty.
        if (!TextUtils.isEmpty(data.buttonTitle)) {
            mJoinIv.setText(data.buttonTitle);
            if (!TextUtils.isEmpty(data.actionButtonUrl)) {
                Glide.with(getContext())
                        .load(data.actionButtonUrl)
                        .override(DensityUtil.dip2px(getContext(), 84), DensityUtil.dip2px(getContext(), 32))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                mJoinIv.setBackground(resource);
                            }
                        });
            }
            if (!TextUtils.isEmpty(data.buttonTitleColor)) {
                mJoinIv.setTextColor(Color.parseColor(data.buttonTitleColor));
            }
        }
        // Each refresh replaces the listener, and the listener captures data, so a tap uses the
        // latest refresh's values.
        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a target URL the tap does nothing, not even tracking.
                if (TextUtils.isEmpty(data.expressMembersUrl)) {
                    return;
                }

                if (!TextUtils.isEmpty(data.cardElementId)) {
                    UcModuleHelper.getTracker()
                            .exposure(mPageName,data.cardElementId)
                            .param("source",mPageName)
                            .region("resource")
                            .track();
                }

                String spm = SpmUtil.spm(mPageName, "resource", data.cardElementId);

                // Picks the separator so the referral is appended as an extra query parameter. For
                // example, url becomes url?amh-refer-spm=s, while url?a=1 becomes
                // url?a=1&amh-refer-spm=s.
                if (data.expressMembersUrl.contains("?")) {
                    XRouter.resolve(getContext(), data.expressMembersUrl + "&amh-refer-spm=" + spm).start(getContext());
                } else {
                    XRouter.resolve(getContext(), data.expressMembersUrl + "?amh-refer-spm=" + spm).start(getContext());
                }
            }
        });
    }


}
