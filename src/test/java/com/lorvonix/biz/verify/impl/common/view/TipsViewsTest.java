/*
 * Builds the deposit tips and the driver-right float from the server replacement's data and checks
 * what they show and where taps lead. depositCard fetches the page 3000 config synchronously and
 * binds the type 3 card's deposit JSON, so each test can first edit the stored card through
 * storedDeposit and then read back the result. driverFloat hooks the float to UserProfileCache
 * before signing in and requesting an update. tearDown removes that listener, clears the cache and
 * signs out, so no profile or listener carries into the next test.
 */
package com.lorvonix.biz.verify.impl.common.view;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.datasource.impl.userprofile.UserProfileCache;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.data.DepositTipsData;
import com.lorvonix.biz.verify.listener.UserProfileDataChangeListener;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.componentcore.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The deposit tips, the driver-right float and the service-hint dialog, fed from the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class TipsViewsTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fresh plain Activity per test, used as context and content holder.
     */
    private Activity activity;
    /**
     * Kept in a field so tearDown can unregister the exact method reference that was added.
     */
    private UserProfileDataChangeListener listener;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UserProfileCache.getInstance().removeDataChangeListener(listener);
        UserProfileCache.getInstance().clear();
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    /** The user centre's deposit card (type 3) as the server sends it, bound as the Mine tab binds it. */
    private DepositTipsView depositCard() throws Exception {
        // execute() runs the request on the test thread, so the reply is complete when body()
        // returns.
        QueryConfigItem reply = UcApi.getNetwork().getService(UserCenterApi.class)
                .queryConfigItems(Collections.<String, Number>singletonMap("pageType", 3000)).execute().body();
        DepositTipsView view = new DepositTipsView(activity);
        for (QueryConfigItem.ConfigItem item : reply.getData().getAppConfigurationItemList()) {
            // Only cardType 3 carries the deposit; if several matched, the last one's data would
            // be bound, and with none the view keeps its unbound state.
            if (item.getCardType() == 3) {
                view.setData(JsonUtil.fromJson(item.getDeposit(), DepositTipsData.class));
            }
        }
        return view;
    }

    private JsonObject storedDeposit() {
        JsonArray cards = server.state().getAsJsonObject("configItems").getAsJsonObject("driver").getAsJsonArray("3000");
        // Relies on the deposit card being last in the driver's page 3000 array; the returned
        // object is live, so edits reach the next depositCard call.
        return cards.get(cards.size() - 1).getAsJsonObject();
    }

    private static String shown(View parent, int id) {
        TextView view = parent.findViewById(id);
        // Returns null for a hidden field so assertions can tell hidden text from empty text.
        return view.isShown() ? view.getText().toString() : null;
    }

    @Test
    public void depositTipsShowTheRecordsAndIncomeOfTheConfigItem() throws Exception {
        DepositTipsView view = depositCard();
        activity.setContentView(view);

        // The stored fixture yields two records, an income line and a visible dot.
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("保证金退回 500.00元", shown(view.findViewById(R.id.view_deposit1), R.id.tv_content));
        assertEquals("12-01", shown(view.findViewById(R.id.view_deposit2), R.id.tv_time));
        assertEquals("36.50", shown(view, R.id.tv_amount));
        assertEquals("累计收益(元)", shown(view, R.id.tv_descrip));
        assertTrue(view.findViewById(R.id.iv_dot).isShown());
    }

    @Test
    public void oneRecordWithoutIncomeHidesTheSecondRowAndIncomeAndNoRecordHidesTheTips() throws Exception {
        // One record, no totalAmount and no newMsg: the second row, the amount block, its divider
        // and the dot all hide.
        storedDeposit().addProperty("deposit", "{\"margin\": [{\"msg\": \"缴纳保证金 500.00元\", \"date\": \"12-01\"}]}");
        DepositTipsView view = depositCard();
        activity.setContentView(view);

        assertEquals("缴纳保证金 500.00元", shown(view.findViewById(R.id.view_deposit1), R.id.tv_content));
        assertFalse(view.findViewById(R.id.view_deposit2).isShown());
        assertFalse(view.findViewById(R.id.ll_amount_container).isShown());
        assertFalse(view.findViewById(R.id.view_divider).isShown());
        assertFalse(view.findViewById(R.id.iv_dot).isShown());

        // An empty margin list hides the whole view even with newMsg true.
        storedDeposit().addProperty("deposit", "{\"margin\": [], \"newMsg\": true}");
        assertEquals(View.GONE, depositCard().getVisibility());
    }

    @Test
    public void threeRecordsShowTheFirstTwoAndStillTheIncome() throws Exception {
        // Three records: the second row shows the second record, so only the first two appear, and
        // the income still shows.
        storedDeposit().addProperty("deposit", "{\"margin\": [{\"msg\": \"保证金退回 500.00元\", \"date\": \"12-15\"}, "
                + "{\"msg\": \"缴纳保证金 500.00元\", \"date\": \"12-01\"}, {\"msg\": \"缴纳保证金 200.00元\", \"date\": \"11-20\"}], "
                + "\"totalAmount\": {\"amount\": \"36.50\", \"amountDesc\": \"累计收益(元)\"}}");
        DepositTipsView view = depositCard();
        activity.setContentView(view);

        assertEquals("缴纳保证金 500.00元", shown(view.findViewById(R.id.view_deposit2), R.id.tv_content));
        assertEquals("36.50", shown(view, R.id.tv_amount));
        assertEquals("累计收益(元)", shown(view, R.id.tv_descrip));
    }

    /** The float inside a sized parent, fed by the profile cache as the Mine tab is. */
    private DriverRightFloatView driverFloat() {
        // A FrameLayout parent gives the float a container to move within when dragged.
        FrameLayout parent = new FrameLayout(activity);
        DriverRightFloatView view = new DriverRightFloatView(activity);
        parent.addView(view);
        activity.setContentView(parent);
        // Registered before signIn and update so the first profile the cache delivers reaches
        // setData.
        listener = view::setData;
        UserProfileCache.getInstance().addDataChangeListener(listener);
        signIn(10001, 1);
        ApiManager.getImpl(IUserProfileService.class).update(activity);
        return view;
    }

    @Test
    public void driverRightFloatShowsTheGrowthLevelAndItsTapOpensTheRights() {
        DriverRightFloatView view = driverFloat();
        await(() -> view.isShown() && "金牌司机".equals(shown(view, R.id.tv_title)));

        assertEquals("成长值 1280", shown(view, R.id.tv_score));
        view.performClick();
        assertEquals("ymm://rn.driver/rights", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDraggedFloatMovesWithoutOpeningAndNoLevelHidesIt() {
        DriverRightFloatView view = driverFloat();
        await(() -> view.isShown() && "金牌司机".equals(shown(view, R.id.tv_title)));

        // A press at y 20 dragged to y 80 moves the float by 80 - 20 = 60 pixels from its start at
        // 0, and as a drag it starts no activity.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 80, 0));
        assertEquals(60f, view.getY(), 0f);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A growth level without a name hides the float on the next profile update.
        server.state().getAsJsonObject("driverUserInfo").addProperty("driverGrowthLevel", "{\"driverRightUrl\": \"ymm://rn.driver/rights\"}");
        UcModuleHelper.getStorage().put("lastCheckUserProFileKey", 0L); // past the profile's 15 s throttle
        ApiManager.getImpl(IUserProfileService.class).update(activity);
        await(() -> !view.isShown());
        assertFalse(view.isShown());
    }

    @Test
    public void aGrowthLevelWithNullDescriptionAndLinkShowsOnlyTheLevel() {
        // Explicit JSON nulls for the description and the link: the score line stays hidden and a
        // tap goes nowhere.
        server.state().getAsJsonObject("driverUserInfo").addProperty("driverGrowthLevel",
                "{\"growthLevelName\": \"金牌司机\", \"driverGrowthEntranceDesc\": null, \"driverRightUrl\": null}");
        DriverRightFloatView view = driverFloat();
        await(() -> view.isShown() && "金牌司机".equals(shown(view, R.id.tv_title)));

        assertNull(shown(view, R.id.tv_score));
        view.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
