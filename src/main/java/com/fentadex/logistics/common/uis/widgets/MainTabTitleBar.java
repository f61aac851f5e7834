/*
 * Implements the TitleBar interface as a LinearLayout built from an inflated layout, with a title,
 * an optional subtitle and a left and a right slot that can each hold a text or an image button.
 * The setters swap which child view stands for each slot in leftView or rightView, store that
 * slot's listener and return this so calls can be chained. Image buttons route clicks through
 * onClick, which calls the stored listener and then the monitor.
 */
package com.fentadex.logistics.common.uis.widgets;

import resources.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;

/**
 * Filename：MainTabTitleBar
 */
public class MainTabTitleBar extends LinearLayout implements View.OnClickListener, TitleBar {
    /**
     * Starts as the left image view set in init; rightView stays null until a right button is set.
     */
    private View leftView;
    private View rightView;
    private View.OnClickListener leftOnClickListener;
    private View.OnClickListener rightOnClickListener;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TitleBar.TitleBarMonitor monitor;


    public MainTabTitleBar(Context context) {
        super(context);
        init();

    }

    /**
     * Inflates the layout into this view; both constructors call it, so the text views are ready
     * before any setter runs.
     */
    private void init() {
        View.inflate(getContext(), R.layout.layout_main_tab_title_bar, this);
        tvTitle =  findViewById(R.id.tv_title);
        tvSubTitle =  findViewById(R.id.tv_sub_title);
        leftView =  findViewById(R.id.btn_title_left_img);
    }

    public MainTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public TitleBar setTitle(String title) {
        // Null or empty titles are ignored, so the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        return this;
    }

    @Override
    public TitleBar setSubTitle(String subTitle) {
        // An empty subtitle leaves the subtitle view as it was; it never hides it.
        if (!TextUtils.isEmpty(subTitle)) {
            if (tvSubTitle.getVisibility() != View.VISIBLE) {
                tvSubTitle.setVisibility(View.VISIBLE);
            }
            tvSubTitle.setText(subTitle);
        }
        return this;
    }

    @Override
    public TitleBar setBtn(Position position, String content, View.OnClickListener onClickListener) {
        // Hides the slot's current view first, so switching from image to text leaves the old view
        // hidden.
        showBtn(position, false);
        // With empty content the slot keeps its old view, and the showBtn below shows that view
        // again.
        if (!TextUtils.isEmpty(content)) {
            TextView textView;
            if (position == Position.LEFT) {
                leftView = textView = findViewById(R.id.btn_title_left_text);
                leftOnClickListener = onClickListener;

            } else {
                rightView = textView = findViewById(R.id.btn_title_right_text);
                rightOnClickListener = onClickListener;
            }
            textView.setText(content);
            if (onClickListener != null) {
                // The caller's listener is set on the text view itself, so clicks on it skip
                // onClick and do not reach the monitor.
                textView.setOnClickListener(onClickListener);
            }
        }
        showBtn(position, true);
        return this;
    }


    /**
     * Keeps the listener stored for that side and only changes the text.
     */
    public TitleBar setBtnText(Position position, String content) {
        if (position == Position.LEFT) {
            setBtn(TitleBar.Position.LEFT, content, leftOnClickListener);
        } else {
            setBtn(TitleBar.Position.RIGHT, content, rightOnClickListener);
        }
        return this;
    }

    @Override
    public TitleBar setBtn(Position position, int imgId, View.OnClickListener onClickListener) {
        showBtn(position, false);
        // With imgId of zero or less, the slot keeps its previous view and only has its visibility
        // restored.
        if (imgId > 0) {
            ImageView imageView;
            if (position == Position.LEFT) {
                leftView = imageView = findViewById(R.id.btn_title_left_img);
                leftOnClickListener = onClickListener;
            } else {
                rightView = imageView = findViewById(R.id.btn_title_right_img);
                rightOnClickListener = onClickListener;
            }
            // This view is the listener, so a click goes through onClick, which calls the stored
            // listener and then the monitor.
            imageView.setOnClickListener(this);
            imageView.setImageResource(imgId);
        }
        showBtn(position, true);
        return this;
    }

    @Override
    public TitleBar showBtn(TitleBar.Position position, boolean visible) {
        // Buttons keep their space when hidden; other views are removed from the layout
        if (position == Position.LEFT) {
            // Returns without change when the slot has no view yet, as is the case for the right
            // slot before any setBtn.
            if (leftView == null) {
                return this;
            }
            if (leftView instanceof Button) {
                leftView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            } else {
                leftView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else {
            if (rightView == null) {
                return this;
            }
            if (rightView instanceof Button) {
                rightView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            } else {
                rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
        return this;
    }

    @Override
    public TitleBar setTitleBarMonitor(TitleBarMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ids decide the side, so both the image and the text id of a side reach the same listener
        // and monitor call.
        if (v.getId() == R.id.btn_title_left_img || v.getId() == R.id.btn_title_left_text) {
            if (leftOnClickListener != null){
                leftOnClickListener.onClick(v);
            }
            // Runs after the caller's listener, and runs even when that listener is null.
            if (monitor != null) {
                monitor.onLeftClick();
            }
        } else if (v.getId() == R.id.btn_title_right_img || v.getId() == R.id.btn_title_right_text) {
            if (rightOnClickListener != null){
                rightOnClickListener.onClick(v);
            }
            if (monitor != null) {
                monitor.onRightClick();
            }
        }
    }
}
