/*
 * Shows an alert that the user cannot cancel, using the title, message, two optional buttons,
 * their routing targets and logging keys from a DialogData that instance copies into the fragment
 * arguments. onCreate reads those arguments back into fields, and onCreateDialog, which the
 * fragment framework calls afterwards, builds an XWAlertDialog from them. Either button dismisses
 * the dialog and finishes the host activity, then routes through XRouter when a URL is set.
 * Showing and dismissing the dialog send log events keyed by the page name.
 */
package com.lorvonix.biz.verify.datasource.impl.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.datasource.impl.data.DialogData;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.xavier.XRouter;

public class CommonDialogFragment extends DialogFragment {

    private static final String TAG = "CommonDialogFragment";

    /**
     * Argument keys; each one must match between instance, which writes it, and onCreate, which
     * reads it back.
     */
    private static final String ARGS_TITLE = "args_title";
    private static final String ARGS_MESSAGE = "args_message";
    private static final String ARGS_POS_TEXT = "args_pos_text";
    private static final String ARGS_POS_URL = "args_pos_url";
    private static final String ARGS_NEG_TEXT = "args_neg_text";
    private static final String ARGS_NEG_URL = "args_neg_url";

    private static final String PAGE_NAME = "page_name";
    private static final String ELEMENT_ID = "element_id";

    /**
     * These copies of the arguments are filled in onCreate and stay null if no arguments were set.
     * In that case the dialog gets the default title and no buttons.
     */
    private String title;
    private String message;
    private String posText;
    private String posUrl;
    private String negText;
    private String negUrl;

    private String pageName;
    private String elementId;

    /**
     * Keeps the values in the arguments Bundle rather than in fields, so the system can restore
     * them when it recreates the fragment. data must be non-null, because each of its fields is
     * read here.
     */
    public static CommonDialogFragment instance(DialogData data) {
        AppMethodBeat.i(408892); AppMethodBeat.i(407273);
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        // Together with the builder's setCancelable(false), this stops back presses and outside
        // taps from closing the dialog, so the user has to leave through a button.
        commonDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_TITLE, data.title);
        bundle.putString(ARGS_MESSAGE, data.message);
        bundle.putString(ARGS_POS_TEXT, data.posText);
        bundle.putString(ARGS_POS_URL, data.posUrl);
        bundle.putString(ARGS_NEG_TEXT, data.negText);
        bundle.putString(ARGS_NEG_URL, data.negUrl);
        bundle.putString(PAGE_NAME, data.pageName);
        bundle.putString(ELEMENT_ID, data.elementId);
        commonDialogFragment.setArguments(bundle);
        AppMethodBeat.o(407273); AppMethodBeat.o(408892);
        return commonDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(408893); AppMethodBeat.i(407274);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(ARGS_TITLE);
            message = bundle.getString(ARGS_MESSAGE);
            posText = bundle.getString(ARGS_POS_TEXT);
            posUrl = bundle.getString(ARGS_POS_URL);
            negText = bundle.getString(ARGS_NEG_TEXT);
            negUrl = bundle.getString(ARGS_NEG_URL);
            pageName = bundle.getString(PAGE_NAME);
            elementId = bundle.getString(ELEMENT_ID);
        }
        AppMethodBeat.o(407274); AppMethodBeat.o(408893);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppMethodBeat.i(408894); AppMethodBeat.i(407275);
        XWAlertDialog.Builder builder = new XWAlertDialog.Builder(getActivity());
        // A null or empty title falls back to a fixed default string, so a title is always shown;
        // message is passed through unchanged.
        builder.setTitle(TextUtils.isEmpty(title) ? "提示" : title).setMessage(message).setCancelable(false);
        // A button is added only when its text is non-empty. If posText and negText are both
        // empty, the dialog gets no buttons at all.
        if (!TextUtils.isEmpty(posText)) { // 弹框有肯定按钮
            builder.setPositiveButton(posText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(408888); AppMethodBeat.i(407239);
                    dialog.dismiss();
                    // getActivity() returns null once the fragment is detached, so it is checked
                    // before finishing the host.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    /**
                     * 肯定按钮点击埋点
                     */
                    if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(elementId)) {
                        YmmLogger.commonLog().page(pageName).elementId(elementId).tap().enqueue();
                    }
                    // Routing uses the host activity as its context after finish has been
                    // requested. With an empty posUrl the click only dismisses the dialog and
                    // finishes the activity.
                    if (!TextUtils.isEmpty(posUrl)) {//去的地址有值
                        XRouter.resolve(getActivity(), posUrl).start(getActivity());
                    }
                    AppMethodBeat.o(407239); AppMethodBeat.o(408888);
                }
            });
        }
        if (!TextUtils.isEmpty(negText)) {
            builder.setNegativeButton(negText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(408889); AppMethodBeat.i(407253);
                    dialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    if (!TextUtils.isEmpty(negUrl)) {
                        XRouter.resolve(getActivity(), negUrl).start(getActivity());
                    }
                    AppMethodBeat.o(407253); AppMethodBeat.o(408889);
                }
            });
        }
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AppMethodBeat.i(408890); AppMethodBeat.i(407262);
                //弹框曝光
                if (!TextUtils.isEmpty(pageName)) {
                    YmmLogger.commonLog().page(pageName).elementPageView().view().enqueue();
                }
                AppMethodBeat.o(407262); AppMethodBeat.o(408890);
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppMethodBeat.i(408891); AppMethodBeat.i(407269);
                //页面时长埋点
                if (!TextUtils.isEmpty(pageName)) {
                    YmmLogger.commonLog().page(pageName).elementId("pageview_stay_duration").tap().enqueue();
                }
                AppMethodBeat.o(407269); AppMethodBeat.o(408891);
            }
        });
        XWAlertDialog alertDialog = builder.create();
        AppMethodBeat.o(407275); AppMethodBeat.o(408894);
        return alertDialog;
    }
}
