/*
 * Opens the privacy settings page against the backend's list of authorization items and toggles
 * their switches. Turning an item off always asks in a tips dialog, and turning one on asks only
 * when the item carries opening text. Each change is sent to the backend, and the switch is
 * disabled until the answer arrives. item() reads the backend's live state, so it shows what the
 * page actually sent. row() returns null for rows not yet bound, which open() waits on.
 */
package com.lorvonix.biz.verify.impl.user.privacy;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.checker.CheckersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest;
import com.lorvonix.biz.backend.BackendServer;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.impl.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The privacy settings: the server's authorization items, switched on and off through the tips dialog. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPrivacyActivityTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<PersonalPrivacyActivity> page;
    private RecyclerView list;

    @After
    public void tearDown() {
        // Every test calls open(), so page is set by the time this runs.
        page.pause().stop().destroy();
    }

    private void open() {
        page = Robolectric.buildActivity(PersonalPrivacyActivity.class,
                PersonalPrivacyActivity.buildIntent(app, Uri.parse("ymm://verify/privacysetting"))).setup();
        list = page.get().findViewById(R.id.rv_privacy);
        // Row 4 is the last of the five items, so once it is bound every row used below exists.
        await(() -> list.getAdapter().getItemCount() > 0 && row(4) != null);
    }

    private View row(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Backend state is read afresh on each call, so it reflects updates the page has sent.
     */
    private JsonObject item(int position) {
        return server.state().getAsJsonArray("privacyItems").get(position).getAsJsonObject();
    }

    @Test
    public void turningAnItemOffAsksAndOnlyConfirmingChangesTheServer() {
        open();
        assertEquals(5, list.getAdapter().getItemCount());
        // The item's title is shown with two trailing spaces.
        assertEquals("个性化货源推荐  ", ((TextView) row(1).findViewById(R.id.content_top)).getText().toString());
        View on = row(1).findViewById(R.id.sw_right);
        assertTrue(on.isSelected());

        // Turning an item off does not send anything yet; it opens the tips dialog with the item's
        // closeTips text.
        on.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(dialog, R.id.tv_title));
        assertEquals(item(1).get("closeTips").getAsString(), text(dialog, R.id.tv_content));
        // The positive button here keeps the item on: the switch stays selected and the backend
        // still has isOpen 1.
        dialog.findViewById(R.id.tv_positive).performClick();
        // Lets any pending request finish, so the checks below show that nothing was sent.
        UserProfileImplTest.settle();
        assertTrue(on.isEnabled());
        assertTrue(row(1).findViewById(R.id.sw_right).isSelected());
        assertEquals(1, item(1).get("isOpen").getAsInt());

        row(1).findViewById(R.id.sw_right).performClick();
        // The negative button is the one that turns the item off, and the backend then records
        // isOpen 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();
        await(() -> !row(1).findViewById(R.id.sw_right).isSelected());
        assertEquals(0, item(1).get("isOpen").getAsInt());
        assertTrue(row(1).findViewById(R.id.sw_right).isEnabled());
    }

    @Test
    public void turningOnAsksOnlyWhenTheItemHasOpenTextAndAFailedUpdateLeavesTheSwitchOff() {
        // Item 1 starts off in the backend, so tapping it below turns it on.
        item(1).addProperty("isOpen", 0);
        open();
        row(1).findViewById(R.id.sw_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The turn-on dialog takes its title from the item's openTitle.
        assertEquals(item(1).get("openTitle").getAsString(), text(dialog, R.id.tv_title));
        assertEquals("同意", text(dialog, R.id.tv_positive));
        dialog.findViewById(R.id.tv_positive).performClick();
        await(() -> row(1).findViewById(R.id.sw_right).isSelected());
        assertEquals(1, item(1).get("isOpen").getAsInt());

        BackendServer.stop();
        View off = row(2).findViewById(R.id.sw_right);
        // Item 2 has no opening text, so this tap sends the update at once and disables the switch
        // while it is pending.
        off.performClick();
        assertFalse(off.isEnabled());
        // The latest dialog is still the one from row 1, already closed, so row 2 opened none.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        await(() -> row(2).findViewById(R.id.sw_right).isEnabled());
        // The failed update re-enables the switch and leaves it off.
        assertFalse(row(2).findViewById(R.id.sw_right).isSelected());
    }

    @Test
    public void anAnswerSetsTheRowWhoseSwitchSentItThoughAnotherRowWasTappedSince() {
        open();
        row(2).findViewById(R.id.sw_right).performClick();
        // Row 1 is on, so this tap only opens a dialog that is never answered; row 2's request is
        // still pending.
        row(1).findViewById(R.id.sw_right).performClick();
        await(() -> row(2).findViewById(R.id.sw_right).isEnabled());
        UserProfileImplTest.settle();

        // The answer went to row 2 and its item, and row 1 stayed on.
        assertEquals(1, item(2).get("isOpen").getAsInt());
        assertTrue(row(2).findViewById(R.id.sw_right).isSelected());
        assertTrue(row(1).findViewById(R.id.sw_right).isSelected());
    }

    @Test
    public void linkRowOpensItsLink() {
        open();
        // Row 4 carries a link instead of a switch; tapping it opens the item's linkUrl.
        row(4).performClick();
        assertEquals(item(4).get("linkUrl").getAsString(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
