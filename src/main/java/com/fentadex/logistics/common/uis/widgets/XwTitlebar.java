/*
 * A reusable title bar that inflates a fixed layout into itself and exposes setters for a left
 * slot, two right slots and a center slot. The constructor reads the titleTextColor attribute,
 * looks up every child view once and keeps it in a field, so the layout must contain each
 * looked-up id. The center container holds the title text as its first child. Overlays are added
 * after it and hide the title, and setTitle shows it again. Images come from resource ids, http
 * URLs or Base64 data loaded through ImageLoader.
 */
package com.fentadex.logistics.common.uis.widgets;

import resource.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvonix.lib.loader.ImageLoader;

public class XwTitlebar extends RelativeLayout{

    private ImageView leftIv;
    private TextView leftTv;
    private TextView rightTv;
    private ImageView rightIv;
    private TextView titleTv;
    private RelativeLayout leftRl;
    private RelativeLayout rightRl;
    private RelativeLayout centerRl;
    private RelativeLayout rightRl2;
    private TextView rightTv2;
    private ImageView rightIv2;

    public XwTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_xwtitlebar, this);
        // The attribute is read against the XwTitlebar styleable and falls back to
        // textColorPrimary when absent. The array is recycled right away because only this one
        // color is needed.
        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.XwTitlebar);
        int titleTextColor = a.getColor(R.styleable.XwTitlebar_titleTextColor, ContextCompat.getColor(context, R.color.textColorPrimary));
        a.recycle();
        leftIv = (ImageView) findViewById(R.id.iv_left);
        leftTv = (TextView) findViewById(R.id.tv_left);
        rightTv = (TextView) findViewById(R.id.tv_right);
        rightIv = (ImageView) findViewById(R.id.iv_right);
        titleTv = (TextView)findViewById(R.id.tv_title);
        leftRl = (RelativeLayout) findViewById(R.id.rl_left);
        rightRl = (RelativeLayout) findViewById(R.id.rl_right);
        centerRl = (RelativeLayout) findViewById(R.id.rl_center);
        rightRl2 = (RelativeLayout) findViewById(R.id.rl_right2);
        rightTv2 = (TextView) findViewById(R.id.tv_right2);
        rightIv2 = (ImageView) findViewById(R.id.iv_right2);
        titleTv.setTextColor(titleTextColor);
    }

    /**
     * Only the right container's enabled flag changes, not that of the views inside it.
     */
    public void setRightPartEnable(boolean enable) {
        rightRl.setEnabled(enable);
    }

    public void setTitle(CharSequence title) {
        titleTv.setVisibility(VISIBLE);
        titleTv.setText(title);
        // Index 0 is taken to be the title, and only the child at index 1 is removed. With three
        // children, for example, the third stays in place.
        if (centerRl.getChildCount() > 1) {
            centerRl.removeViewAt(1);
        }
    }

    public void setCenterViewOverlay(View view){
        // A null view is ignored. The title is set to GONE rather than removed, so setTitle can
        // bring it back.
        if (view != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerRl.addView(view, layoutParams);
            titleTv.setVisibility(GONE);
        }
    }

    public void setSegmentTitle(String[] titleArray, int checkItemIndex, final OnSegmentCheckedListener listener) {
        // A null or empty array changes nothing, and a single title falls back to plain text. With
        // two or more titles a segmented RadioGroup is built and shown as a center overlay.
        if (titleArray == null || titleArray.length == 0) {
            return;
        }
        else if (titleArray.length == 1) {
            setTitle(titleArray[0]);
            return;
        }
        View contentView = View.inflate(getContext(), R.layout.layout_segment, null);
        RadioGroup group = (RadioGroup) contentView.findViewById(R.id.group);
        for (int i = 0; i < titleArray.length; i ++) {
            RadioButton btn = (RadioButton) View.inflate(getContext(), R.layout.segment, null);
            // Each button's id equals its array index, so the checkedId passed to the listener is
            // the segment index.
            btn.setId(i);
            btn.setText(titleArray[i]);
            // The end buttons get edge backgrounds. For three titles, indices 0, 1 and 2 get left,
            // middle and right. For two titles there is no middle.
            if (i == 0) {
                btn.setBackgroundResource(R.drawable.sel_segment_left);
            }
            else if (i == titleArray.length - 1) {
                btn.setBackgroundResource(R.drawable.sel_segment_right);
            }
            else {
                btn.setBackgroundResource(R.drawable.sel_segment_middle);
            }
            btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            group.addView(btn);
        }
        ((RadioButton)group.getChildAt(checkItemIndex)).setChecked(true);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null) {
                    listener.onSegmentChecked(checkedId);
                }
            }
        });
        setCenterViewOverlay(contentView);
    }

    public void setLeftVisible(boolean visible){
        leftRl.setVisibility(visible? VISIBLE : GONE);
    }

    public void setRightVisible(boolean visible) {
        rightRl.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftText(String text, OnClickListener listener){
        leftTv.setText(text);
        // A null listener leaves any earlier click listener on the left container in place.
        if (listener != null) {
            leftRl.setOnClickListener(listener);
        }
    }

    /**
     * Takes a color resource id and resolves it, unlike setTitleTextColor, which takes a color
     * value.
     */
    public void setLeftTextColor(int resId) {
        leftTv.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setRightTextColor(int resId) {
        rightTv.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * Setting right text also makes the right container visible.
     */
    public void setRightText(String text, OnClickListener listener){
        rightTv.setText(text);
        setRightVisibility(View.VISIBLE);
        if (listener != null) {
            rightRl.setOnClickListener(listener);
        }
    }

    public void setRightText2(String text, OnClickListener listener){
        rightRl2.setVisibility(VISIBLE);
        rightTv2.setText(text);
        if (listener != null) {
            rightRl2.setOnClickListener(listener);
        }
    }

    /**
     * The listener is set unconditionally, so passing null clears click handling on the left
     * container.
     */
    public void setLeftImage(int resId, OnClickListener listener){
        leftIv.setImageResource(resId);
        leftRl.setOnClickListener(listener);
    }
    public void setLeftImage(String url, OnClickListener listener) {
        // A null or empty string returns early without touching the image or the listener. A value
        // starting with "http" is loaded as a URL. Anything else is decoded with Base64.DEFAULT
        // and loaded as bytes.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isImageUrl(url)) {
            ImageLoader.with(getContext()).load(url).centerCrop().into(leftIv);
        }
        else {
            ImageLoader.with(getContext()).load(Base64.decode(url, Base64.DEFAULT)).centerCrop().into(leftIv);
        }
        leftRl.setOnClickListener(listener);
    }

    public void setRightImage(String url, OnClickListener listener){
        // Same dispatch as the String overload of setLeftImage, but for the right image and right
        // container.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isImageUrl(url)) {
            ImageLoader.with(getContext()).load(url).centerCrop().into(rightIv);
        }
        else {
            ImageLoader.with(getContext()).load(Base64.decode(url, Base64.DEFAULT)).centerCrop().into(rightIv);
        }
        rightRl.setOnClickListener(listener);
    }

    // Anything not starting with "http" is treated as Base64-encoded image data.
    private boolean isImageUrl(String data){
        return data.startsWith("http");
    }

    public void setLeftImage(int resId){
        leftIv.setImageResource(resId);
    }

    public void setRightImage(int resId, OnClickListener listener){
        rightIv.setImageResource(resId);
        rightRl.setOnClickListener(listener);
    }

    /**
     * Here the listener goes on the image view itself, whereas setRightText2 puts it on the second
     * right container.
     */
    public void setRightImage2(int resId, OnClickListener listener) {
        rightIv2.setImageResource(resId);
        rightIv2.setOnClickListener(listener);
    }

    public void setRightVisibility2(int visibility){
        rightRl2.setVisibility(visibility);
    }

    public void setLeftVisibility(int visibility){
        leftRl.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility){
        rightRl.setVisibility(visibility);
    }

    public View getRightPart() {
        return rightRl;
    }

    /**
     * Shows the back icon, and a tap finishes the given activity.
     */
    public void setLeftBack(final Activity activity) {
        setLeftImage(R.drawable.nav_btn_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setLeftBackListen(OnClickListener listener) {
        setLeftImage(R.drawable.nav_btn_back, listener);
    }

    public void setCrmLeftBack(final Activity activity) {
        setLeftImage(R.drawable.icon_crm_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Expects a resolved color value, not a resource id.
     */
    public void setTitleTextColor(int res) {
        titleTv.setTextColor(res);
    }

    /**
     * Unlike setTitle, this neither makes the title visible nor removes a center overlay.
     */
    public void setTitleAction(CharSequence title, OnClickListener qyhsView) {
        titleTv.setText(title);
        titleTv.setOnClickListener(qyhsView);
    }

    /**
     * Receives the index of the checked segment, because button ids are assigned from array
     * positions.
     */
    public interface OnSegmentCheckedListener {
        void onSegmentChecked(int checkId);
    }
}
