/*
 * Shows a membership card for a short-distance benefit inside a vertical LinearLayout that is
 * built on a scaled plugin context. Callers pass benefit data to refreshRightCard, which hides the
 * card for null data and otherwise hands it to renderVipCard. renderVipCard picks one of three
 * layouts by statusTextType and sets texts, colors and the size and placement of the join image.
 * It also loads the button image and card background asynchronously and wires a tap that records
 * tracking events and opens the members URL through the router. init runs in the constructor and
 * must precede rendering, since it resolves every child view the render path writes to.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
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

public class VipShortDistanceView extends LinearLayout {

    private TextView mTextTitle;
    private TextView mSubTitleTv;
    private ImageView mJoinIv;
    private RelativeLayout mCardLl;
    private TextView mSubTitleDayTv;
    private LinearLayout mLayoutTitle;
    /**
     * Holds the scaled plugin context; renderVipCard reads the day string resource through it.
     */
    private Context mContext;
    /**
     * Page name used for every tracker event and spm value this view emits.
     */
    private String mPageName = "user_center";

    /**
     * Both the superclass and mContext receive the context wrapped by ScaleDisplayUtils for the
     * verify plugin package, so inflation and resources go through that wrapper; the shorter
     * constructors wrap their context and delegate down to this one.
     */
    public VipShortDistanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs, defStyleAttr);
        mContext = ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify");
        init();
    }

    public VipShortDistanceView(Context context) {
        this(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), null);
    }

    public VipShortDistanceView(Context context, AttributeSet attrs) {
        this(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs, 0);
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children to it, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.verify_mine_vip_short_distance_view, this);
        setOrientation(VERTICAL);
        // 14dp of horizontal padding on each side, converted with DensityUtil, and no vertical
        // padding.
        setPadding(DensityUtil.dip2px(getContext(), 14f), 0, DensityUtil.dip2px(getContext(), 14f), 0);
        mLayoutTitle = (LinearLayout) findViewById(R.id.lv_title);
        mTextTitle = (TextView) findViewById(R.id.tv_title);
        mSubTitleTv = (TextView) findViewById(R.id.tv_sub_title);
        mJoinIv = (ImageView) findViewById(R.id.iv_join);
        mCardLl = (RelativeLayout) findViewById(R.id.ll_card);
        mSubTitleDayTv = (TextView) findViewById(R.id.tv_day);
    }

    public void refreshRightCard(DriverBenefitsData data, boolean isFirst, IPage iPage) {
        // Null data only hides the card and returns, leaving every other child view as it was.
        if (data == null) {
            mCardLl.setVisibility(GONE);
            return;
        }
        renderVipCard(data);
    }

    private int parseDpToPixels(int dp) {
        // applyDimension multiplies by the display density and the cast truncates, so at density
        // 2.75 an input of 105dp gives 288.75, stored as 288.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void renderVipCard(final DriverBenefitsData data) {
        // A status of -1 hides the card; any other status shows it and continues rendering.
        if (data.status == -1) {
            mCardLl.setVisibility(GONE);
            return;
        }
        mCardLl.setVisibility(VISIBLE);
        // The listener captures data, so each tap reads the URL and element id given to this
        // render call.
        final OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                String url = data.expressMembersUrl;
                // With no members URL a tap does nothing, and no tracking event is sent.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String spm = "";
                // Only when an element id is present is an exposure event sent and an spm built
                // from the page, the resource region and the element id; otherwise the refer
                // parameter below is appended with an empty value.
                if (!TextUtils.isEmpty(data.cardElementId)) {
                    UcModuleHelper.getTracker().exposure(mPageName, data.cardElementId).param("source", mPageName).region("resource").track();
                    spm = SpmUtil.spm(mPageName, "resource", data.cardElementId);
                }
                UcModuleHelper.getTracker().tap(mPageName, "prefered_order_usercenter_button").region("resource").track();
                //设置refer spm
                url = Uri.parse(url).buildUpon()
                        .appendQueryParameter("amh-refer-spm", spm).build().toString();
                //跳转
                XRouter.resolve(getContext(), url).start(getContext());
            }
        };
        mSubTitleTv.setText(data.statusText);
        // A missing color falls back to black; a non-empty value must be a format Color.parseColor
        // accepts, or it throws IllegalArgumentException.
        int color = TextUtils.isEmpty(data.statusTextColor) ? Color.BLACK : Color.parseColor(data.statusTextColor);
        // Type 0 shows the title row, hides the day text and gives the join image a 105x50dp box
        // aligned to the end with no margins; values other than 0, 1 and 2 leave texts, visibility
        // and image layout as earlier renders set them.
        if (data.statusTextType == 0) {
            mLayoutTitle.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(data.statusContent)) {
                mTextTitle.setVisibility(VISIBLE);
                mTextTitle.setText(data.statusContent);
            } else {
                mTextTitle.setVisibility(GONE);
            }
            mSubTitleTv.setTextColor(color);
            mSubTitleDayTv.setVisibility(GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(parseDpToPixels(105), parseDpToPixels(50));
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.setMargins(0, 0, 0, 0);
            mJoinIv.setLayoutParams(lp);
        } else if (data.statusTextType == 1) {
            // Type 1 hides the title row and shows the day text in the status color, with the join
            // image in a 68x24dp box, vertically centered at the end with a 16dp end margin.
            mLayoutTitle.setVisibility(GONE);
            mSubTitleDayTv.setVisibility(VISIBLE);
            mSubTitleTv.setTextColor(color);
            mSubTitleDayTv.setTextColor(color);
            // If dayNumber is empty the day text keeps whatever it showed before.
            if (!TextUtils.isEmpty(data.dayNumber)) {
                String str = mContext.getResources().getString(R.string.day_formatter, data.dayNumber);
                SpannableString spannableString = new SpannableString(str);
                // For a formatted string of 5 characters, indices 0 to 2 are drawn at 1.25x, index
                // 3 at normal size and index 4 at 1.2x; the string needs at least two characters
                // for these ranges to be valid.
                spannableString.setSpan(new RelativeSizeSpan(1.25f), 0, str.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.2f), str.length() - 1, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mSubTitleDayTv.setText(spannableString);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(parseDpToPixels(68), parseDpToPixels(24));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.setMargins(0, 0, parseDpToPixels(16), 0);
            mJoinIv.setLayoutParams(lp);

            // Type 1 is the only branch that sends an exposure event at render time rather than on
            // tap.
            UcModuleHelper.getTracker().exposure(mPageName, "prefered_order_usercenter").region("resource").track();
        } else if (data.statusTextType == 2) {
            // Same 68x24dp end-aligned image box with a 16dp end margin as type 1, but with both
            // the title row and the day text hidden.
            mLayoutTitle.setVisibility(GONE);
            mSubTitleDayTv.setVisibility(GONE);
            mSubTitleTv.setTextColor(color);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(parseDpToPixels(68), parseDpToPixels(24));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.setMargins(0, 0, parseDpToPixels(16), 0);
            mJoinIv.setLayoutParams(lp);

        }
        if (!TextUtils.isEmpty(data.actionButtonUrl)) {
            // The button image is loaded only when a URL is given; otherwise the join image keeps
            // its previous drawable.
            ImageLoader.with(getContext()).load(data.actionButtonUrl).into(mJoinIv);
        }
        if (!TextUtils.isEmpty(data.backgroundUrl)) {
            // The background is requested at 300x65dp and applied in onResourceReady, so it can
            // arrive after this method has returned.
            Glide.with(getContext()).load(data.backgroundUrl)
                    .override(DensityUtil.dip2px(getContext(), 300), DensityUtil.dip2px(getContext(), 65))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            mCardLl.setBackground(resource);
                        }
                    });
        }
        // Set on every render that shows the card, replacing any earlier listener.
        mCardLl.setOnClickListener(clickListener);
    }
}
