/*
 * Builds CommonDialogActivity from the intent that AuthVerifyImpl.checkoutLoan starts once the
 * server state marks the petty loan overdue, so the alert is tested with exactly the extras the
 * check produces. One test reads the dialog's title, message and single button and clicks it; the
 * other recreates the activity and counts the fragments it holds.
 */
package com.lorvonix.biz.verify.datasource.impl.ui;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.checker.CheckersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.datasource.impl.AuthVerifyImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import res.R;

/** The common alert that the overdue-loan check opens, from the intent it builds. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogActivityTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void overdueLoanAlertShowsItsTextsAndItsButtonRoutesAndFinishes() {
        CommonDialogActivity activity = Robolectric.buildActivity(CommonDialogActivity.class, overdueLoanAlert()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("借款已逾期", text(dialog, R.id.tv_alert_title));
        assertEquals("请尽快还款，以免影响接单", text(dialog, R.id.tv_alert_message));
        assertEquals("去还款", text(dialog, R.id.btn_alert_positive));
        // Only one action is offered: the negative button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_alert_negative).getVisibility());

        dialog.findViewById(R.id.btn_alert_positive).performClick();
        // The click both finishes the activity and starts the button's link.
        assertTrue(activity.isFinishing());
        assertEquals("ymm://loan/repay", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void recreatedAlertHoldsOneDialog() {
        ActivityController<CommonDialogActivity> controller = Robolectric.buildActivity(CommonDialogActivity.class, overdueLoanAlert()).setup();
        // Recreation restores the dialog fragment; idling the main looper lets pending fragment
        // transactions run before counting, so a second dialog added on recreate would show up as
        // two fragments.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** The intent of the alert that an overdue petty loan starts. */
    private Intent overdueLoanAlert() {
        // Marked overdue before the check runs, so the check decides to open the alert.
        server.state().getAsJsonObject("pettyLoan").addProperty("overdue", true);
        new AuthVerifyImpl().checkoutLoan();
        Intent[] started = new Intent[1];
        // The check runs asynchronously; the intent is kept inside the condition because
        // getNextStartedActivity removes it from the queue.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
