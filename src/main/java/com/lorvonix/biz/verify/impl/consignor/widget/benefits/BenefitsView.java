/*
 * Fills the grade card from an IBenefitsDataProvider. setBenefitsData loads both pictures, the
 * level text, the points bar, the subtitle and the button, and keeps the provider. reportTipsClick
 * uses that kept provider and the tips picture's visibility to decide whether to track a tips tap.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.benefits;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.vip.IBenefitsDataProvider;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.loader.ImageLoader;

/**
 * The benefits (grade) card: the grade's icon and name, the points towards the next grade, the
 * upgrade text, the action button and the tips picture in the corner.
 */
public class BenefitsView extends RelativeLayout {

    private ImageView mIvIcon;
    private TextView mTvLevel;
    private ProgressBar mPbPoint;
    private TextView mTvSubTitle;
    private TextView mTvAction;
    private ImageView mIvTips;
    /**
     * Null until setBenefitsData runs; after that reportTipsClick reads the level code from it.
     */
    private IBenefitsDataProvider mData;

    public BenefitsView(Context context) {
        this(context, null);
    }

    public BenefitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.verify_benefits_view, this);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvLevel = findViewById(R.id.tv_level);
        mPbPoint = findViewById(R.id.pb_point);
        mTvSubTitle = findViewById(R.id.tv_sub_title);
        mTvAction = findViewById(R.id.tv_receive);
        mIvTips = findViewById(R.id.iv_tips);
    }

    /**
     * The data must not be null, because it is read at once.
     */
    public void setBenefitsData(IBenefitsDataProvider data) {
        mData = data;
        // Without an icon url the default resource is set directly; with one, the same resource is
        // the placeholder while the picture loads.
        if (TextUtils.isEmpty(data.getIconUrl())) {
            mIvIcon.setImageResource(data.getIconDefaultRes());
        } else {
            ImageLoader.with(getContext()).load(data.getIconUrl()).placeHolder(data.getIconDefaultRes()).into(mIvIcon);
        }
        mTvLevel.setText(data.getLevelName());
        // The points arrive as floats and are rounded to ints for the bar; for example, a max of
        // 99.6 becomes 100, and 2.5 points becomes 3.
        mPbPoint.setMax(Math.round(data.getMaxPoint()));
        mPbPoint.setProgress(Math.round(data.getPoint()));
        mTvSubTitle.setText(data.getSubTitleText());
        // An empty or null name hides the button; the text is still set either way.
        mTvAction.setVisibility(TextUtils.isEmpty(data.getActionButtonName()) ? GONE : VISIBLE);
        mTvAction.setText(data.getActionButtonName());
        // No tips url hides the picture, and this visibility is what reportTipsClick checks later.
        if (TextUtils.isEmpty(data.getTipsImageUrl())) {
            mIvTips.setVisibility(GONE);
        } else {
            mIvTips.setVisibility(VISIBLE);
            ImageLoader.with(getContext()).load(data.getTipsImageUrl()).into(mIvTips);
        }
    }

    /** A tap on the card while its tips picture shows counts as a tap on the tips. */
    public void reportTipsClick() {
        // Nothing is tracked before the first setBenefitsData call or while the tips picture is
        // hidden; otherwise the tap is tracked under user_center with the grade's level code.
        if (mData != null && mIvTips.getVisibility() == View.VISIBLE) {
            UcModuleHelper.getTracker().tap("user_center", "qydj_tips").param("level", mData.getLevelCode()).track();
        }
    }
}
