/*
 * Turns a DlgData of style 0 into an XWAlertDialog builder, with title, message, close button,
 * cancelability and message gravity taken from the data, plus up to two buttons. A button click
 * passes its ButtonData to RemoteActionHelper.exeBtnAction, along with the listener, request code,
 * callback and click log builder held by this renderer, and then dismisses the dialog. The caller
 * shows the returned builder. Null data or any other style yields null. Clicks cast the
 * constructor's context to Activity, so the renderer must be built with an Activity.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.lorvonix.lib.commonbusiness.merge.bean.data.ButtonData;
import com.lorvonix.lib.commonbusiness.merge.bean.data.DlgData;
import com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render.BaseRender;
import com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render.RichTextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

public class NormalDlgRender extends BaseRender {

    private ExeActionListener actionListener;
    private ExecuteCallback executeCallback;

    /**
     * Null unless setClickLogBuilder is called. In that case exeBtnAction skips the btn_text log.
     */
    protected CommonLogBuilder clickLogBuilder;

    /**
     * Stays 0 with the constructors that take no request code. It is the request code used when a
     * scheme button starts an activity for result.
     */
    private int requestCode;

    @Override
    public Object render(Object o) {
        return render((DlgData) o);
    }

    public NormalDlgRender(Context context) {
        super(context);
    }

    public NormalDlgRender(Context context, ExeActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
    }

    public NormalDlgRender(Context context, ExeActionListener actionListener, int requestCode) {
        super(context);
        this.requestCode = requestCode;
        this.actionListener = actionListener;
    }

    public NormalDlgRender(Context context, ExeActionListener actionListener, int requestCode, ExecuteCallback executeCallback) {
        super(context);
        this.requestCode = requestCode;
        this.actionListener = actionListener;
        this.executeCallback = executeCallback;
    }

    public void setClickLogBuilder(CommonLogBuilder clickLogBuilder) {
        this.clickLogBuilder = clickLogBuilder;
    }

    /**
     * Returns null for null data and for any style other than 0. RemoteUIHelper counts a null
     * builder as a failed show.
     */
    public XWAlertDialog.Builder render(DlgData dlgData) {
        if (dlgData == null) {
            return null;
        }

        // style 0: horizontal dialog
        if (dlgData.getStyle() == 0) {
            return renderHorDlg(dlgData);
        }

        return null;
    }

    private XWAlertDialog.Builder renderHorDlg(final DlgData dlgData) {
        XWAlertDialog.Builder builder = new XWAlertDialog.Builder(context)
                .setTitle(RichTextUtil.rich(dlgData.getTitle()))
                .setMessage(RichTextUtil.rich(dlgData.getMessage()))
                .setCancelable(dlgData.isCancelable())
                .setShowCloseBtn(dlgData.isShowClose())
                .setMessageGravity(dlgData.getAndroidMessageGravity());

        // A null or empty button list counts as zero buttons. With three or more buttons, neither
        // branch runs and the dialog has no buttons.
        int btnCount = CollectionUtil.isEmpty(dlgData.getButtons()) ? 0 : dlgData.getButtons().size();
        if (btnCount == 1) {
            setPosBtn(builder, dlgData.getButtons().get(0));
        } else if (btnCount == 2) {
            // With two buttons, the second becomes the positive button and the first the negative
            // one. SpecialDlgRender maps them the opposite way.
            setPosBtn(builder, dlgData.getButtons().get(1));
            setNegBtn(builder, dlgData.getButtons().get(0));
        }


        return builder;
    }

    private void setNegBtn(XWAlertDialog.Builder builder, final ButtonData buttonData) {
        builder.setNegativeButton(RichTextUtil.rich(buttonData.getText()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button's action runs before the dismiss. It may route, open a nested dialog
                // or call the listener.
                RemoteActionHelper.exeBtnAction((Activity) context, buttonData, clickLogBuilder, actionListener, requestCode, executeCallback);
                dialog.dismiss();
            }
        });
        isValidHexColor(buttonData.getBackgroundColor());
    }

    private void setPosBtn(XWAlertDialog.Builder builder, final ButtonData buttonData) {
        builder.setPositiveButton(RichTextUtil.rich(buttonData.getText()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RemoteActionHelper.exeBtnAction((Activity) context, buttonData, clickLogBuilder, actionListener, requestCode, executeCallback);
                dialog.dismiss();
            }
        });
        isValidHexColor(buttonData.getBackgroundColor());
    }
}
