package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title bar's sign-in entry: its icon and title come from the profile's action buttons.
 */
public class SignInView extends AppCompatTextView {

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
