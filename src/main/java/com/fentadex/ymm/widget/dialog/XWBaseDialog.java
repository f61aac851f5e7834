package com.fentadex.ymm.widget.dialog;

import android.content.Context;

/**
 * Base of the app's custom-drawn alerts (their own window style and content view).
 */
public class XWBaseDialog extends BaseDialog {

    public XWBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
