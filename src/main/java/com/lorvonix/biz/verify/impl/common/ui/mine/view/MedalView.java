/*
 * A text view that adds nothing to AppCompatTextView. Each constructor passes its arguments up and
 * then calls init, which has an empty body, so it behaves as the base class does.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.util.AttributeSet;

public class MedalView extends androidx.appcompat.widget.AppCompatTextView{
    public MedalView(Context context) {
        super(context);
        init();
    }

    public MedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
    }
}
