/*
 * Checks YmmCompatActivity in three roles. It is the host that starts an activity for a chosen
 * Invoke and delivers the result, it keeps the refer extra across creation, new intents and
 * recreation, and it is a back handler that absorbs a failing callback. Invokes reach the activity
 * through a ChooserInvoke wrapped around a SingleChoiceChooser. Every outcome arrives at one
 * shared callback that counts calls and keeps the last value. Each test gets a fresh, set-up
 * PageActivity whose starting intent carries the refer MineTab.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import com.lorvonix.lib.commonbusiness.ymmbase.chooser.SingleChoiceChooser;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ActivityInvoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ChooserInvoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.InvokeCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class YmmCompatActivityTest {

    /**
     * An empty subclass so the base class can be built and run as a real activity.
     */
    public static class PageActivity extends YmmCompatActivity {
    }

    /**
     * Starts an activity for a picture name; a result other than OK gives null.
     */
    static class PickInvoke extends ActivityInvoke<String> {
        @Override
        protected Intent createRequest() {
            return new Intent(Intent.ACTION_PICK);
        }

        @Override
        protected String createResult(int resultCode, Intent data) {
            // data is read only on RESULT_OK, so a cancel with null data returns null without
            // touching it.
            return resultCode == Activity.RESULT_OK ? data.getStringExtra("name") : null;
        }
    }

    private ActivityController<PageActivity> controller;
    private PageActivity activity;
    /**
     * One-element array holding the last value delivered to the callback.
     */
    private final String[] result = new String[1];
    /**
     * Counts callback calls, which lets the tests tell a null result apart from no result at all.
     */
    private int results;
    private final InvokeCallback<String> callback = new InvokeCallback<String>() {
        @Override
        public void onResult(Invoke<?, String> invoke, String value) {
            results++;
            result[0] = value;
        }
    };

    @Before
    public void setUp() {
        // setup runs the activity through its creation lifecycle with the refer extra already in
        // the intent.
        controller = Robolectric.buildActivity(PageActivity.class,
                new Intent().putExtra(YmmIntentConst.EXTRA_REFER, "MineTab")).setup();
        activity = controller.get();
    }

    private void choose(Invoke<Context, String> chosen) {
        // The chooser is given a single Invoke or null; choice picks it, and invoke runs it
        // against the activity and reports to the shared callback.
        new ChooserInvoke<Context, String, Invoke<Context, String>>(new SingleChoiceChooser<>(chosen))
                .choice().invoke(activity, callback);
    }

    @Test
    public void chosenActivityInvokeGetsTheResultOfTheActivityItStarted() {
        choose(new PickInvoke());

        // The started intent is the one createRequest built, plus the extras the activity adds to
        // it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // the started page learns which page opened it
        assertEquals("PageActivity", started.intent.getStringExtra(YmmIntentConst.EXTRA_REFER));
        // No result yet: the callback waits until the started activity answers.
        assertEquals(0, results);

        // Delivering the result for the same intent runs createResult and then calls the callback
        // once.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("name", "id_card.jpg"));
        assertEquals(1, results);
        assertEquals("id_card.jpg", result[0]);

        // the invoke is served once: a second result for the same request finds nobody waiting
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("name", "other.jpg"));
        assertEquals(1, results);
    }

    @Test
    public void cancelledActivityAndMissingChoiceEndWithNull() {
        choose(new PickInvoke());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel with no data still ends the chain with one callback, carrying null.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, results);
        assertNull(result[0]);

        // nothing chosen: the chain stops before starting anything
        choose(null);
        // A null choice reaches the callback at once with null and starts no activity.
        assertEquals(2, results);
        assertNull(result[0]);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void delegateReadsTheReferAtCreationAndFromNewIntents() {
        // The refer from the launching intent is read at creation.
        assertEquals("MineTab", activity.getRefer().getRefer());

        // newIntent replaces the refer with the one from the new intent.
        controller.newIntent(new Intent().putExtra(YmmIntentConst.EXTRA_REFER, "ServiceTab"));
        assertEquals("ServiceTab", activity.getRefer().getRefer());

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Rebuilt with no refer extra in its intent, so ServiceTab can only come from the saved
        // state.
        PageActivity recreated = Robolectric.buildActivity(PageActivity.class).setup(saved).get();
        assertEquals("ServiceTab", recreated.getRefer().getRefer());
    }

    @Test
    public void backFinishesAndAFailingBackIsSwallowed() {
        // a back handler of the page that throws inside super.onBackPressed
        activity.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                throw new IllegalStateException("state already saved");
            }
        });
        // The throwing callback runs inside onBackPressed, but the exception does not reach the
        // test and the activity is not finished.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // A second activity without such a callback takes the normal path, where back finishes it.
        PageActivity other = Robolectric.buildActivity(PageActivity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
