/*
 * Base of the shipper profile's text cards. A subclass passes a title string resource, and the
 * constructor inflates the shared card layout into this view and sets that title once. setText
 * later fills the line below the title, or hides it.
 */
package com.lorvonix.biz.verify.impl.consignor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.ui.button.DelayClickLayout;

/**
 * A card of the shipper's profile: a title and one text under it, hidden while the text is empty.
 */
abstract class ProfileTextCardView extends DelayClickLayout {

    private final TextView mTvText;

    ProfileTextCardView(Context context, AttributeSet attrs, int titleRes) {
        super(context, attrs);
        // Uses the same 500 ms delay as the work-info card, so the profile cards respond to taps
        // alike.
        setDelayMillis(500);
        View view = LayoutInflater.from(context).inflate(R.layout.view_shipper_text_card, this);
        ((TextView) view.findViewById(R.id.tv_card_title)).setText(titleRes);
        mTvText = view.findViewById(R.id.tv_card_text);
    }

    void setText(CharSequence text) {
        mTvText.setText(text);
        // Null or empty text hides the line, so passing "" removes it instead of leaving a blank
        // gap.
        mTvText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
