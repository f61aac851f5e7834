/*
 * Shows a shared dialog from anywhere in the app by launching a transparent, title-less activity
 * that hosts CommonDialogFragment. showCommonAlert flattens a DialogData into intent extras
 * through buildIntent. onCreate rebuilds a DialogData from those extras and shows the fragment.
 * The title, message, both button texts and URLs, and the logging page and element names all
 * travel through the intent.
 */
package com.lorvonix.biz.verify.datasource.impl.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.data.DialogData;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class CommonDialogActivity extends YmmCompatActivity {
    private static final String TAG = "CommonDialogActivity";
    private static final String ARGS_TITLE = "args_title";
    private static final String ARGS_MESSAGE = "args_message";
    private static final String ARGS_POS_TEXT = "args_pos_text";
    private static final String ARGS_POS_URL = "args_pos_url";
    private static final String ARGS_NEG_TEXT = "args_neg_text";
    private static final String ARGS_NEG_URL = "args_neg_url";

    private static final String PAGE_NAME = "page_name";
    private static final String ELEMENT_ID = "element_id";
    public static void showCommonAlert(DialogData dialogData) {
        // A null DialogData starts nothing.
        if (dialogData != null) {
            String title = dialogData.title;
            String message = dialogData.message;
            String posText = dialogData.posText;
            String posUrl = dialogData.posUrl;
            String negText = dialogData.negText;
            String negUrl = dialogData.negUrl;
            String pageName = dialogData.pageName;
            String elementId = dialogData.elementId;
            ContextUtil.get().startActivity(CommonDialogActivity.buildIntent(dialogData.title, dialogData.message, dialogData.posText,
                    dialogData.posUrl, dialogData.negText, dialogData.negUrl, dialogData.pageName, dialogData.elementId));
        }
    }
    private static Intent buildIntent(String title, String message, String posText,
                                      String posUrl, String negText, String negUrl, String pageName, String elementId) {
        // The intent is built on the application context, so FLAG_ACTIVITY_NEW_TASK is required to
        // start it. CLEAR_TOP clears any activities stacked above an existing instance of this
        // activity in that task.
        Intent intent = new Intent(ContextUtil.get(), CommonDialogActivity.class);
        intent.putExtra(ARGS_TITLE, title);
        intent.putExtra(ARGS_MESSAGE, message);
        intent.putExtra(ARGS_POS_TEXT, posText);
        intent.putExtra(ARGS_POS_URL, posUrl);
        intent.putExtra(ARGS_NEG_TEXT, negText);
        intent.putExtra(ARGS_NEG_URL, negUrl);
        intent.putExtra(PAGE_NAME, pageName);
        intent.putExtra(ELEMENT_ID, elementId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // magenta with zero alpha, i.e. a fully transparent window background
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00FF00FF));
        setContentView(R.layout.dialog_common_out);
        // Touches outside the dialog do not finish this host activity.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing dialog, and adding it again would show a second copy.
        if (intent != null && savedInstanceState == null) {
            DialogData dialogData = new DialogData(intent.getStringExtra(ARGS_TITLE),
                    intent.getStringExtra(ARGS_MESSAGE),
                    intent.getStringExtra(ARGS_POS_TEXT),
                    intent.getStringExtra(ARGS_POS_URL),
                    intent.getStringExtra(ARGS_NEG_TEXT),
                    intent.getStringExtra(ARGS_NEG_URL));
            // Page name and element id are not constructor arguments, so they are set separately
            // before the fragment is created.
            dialogData.setPageNameElement(intent.getStringExtra(PAGE_NAME), intent.getStringExtra(ELEMENT_ID));
            CommonDialogFragment.instance(dialogData)
                    .show(getSupportFragmentManager(), TAG);
        }
    }
}
