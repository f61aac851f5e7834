/*
 * Shows server-described dialogs through RemoteUIHelper.showDlg and checks what lands on screen.
 * That covers the HTML-like title and message rendered as styled text, the two buttons, their
 * colours and what a tap does. dialog(style) builds the same DlgData from JSON for each style, so
 * the style 0 and style 1 tests differ only in the layout that is used. Taps are observed through
 * the buttons the listener records and through the activity starts that Robolectric records.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui;

import static com.lorvonix.biz.verify.datasource.impl.checker.CheckersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvonix.lib.commonbusiness.merge.bean.data.ButtonData;
import com.lorvonix.lib.commonbusiness.merge.bean.data.DlgData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteUIHelperTest {

    /**
     * Two buttons: the first has markup in its text, type 3, no action and a colour name; the
     * second has type 0, an action and a hex colour.
     */
    private static final String BUTTONS = "\"buttons\":[{\"text\":\"<b>稍后</b>\",\"type\":3,\"backgroundColor\":\"red\"},"
            + "{\"text\":\"去认证\",\"type\":0,\"action\":\"ymm://rn.ymmverify/auth\",\"backgroundColor\":\"#FF7A00\"}]";

    private Activity activity;
    /**
     * Every button passed to the ExeActionListener is appended here, so its size counts the
     * listener calls.
     */
    private final List<ButtonData> executed = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only style changes between calls; the title and message carry tags so the tests can check
     * that they are rendered and not shown raw.
     */
    private static DlgData dialog(int style) {
        return new Gson().fromJson("{\"style\":" + style + ",\"title\":\"<b>认证提醒</b>\",\"message\":\"请先完成<font color='#FF7A00'>实名认证</font>\","
                + BUTTONS + "}", DlgData.class);
    }

    @Test
    public void plainDialogRendersRichTextAndButtonsRunTheirActions() {
        ExeActionListener listener = executed::add;
        // showDlg returns true when it shows the dialog.
        assertTrue(RemoteUIHelper.showDlg(activity, dialog(0), listener));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("认证提醒", text(shown, res.R.id.tv_alert_title));
        // A Spanned message shows the text went through HTML parsing instead of being set as plain
        // text.
        assertTrue(((TextView) shown.findViewById(res.R.id.tv_alert_message)).getText() instanceof Spanned);
        assertEquals("请先完成实名认证", text(shown, res.R.id.tv_alert_message));
        // the first button is the negative one
        assertEquals("稍后", text(shown, res.R.id.btn_alert_negative));
        // Tapping the first button hands it to the listener once and closes the dialog.
        shown.findViewById(res.R.id.btn_alert_negative).performClick();
        assertEquals(1, executed.size());
        assertFalse(shown.isShowing());

        // A fresh dialog is shown because the tap dismissed the previous one.
        RemoteUIHelper.showDlg(activity, dialog(0), listener);
        ShadowDialog.getLatestDialog().findViewById(res.R.id.btn_alert_positive).performClick();
        // The second button's action is started from the activity for a result, with the action as
        // the intent data.
        Intent routed = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("ymm://rn.ymmverify/auth", routed.getDataString());
        // Still 1: the button that has an action is routed and is not passed to the listener.
        assertEquals(1, executed.size());

        activity.finish();
        // Once the activity is finishing, showDlg shows nothing and returns false.
        assertFalse(RemoteUIHelper.showDlg(activity, dialog(0), listener));
    }

    @Test
    public void iconDialogPutsTheFirstButtonFirstAndTakesOnlyHexColours() {
        // The overload without a listener.
        assertTrue(RemoteUIHelper.showDlg(activity, dialog(1)));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("认证提醒", text(shown, app.config.R.id.tv_title));
        assertEquals("请先完成实名认证", text(shown, app.config.R.id.tv_msg));
        // In this layout the first button goes into btn_pos and the second into btn_neg, the
        // reverse of the plain style.
        assertEquals("稍后", text(shown, app.config.R.id.btn_pos));
        assertEquals("去认证", text(shown, app.config.R.id.btn_neg));
        // Only the hex colour gives a GradientDrawable background; the colour name leaves the
        // default background.
        assertFalse(shown.findViewById(app.config.R.id.btn_pos).getBackground() instanceof GradientDrawable);
        assertTrue(shown.findViewById(app.config.R.id.btn_neg).getBackground() instanceof GradientDrawable);

        shown.findViewById(app.config.R.id.btn_neg).performClick();
        // Here the action is started from the application rather than the activity, so the check
        // reads the application's started activities.
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ymm://rn.ymmverify/auth", routed.getDataString());
        // A routed tap also closes the dialog.
        assertFalse(shown.isShowing());
        shown.findViewById(app.config.R.id.btn_pos).performClick();
        // The first button has no action, so tapping it starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
