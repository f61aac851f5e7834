/*
 * Turns a DlgData of style 1 into an XWSpecialAlertDialog builder, with top icon URL, title,
 * message, close button, cancelability and message gravity from the data, plus up to two buttons.
 * Button clicks do not go through RemoteActionHelper. Each click logs its text when a click log
 * builder is set, routes a non-empty action through Router, starts the resulting intent as a new
 * task from the stored context, and then dismisses the dialog. Button type is never checked, so
 * any button with an action is treated as a scheme link. A background color that isValidHexColor
 * accepts is applied to its button.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.merge.bean.data.ButtonData;
import com.lorvonix.lib.commonbusiness.merge.bean.data.DlgData;
import com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render.BaseRender;
import com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render.RichTextUtil;
import com.lorvonix.lib.commonbusiness.merge.ui.vip.XWSpecialAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.scheme.Router;

public class SpecialDlgRender extends BaseRender {

    /**
     * Null unless setClickLogBuilder is called. While it is null, clicks log nothing.
     */
    protected CommonLogBuilder clickLogBuilder;

    @Override
    public Object render(Object o) {
        // Casts to DlgData, so passing any other type throws ClassCastException.
        return render((DlgData) o);
    }

    public SpecialDlgRender(Context context) {
        super(context);
    }

    public void setClickLogBuilder(CommonLogBuilder clickLogBuilder) {
        this.clickLogBuilder = clickLogBuilder;
    }

    /**
     * Returns null for null data and for any style other than 1.
     */
    public XWSpecialAlertDialog.Builder render(DlgData dlgData) {
        if (dlgData == null) {
            return null;
        }

        // style 1: vertical dialog
        if (dlgData.getStyle() == 1) {
            return renderVerDlg(dlgData);
        }

        return null;
    }

    private XWSpecialAlertDialog.Builder renderVerDlg(final DlgData dlgData) {
        XWSpecialAlertDialog.Builder builder = new XWSpecialAlertDialog.Builder(context)
                .setTopIconUrl(dlgData.getTopIconUrl())
                .setTitle(RichTextUtil.rich(dlgData.getTitle()))
                .setMessage(RichTextUtil.rich(dlgData.getMessage()))
                .setShowCloseBtn(dlgData.isShowClose())
                .setCancelable(dlgData.isCancelable())
                .setMessageGravity(dlgData.getAndroidMessageGravity());

        // A null or empty list counts as zero buttons. Three or more buttons set none.
        int btnCount = CollectionUtil.isEmpty(dlgData.getButtons()) ? 0 : dlgData.getButtons().size();
        if (btnCount == 1) {
            setPosBtn(builder, dlgData.getButtons().get(0));
        } else if (btnCount == 2) {
            // With two buttons, the first becomes the positive button and the second the negative
            // one, the reverse of NormalDlgRender.
            setPosBtn(builder, dlgData.getButtons().get(0));
            setNegBtn(builder, dlgData.getButtons().get(1));
        }
        return builder;
    }

    private void setNegBtn(XWSpecialAlertDialog.Builder builder, final ButtonData buttonData) {
        builder.setNegativeButton(RichTextUtil.rich(buttonData.getText()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clickLogBuilder != null) {
                    clickLogBuilder.param("btn_text", buttonData.getText()).enqueue();
                }
                if (!TextUtils.isEmpty(buttonData.getAction())) {
                    Intent intent = Router.route(context, Uri.parse(buttonData.getAction()));
                    if (intent != null) {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is
                        // not an Activity. No request code is used, so no result comes back.
                        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                dialog.dismiss();
            }
        });
        // The negative background is changed only when isValidHexColor accepts the color.
        // Otherwise the builder keeps its default.
        if (isValidHexColor(buttonData.getBackgroundColor())) {
            builder.setNegBackground(buttonData.getBackgroundColor());
        }
    }

    private void setPosBtn(XWSpecialAlertDialog.Builder builder, final ButtonData buttonData) {
        builder.setPositiveButton(RichTextUtil.rich(buttonData.getText()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clickLogBuilder != null) {
                    clickLogBuilder.param("btn_text", buttonData.getText()).enqueue();
                }
                if (!TextUtils.isEmpty(buttonData.getAction())) {
                    Intent intent = Router.route(context, Uri.parse(buttonData.getAction()));
                    if (intent != null) {
                        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                dialog.dismiss();
            }
        });
        // Same rule as the negative button, applied to the positive background.
        if (isValidHexColor(buttonData.getBackgroundColor())) {
            builder.setPosBackground(buttonData.getBackgroundColor());
        }
    }
}
