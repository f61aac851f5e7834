package com.fentadex.ymm.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs: a themed Dialog that carries a name for page tracking.
 */
public class BaseDialog extends Dialog {

    private String dialogName;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }
}
