/*
 * Hosts a benefits panel and a membership panel over a background image and a shared divider, all
 * inflated from one layout. Views are looked up once in initView, which also sets the panel click
 * handlers. These handlers read the data fields when tapped, so each setData call changes where
 * later taps go without rebinding. setData stores the page name and both data sources, shows or
 * hides each panel depending on whether its source is null, and then binds the background, divider
 * image and panels. Taps log an event under the stored page name and open the link from the data
 * through Router.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.data.VipData;
import com.lorvonix.biz.verify.impl.common.vip.IBenefitsDataProvider;
import com.lorvonix.biz.verify.impl.consignor.widget.benefits.BenefitsView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.dimension.scale.ScaleDisplayUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;

/**
 * @description: 权益 + New Vip Hider 的容器
 **/

public class VipBenefitsContainerView extends RelativeLayout {

    private ImageView mIvBackground;
    private BenefitsView mBenefitsView;
    private ImageView mDividerView;
    private NewVipView mNewVipView;
    private VipData mVipData;
    private IBenefitsDataProvider mBenefitsData;
    private String mPageName = "user_center";


    public VipBenefitsContainerView(Context context) {
        // Every constructor chains to the three-argument one with a context from
        // createKeepScaledPluginContext, and initView gets such a context for inflation and for
        // starting activities.
        this(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), null);
    }

    public VipBenefitsContainerView(Context context, AttributeSet attrs) {
        this(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs, 0);
    }

    public VipBenefitsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs, defStyleAttr);
        initView(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"));
    }

    private void initView(Context context) {
        // Inflating with this container as parent attaches the layout's views directly to it,
        // which is why the lookups go through rootView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.verify_vip_benefits_container, this);
        mIvBackground = rootView.findViewById(R.id.iv_bg);
        mBenefitsView = rootView.findViewById(R.id.view_benefits);
        mDividerView = rootView.findViewById(R.id.iv_divider);
        mNewVipView = rootView.findViewById(R.id.view_vip);

        // set default click listener
        mBenefitsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tips tap is reported before the schema check, so it is reported even when
                // there is no target to open.
                mBenefitsView.reportTipsClick();
                if (mBenefitsData == null || TextUtils.isEmpty(mBenefitsData.getJumpSchema())) {
                    return;
                }
                // The element id depends on whether membership data is set: "qydj" without it and
                // "hyqy_qy" with it.
                String elementId = mVipData == null ? "qydj" : "hyqy_qy";
                YmmLogger.commonLog()
                        .page(mPageName)
                        .elementId(elementId)
                        .tap()
                        .enqueue();
                context.startActivity(Router.route(context, Uri.parse(mBenefitsData.getJumpSchema())));
            }
        });

        mNewVipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the panel opens the link URL, while the buy button set up in setData
                // opens the button URL; both log the same element id.
                if (mVipData == null || TextUtils.isEmpty(mVipData.getLinkUrl())) {
                    return;
                }
                YmmLogger.commonLog()
                        .page(mPageName)
                        .elementId("qyhy_hy")
                        .param("vipcard_type", mVipData.getMemberType())
                        .tap()
                        .enqueue();
                context.startActivity(Router.route(context, Uri.parse(mVipData.getLinkUrl())));
            }
        });
    }


    /**
     * Null arguments are accepted and hide the matching panel. The page name is replaced even when
     * it is null.
     */
    public void setData(String pageName, IBenefitsDataProvider benefitsData, VipData vipData) {
        mPageName = pageName;
        mBenefitsData = benefitsData;
        mVipData = vipData;
        boolean showBenefits = benefitsData != null;
        boolean showVip = vipData != null;

        // The order matters because both helpers set the divider and the second call wins. The
        // divider therefore shows only when membership data is present: benefits data with null
        // vip data leaves it GONE.
        showBenefitContent(showBenefits);
        showVipContent(showVip);

        if (showBenefits) {
            // With a URL, the image is loaded with the default resource as placeholder. Without
            // one, the default is set as the view background instead. When benefits data is null,
            // the background keeps whatever it had before.
            String gradeCardBgPicUrl = mBenefitsData.getGradeCardBgPicUrl();
            if (!TextUtils.isEmpty(gradeCardBgPicUrl)) {
                ImageLoader.with(getContext())
                        .load(gradeCardBgPicUrl)
                        .placeHolder(mBenefitsData.getDefaultBackgroundRes())
                        .into(mIvBackground);
            } else {
                mIvBackground.setBackgroundResource(mBenefitsData.getDefaultBackgroundRes());
            }

            mDividerView.setImageResource(mBenefitsData.getDividerRes());
            mBenefitsView.setBenefitsData(mBenefitsData);
        }


        if (showVip) {
            // A new listener is passed on each call. It rechecks the field at tap time, since a
            // later setData may have cleared it.
            mNewVipView.setVipData(mVipData, new NewVipView.OnNewVipListener() {
                @Override
                public void onBuy(View v) {
                    Context context = v.getContext();
                    if (context == null || mVipData == null) {
                        return;
                    }
                    String linkUrl = mVipData.getButtonUrl();
                    if (!TextUtils.isEmpty(linkUrl)) {
                        YmmLogger.commonLog()
                                .page(mPageName)
                                .elementId("qyhy_hy")
                                .param("vipcard_type", mVipData.getMemberType())
                                .tap()
                                .enqueue();
                        context.startActivity(Router.route(context, Uri.parse(mVipData.getButtonUrl())));
                    }
                }
            });
        }
    }


    private void showBenefitContent(boolean show) {
        if (show) {
            mBenefitsView.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mBenefitsView.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
    }

    private void showVipContent(boolean show) {
        if (show) {
            mDividerView.setVisibility(View.VISIBLE);
            mNewVipView.setVisibility(View.VISIBLE);
        } else {
            mDividerView.setVisibility(View.GONE);
            mNewVipView.setVisibility(View.GONE);
        }
    }
}
