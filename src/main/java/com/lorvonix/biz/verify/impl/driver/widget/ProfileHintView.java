/*
 * Shows a review-status banner: a card with a status line and a hint line, whose background and
 * text colours depend on a ProfileStatus value. Callers either pass an IProfileHintContract to
 * setData or pass the three values to setHintData. The view hides itself when both texts are
 * empty. initView records the layout's text colours so that non-rejected states can restore them
 * after a rejected state has turned the text red, which lets one view be reused across states.
 */
package com.lorvonix.biz.verify.impl.driver.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.lorvonix.biz.verify.impl.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 我的资料提示View
 */
public class ProfileHintView extends FrameLayout {

    /**
     * 状态文字
     */
    private TextView mTvStatus;

    /**
     * 提交后提示文字
     */
    private TextView mTvHint;

    /**
     * Card whose background colour setHintData picks from the status.
     */
    private CardView mCvContent;

    /**
     * Status and hint colours captured from the inflated layout before any setHintData call; used
     * to undo the rejected colours when the view is reused.
     */
    private ColorStateList mDefaultStatusColors;

    private ColorStateList mDefaultHintColors;

    public ProfileHintView(@NonNull Context context) {
        this(context, null);
    }

    public ProfileHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_driver_profile_hint, this);
        mCvContent = view.findViewById(R.id.view_content);
        mTvStatus = view.findViewById(R.id.tv_status);
        mTvHint = view.findViewById(R.id.tv_hint);
        mDefaultStatusColors = mTvStatus.getTextColors();
        mDefaultHintColors = mTvHint.getTextColors();
    }

    /**
     * contract must not be null; its three values are read and passed on unchanged.
     */
    public void setData(IProfileHintContract contract) {
        setHintData(contract.getPreferencesStatus(), contract.getPreferencesStatusText(), contract.getPreferencesHint());
    }

    /**
     * status is not range-checked at runtime. Any value other than passed, checking or rejected
     * gets the same background as not-submitted and expired.
     */
    public void setHintData(@ProfileStatus int status, String statusText, String hint) {
        // When both texts are empty, the method hides the view and returns early, leaving the old
        // texts and colours in place for the next call.
        if (TextUtils.isEmpty(statusText) && TextUtils.isEmpty(hint)) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // In the nested choice, passed, checking and rejected each get their own background, and
        // every other value falls through to the last one. Example: status 4 (checking) takes the
        // second colour.
        mCvContent.setCardBackgroundColor(Color.parseColor(status == ProfileStatus.STATUS_SUBMIT_PASSED ? "#ECF8F0" : status == ProfileStatus.STATUS_SUBMIT_CHECKING
                ? "#FFF3EB" : status == ProfileStatus.STATUS_SUBMIT_REJECTED ? "#FFE6EA" : "#fee3e7"));
        mTvStatus.setVisibility(TextUtils.isEmpty(statusText) ? View.GONE : View.VISIBLE);
        // The rejected status gets red text. Every other status gets the layout's original colours.
        if (status == ProfileStatus.STATUS_SUBMIT_REJECTED) {
            mTvStatus.setTextColor(Color.parseColor("#FF003E"));
            mTvHint.setTextColor(Color.parseColor("#FF4D65"));
        } else {
            mTvStatus.setTextColor(mDefaultStatusColors);
            mTvHint.setTextColor(mDefaultHintColors);
        }
        // Each line hides on its own, so a status with no hint shows only the status line.
        mTvHint.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        // The texts are parsed as HTML, so they can carry markup. An empty text sets null instead
        // of parsing, which clears any previous content.
        mTvStatus.setText(TextUtils.isEmpty(statusText) ? null : Html.fromHtml(statusText));
        mTvHint.setText(TextUtils.isEmpty(hint) ? null : Html.fromHtml(hint));
    }

    /**
     * Source of the hint values. DriverProfileLicenseCardView passes its license data here, so
     * that data type implements this interface.
     */
    public interface IProfileHintContract {
        int getPreferencesStatus();

        String getPreferencesStatusText();

        String getPreferencesHint();
    }

    /**
     * 审核状态枚举
     */
    @IntDef({ProfileStatus.STATUS_NOT_SUBMIT, ProfileStatus.STATUS_SUBMIT_PASSED,
            ProfileStatus.STATUS_SUBMIT_REJECTED, ProfileStatus.STATUS_SUBMIT_CHECKING,
            ProfileStatus.STATUS_LICENSE_EXPIRATION_DATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProfileStatus {

        /**
         * 驾驶证过期
         */
        int STATUS_LICENSE_EXPIRATION_DATE = -2;

        /**
         * 审核不通过
         */
        int STATUS_SUBMIT_REJECTED = -1;

        /**
         * 未提交
         */
        int STATUS_NOT_SUBMIT = 1;

        /**
         * 审核通过
         */
        int STATUS_SUBMIT_PASSED = 2;

        /**
         * 审核中
         */
        int STATUS_SUBMIT_CHECKING = 4;
    }
}
