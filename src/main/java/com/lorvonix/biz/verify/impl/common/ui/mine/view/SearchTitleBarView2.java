/*
 * A horizontal row inflated from its own layout. It shows the first alert's icon and gives every
 * alert hint to a VerticalTextview. The host starts and stops scrolling as its page shows and
 * hides. setIconData must be called before scrolling starts, so the scroller has lines to show.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.xavier.XRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's certificate alerts in the header's new style: the first alert's icon and the
 * alerts' hints scrolling one by one; a tap opens the alerts' page.
 */
public class SearchTitleBarView2 extends LinearLayout {

    private final ImageView icon;
    private final VerticalTextview content;

    public SearchTitleBarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.verify_mine_certificate_alerts, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = findViewById(R.id.search_icon);
        content = findViewById(R.id.display_content);
        content.setText(13, 0, ContextCompat.getColor(context, R.color.text_333333));
        content.setAnimTime(500);
    }

    /** Scrolling starts at once only when the page is showing; else it waits for startAutoScroll. */
    public void setIconData(List<DriverUserProfile.CertificateFailItem> alerts, final String jumpLink, boolean showing) {
        // Hints keep the alerts' order, one hint per alert.
        List<String> hints = new ArrayList<>();
        for (DriverUserProfile.CertificateFailItem alert : alerts) {
            hints.add(alert.hint);
        }
        // The alerts list must not be empty: get(0) here and below would throw
        // IndexOutOfBoundsException.
        ImageLoader.with(getContext()).load(alerts.get(0).icon).into(icon);
        content.setTextList(hints);
        if (showing) {
            content.startAutoScroll();
        } else {
            // When the page isn't showing, only the first hint is set as fixed text, so the row
            // isn't blank until scrolling starts.
            content.setText(hints.get(0));
        }
        // Each call replaces the previous listener. A null or empty link makes the tap do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jumpLink)) {
                    XRouter.resolve(getContext(), jumpLink).start(getContext());
                }
            }
        });
    }

    public void startAutoScroll() {
        content.startAutoScroll();
    }

    public void stopAutoScroll() {
        content.stopAutoScroll();
    }
}
