/*
 * Drives the verification service taken from ApiManager against the server replacement that
 * BackendServerRule starts for each test. Each test edits the server's JSON state in place between
 * calls, then waits for the replies with await, settle or drainSingle before checking cached
 * results, started activities and dialogs. setUp resets GetAuthStatesHelper's time limit and signs
 * in driver 10001 with type 1. tearDown destroys the AuthenticateManager cache and signs out, so
 * one test's cached state does not reach the next. Told records dialog-listener callbacks as a
 * list string that the tests compare.
 */
package com.lorvonix.biz.verify.datasource.impl;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.backend.BackendServerRule.awaitRequests;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.settle;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.datasource.impl.dialog.AuthRealNameDialog;
import com.lorvonix.biz.verify.datasource.impl.service.GetAuthStatesHelper;
import com.lorvonix.biz.verify.datasource.impl.ui.CommonDialogActivity;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The verification service, registered as the plug-in does, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AuthVerifyImplTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private AuthVerifyService service;

    @Before
    public void setUp() {
        service = ApiManager.getImpl(AuthVerifyService.class);
        // GetAuthStatesHelper is reached statically, so its time limit is reset here so an earlier
        // test's queries do not hold back this test's queries.
        GetAuthStatesHelper.clearTimeLitmit();
        signIn(10001, 1);
    }

    @After
    public void tearDown() {
        // AuthenticateManager is a shared singleton; without destroy its cached results would
        // carry into the next test.
        AuthenticateManager.get().destroy();
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    @Test
    public void firstAskFetchesTheResultAndTheScenesAndTellsListeners() {
        List<AuthenticateResult> told = new ArrayList<>();
        // Every AuthenticateResult the service announces is appended, in order.
        service.addDataChangeListener(told::add);

        // Nothing is cached yet, so null comes back. No other call in this test queries, so the
        // fetch that the await below waits for follows from these first calls.
        assertNull(service.getAuthResult());
        await(() -> !told.isEmpty() && service.getAllAuthStatus(2) != null);

        assertEquals(2, service.getAuthResult().getAuditStatus());
        assertEquals(2, told.get(0).getAuditStatus());
        // The scene id "2" passed to getAllAuthStatus is also the key of the authStatus entry in
        // the server state, so the content must match that entry.
        assertEquals(scene("2").get("content").getAsString(), service.getAllAuthStatus(2).getContent());
        // Signing out makes getAuthResult null again, so the cached result belongs to the
        // signed-in account.
        ApiManager.getImpl(AccountService.class).setAccount(null);
        assertNull(service.getAuthResult());
    }

    @Test
    public void sevenDayLimitIsAskedOnceADayAndAgainAfterAFailedReply() {
        AuthVerifyImpl impl = (AuthVerifyImpl) service;
        JsonObject registered = server.state().getAsJsonObject("registerTime");
        // The driver's register time is taken out of the live state and kept, so the first reply
        // lacks it and it can be put back afterwards.
        long driverTime = registered.remove("driver").getAsLong();
        impl.querySevenDayLimit();
        drainSingle();
        // The reply without a register time leaves the limit false.
        assertFalse(service.getSevenDayLimit());

        registered.addProperty("driver", driverTime);
        // It is still the same day, but the earlier reply failed, so the service asks again and
        // the restored register time gives true.
        impl.querySevenDayLimit();
        drainSingle();
        assertTrue(service.getSevenDayLimit());

        registered.addProperty("driver", System.currentTimeMillis());
        // A register time of now would change the answer, but today's query already succeeded, so
        // the service does not ask and true stays.
        impl.querySevenDayLimit();
        drainSingle();
        assertTrue(service.getSevenDayLimit());

        // A day later it is asked again.
        String key = impl.getUserId() + AuthVerifyImpl.LAST_QUERY_SEVENDAY;
        // The last-query time is stored under the user id followed by LAST_QUERY_SEVENDAY, in the
        // LAST_QUERY_SEVENDAY_FILE preferences, with 0 read when nothing is stored.
        long next = SharedPreferenceUtil.get(app, AuthVerifyImpl.LAST_QUERY_SEVENDAY_FILE, key, 0L);
        // Moving the stored time back one day (86,400,000 ms) makes the next call ask, and the
        // register time of now then gives false.
        SharedPreferenceUtil.put(app, AuthVerifyImpl.LAST_QUERY_SEVENDAY_FILE, key, next - TimeUnit.DAYS.toMillis(1));
        impl.querySevenDayLimit();
        drainSingle();
        assertFalse(service.getSevenDayLimit());
    }

    @Test
    public void walletAuthInfoOpensItsPageOnlyForFlagTwo() {
        AuthVerifyImpl impl = (AuthVerifyImpl) service;
        impl.queryWalletUCAuthInfo();
        // settle only waits a fixed while, because here no activity is expected to start.
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());

        server.state().getAsJsonObject("walletAuthInfo").addProperty("identicalFlag", 2);
        impl.queryWalletUCAuthInfo();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it on the next line.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("ymm://wallet/auth", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void overdueLoanShowsTheRepayAlert() {
        AuthVerifyImpl impl = (AuthVerifyImpl) service;
        impl.checkoutLoan();
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());

        server.state().getAsJsonObject("pettyLoan").addProperty("overdue", true);
        impl.checkoutLoan();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alert = shadowOf(app).getNextStartedActivity();
        // The alert is a CommonDialogActivity whose title and positive-button link arrive as
        // intent extras.
        assertEquals(CommonDialogActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("借款已逾期", alert.getStringExtra("args_title"));
        assertEquals("ymm://loan/repay", alert.getStringExtra("args_pos_url"));
    }

    @Test
    public void checkPassesAVerifiedDriverAndShowsTheRealNameDialogToAnUnverifiedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Told told = new Told();
        // With scene 1 not yet cached the check fails without telling the listener anything, as
        // the empty list checked below shows.
        assertFalse(AuthChecker.checkAllStatus(activity, 1, true, "test", told));
        await(() -> service.getAllAuthStatus(1) != null);
        assertTrue(AuthChecker.checkAllStatus(activity, 1, true, "test", told));
        assertEquals("[]", told.toString());

        // Scene 1 is edited in place into an uncertified scene that pops up, and it takes scene
        // 2's buttons as a deep copy so the two scenes do not share one array.
        JsonObject scene = scene("1");
        scene.addProperty("certifyFlag", 0);
        scene.addProperty("isPopUp", 1);
        scene.addProperty("title", "请完成实名认证");
        scene.add("btnList", scene("2").getAsJsonArray("btnList").deepCopy());
        service.queryForBlock();
        // queryForBlock refreshes the cache; the await holds until the edited certifyFlag has
        // arrived.
        await(() -> service.getAllAuthStatus(1).getCertifyFlag() == 0);

        assertFalse(AuthChecker.checkAllStatus(activity, 1, true, "test", told));
        // The dialog is only found after the activity's looper runs its queued work.
        shadowOf(activity.getMainLooper()).idle();
        AuthRealNameDialog dialog = (AuthRealNameDialog) ShadowDialog.getLatestDialog();
        assertEquals("请完成实名认证", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup buttons = dialog.findViewById(R.id.layout_btns);
        // Child 1 of the button layout is the second entry of the copied button list.
        assertEquals("去认证", ((TextView) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // One click on that button brings show, submit and dismiss, in that order, and starts the
        // driver auth page.
        assertEquals("[show, submit, dismiss]", told.toString());
        assertEquals("ymm://rn.ymmverify/driverauth", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** A driver signing in within the query interval of the one before gets the scenes too. */
    @Test
    public void nextDriverGetsTheScenesWithinTheLastOnesInterval() {
        service.query();
        await(() -> service.getAllAuthStatus(2) != null);
        signIn(10002, 1);
        service.query();
        // The scene is already cached from the first driver, so a condition on it would hold at
        // once; awaitRequests waits for the second driver's requests instead.
        awaitRequests();
        assertEquals(scene("2").get("content").getAsString(), service.getAllAuthStatus(2).getContent());
    }

    private JsonObject scene(String id) {
        // The returned object is the server's live state, so tests that edit it change what the
        // server answers next.
        return server.state().getAsJsonObject("authStatus").getAsJsonObject(id);
    }

    /** Waits until what was scheduled on the single scheduler so far has run. */
    private static void drainSingle() {
        AtomicBoolean done = new AtomicBoolean();
        // The marker task is queued behind the work already on the single scheduler; done only
        // becomes true once it has run.
        MBSchedulers.single().schedule(() -> done.set(true));
        await(done::get);
    }

    /** The dialog events a listener heard, in order. */
    public static class Told extends VerifyDialogListener {
        /**
         * Events are kept in arrival order, so toString gives, for example, "[show, submit,
         * dismiss]".
         */
        private final List<String> events = new ArrayList<>();

        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onDismiss() {
            events.add("dismiss");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onSubmit() {
            events.add("submit");
        }

        @Override
        public void onNoNeedShow() {
            events.add("noNeedShow");
        }

        @Override
        public String toString() {
            return events.toString();
        }
    }
}
