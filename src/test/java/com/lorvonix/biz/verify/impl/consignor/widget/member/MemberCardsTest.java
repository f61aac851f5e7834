/*
 * Robolectric tests that build each member card view in a bare Activity, bind it to data taken
 * from profiles that the profile service loads from the rule's server state, and check the shown
 * texts, the visibility and the link each tap starts. shipper() and driver() sign in, ask the
 * service to update and poll until the matching profile exists. changeMemberState edits the stored
 * state that those fetches read, so it has to run before shipper(). tearDown clears the profile
 * cache and the account, so one test's profile cannot satisfy the next test's wait. nextLink takes
 * the started intents in order, one per tap.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.biz.verify.data.BaseUserProfile;
import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.data.ShipperUserProfile;
import com.lorvonix.biz.verify.datasource.impl.userprofile.UserProfileCache;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.data.BenefitsDialogInfoBean;
import com.lorvonix.biz.verify.impl.common.data.DriverBenefitsData;
import com.lorvonix.biz.verify.impl.common.data.ExpressMemberDataDTO;
import com.lorvonix.biz.verify.impl.common.data.SubCreditMemberData;
import com.lorvonix.biz.verify.impl.common.data.VipData;
import com.lorvonix.biz.verify.impl.common.dialog.BenefitsInfoDialog;
import com.lorvonix.biz.verify.impl.consignor.model.UcMemberShipData;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The shipper's and the driver's member cards fed from the user-centre profiles as the Mine tab feeds them. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardsTest {

    /**
     * The rule holds the JSON state that each test edits and that the profile service and the
     * cards' reports read and write.
     */
    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * update loads asynchronously, which is why both profile helpers poll with await instead of
     * reading right after the call.
     */
    private final IUserProfileService profiles = ApiManager.getImpl(IUserProfileService.class);
    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity run through setup is enough to give the cards a context to inflate into
        // and to start links from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Without clearing the cache, getShipperProfile could still return the previous test's
        // profile, and the await in shipper() would pass before the edited state is fetched.
        UserProfileCache.getInstance().clear();
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    private ShipperUserProfile shipper() {
        // Signs in as id 20001 with type 2, then polls until the update has delivered a shipper
        // profile, so callers get a loaded, non-null profile.
        signIn(20001, 2);
        profiles.update(app);
        await(() -> profiles.getShipperProfile() != null);
        return profiles.getShipperProfile();
    }

    private DriverUserProfile driver() {
        // Same sequence as shipper(), but with id 10001 and type 1 and the driver profile.
        signIn(10001, 1);
        profiles.update(app);
        await(() -> profiles.getDriverProfile() != null);
        return profiles.getDriverProfile();
    }

    /** Changes keys of the shipper's stored member state. */
    private void changeMemberState(String changes) {
        // memberState is stored as a JSON string inside the object, so it is parsed, merged and
        // written back as a string rather than edited in place.
        JsonObject shipper = server.state().getAsJsonObject("shipperUserInfo");
        JsonObject state = JsonParser.parseString(shipper.get("memberState").getAsString()).getAsJsonObject();
        // Each key in changes replaces or adds that key and leaves the others alone. For example,
        // {"memberType":30} changes only memberType.
        JsonParser.parseString(changes).getAsJsonObject().entrySet().forEach(e -> state.add(e.getKey(), e.getValue()));
        shipper.addProperty("memberState", state.toString());
    }

    private String nextLink() {
        // getNextStartedActivity hands out the oldest unread started intent, or null when a tap
        // started nothing, in which case getData throws here.
        return shadowOf(app).getNextStartedActivity().getData().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether one of the switcher's two text views has the line (the shadow keeps no displayed child). */
    private static boolean holds(VerticalScrollTextView lines, String line) {
        // Checking both children passes whichever of the two views the switcher has currently put
        // the line into.
        return line.contentEquals(((TextView) lines.getChildAt(0)).getText())
                || line.contentEquals(((TextView) lines.getChildAt(1)).getText());
    }

    @Test
    public void creditMemberCardShowsTheMemberInfoAndItsCreditTapClearsTheRedDot() {
        ShipperUserProfile profile = shipper();
        CreditMemberView card = new CreditMemberView(activity);
        // The credit card's member part is parsed from the profile's memberStateInfo string, while
        // the credit part comes straight from getCreditCard.
        SubCreditMemberData member = JsonUtil.fromJson(profile.getMemberStateInfo(), SubCreditMemberData.class);
        card.setCreditMemberData("user_center", profile.getCreditCard(), null, member, true, null);

        assertEquals("发货会员", text(card, R.id.tv_member_title));
        assertEquals("剩余30次", text(card, R.id.tv_remain_times));
        card.findViewById(R.id.member_container).performClick();
        assertEquals("ymm://vip/renew", nextLink());

        card.findViewById(R.id.credit_container).performClick();
        assertEquals("ymm://rn.ymmverify/credit", nextLink());
        // The red dot is hidden right away, but the server is only told asynchronously, so the
        // test waits for showCreditHint in the stored state to turn false.
        assertEquals(View.GONE, card.findViewById(R.id.icon_creadit_red).getVisibility());
        await(() -> !server.state().getAsJsonObject("shipperUserInfo").getAsJsonObject("creditCard")
                .get("showCreditHint").getAsBoolean());
    }

    @Test
    public void membershipCardScrollsItsRightsAndOpensItsLinks() {
        MembershipCardView card = new MembershipCardView(activity, null);
        card.setMembershipData(JsonUtil.fromJson(shipper().getMemberState(), UcMemberShipData.class));

        assertEquals("尝鲜月卡", text(card, R.id.memership_status));
        assertEquals("1个待生效套餐 >", text(card, R.id.pending_package));
        VerticalScrollTextView rights = card.findViewById(R.id.memership_count);
        // Running the posted tasks shows the first right. The assertFalse that follows proves the
        // second right is not yet shown before the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holds(rights, "发货不限次"));
        assertFalse(holds(rights, "专属客服"));
        // Advancing the main looper by 3000 ms lets the switcher scroll to the next right, and
        // 专属客服 then appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(holds(rights, "专属客服"));

        card.findViewById(R.id.tobuy).performClick();
        assertEquals("ymm://vip/buy", nextLink());
        card.findViewById(R.id.pending_package).performClick();
        assertEquals("ymm://vip/combos", nextLink());
        card.performClick();
        assertEquals("ymm://vip/home", nextLink());
    }

    @Test
    public void membershipCardShowsOneRightFixedMarksExpiryAndHidesWhenTheRequestFailed() {
        // One right plus the expiry flag, written before shipper() fetches the state.
        changeMemberState("{\"allEquityMsg\":[\"发货不限次\"],\"isMemberExpire\":true}");
        MembershipCardView card = new MembershipCardView(activity, null);
        UcMemberShipData data = JsonUtil.fromJson(shipper().getMemberState(), UcMemberShipData.class);
        card.setMembershipData(data);

        // With a single right the scrolling view is hidden and the right is shown fixed in
        // one_list_size.
        assertEquals(View.GONE, card.findViewById(R.id.memership_count).getVisibility());
        assertEquals("发货不限次", text(card, R.id.one_list_size));
        // The expiry is checked through the resource id the time badge's background was created
        // from.
        assertEquals(R.drawable.verify_mine_bg_out_of_date,
                shadowOf(card.findViewById(R.id.memership_time).getBackground()).getCreatedFromResId());

        // The same data object is rebound with requestSuc 0, which hides the whole card instead of
        // keeping its earlier content.
        data.setRequestSuc(0);
        card.setMembershipData(data);
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void membershipCardReboundWithFewerRightsClearsTheLeftoverOne() {
        // memberType 10 with two icons fills the item slots. The second icon's name goes to
        // item_msg2.
        changeMemberState("{\"memberType\":10,\"iconList\":[{\"iconName\":\"专属客服\",\"iconUrl\":\"ymm://vip/service\"},"
                + "{\"iconName\":\"运费险\",\"iconUrl\":\"ymm://vip/insurance\"}]}");
        MembershipCardView card = new MembershipCardView(activity, null);
        UcMemberShipData data = JsonUtil.fromJson(shipper().getMemberState(), UcMemberShipData.class);
        card.setMembershipData(data);
        assertEquals("运费险", text(card, R.id.item_msg2));

        data.getIconList().remove(1);
        card.setMembershipData(data);
        assertEquals("", text(card, R.id.item_msg2));
        card.findViewById(R.id.item2).performClick();
        // Null here means the tap on the emptied slot started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newMemberCardShowsTheOnePriceVariantAndItsTips() {
        // memberType 30 with buyoutPriceDisplaySwitch 1 selects the one-price layout, so the
        // ordinary ship_container is hidden.
        changeMemberState("{\"memberType\":30,\"buyoutPriceDisplaySwitch\":1}");
        MembershipNewView card = new MembershipNewView(activity, null);
        card.setMembershipData(JsonUtil.fromJson(shipper().getMemberState(), UcMemberShipData.class), true, null);

        assertEquals(View.GONE, card.findViewById(R.id.ship_container).getVisibility());
        assertEquals("5", text(card, R.id.ship_one_price_number));
        card.findViewById(R.id.ship_one_price_click_container).performClick();
        // The tap opens a popup window rather than a dialog, so the tips are read from the
        // application shadow's latest popup. The checked line is its child 1.
        ViewGroup tips = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_windows);
        assertEquals("·  每月5次一口价", ((TextView) tips.getChildAt(1)).getText().toString());

        card.findViewById(R.id.ship_one_price_sub_container).performClick();
        assertEquals("ymm://vip/home", nextLink());
    }

    @Test
    public void vipCardShowsTheMemberStateAndBuysThroughItsButton() {
        VipBenefitsContainerView container = new VipBenefitsContainerView(activity);
        // The vip container parses the same memberState string as a different bean, VipData.
        container.setData("user_center", null, JsonUtil.fromJson(shipper().getMemberState(), VipData.class));

        assertEquals("剩余发货30次", text(container, R.id.tv_lastPublishCargoTimes));
        assertEquals("立减10元", text(container, R.id.tv_price));
        container.findViewById(R.id.tv_action).performClick();
        assertEquals("ymm://vip/buy", nextLink());
        container.findViewById(R.id.view_vip).performClick();
        assertEquals("ymm://vip/home", nextLink());
    }

    @Test
    public void benefitsDialogShowsTheRightsAndAPreUpgradeReminderOnlyOnce() {
        // Only signs in. The dialog gets its data directly and needs no profile load.
        signIn(20001, 2);
        BenefitsDialogInfoBean.DataBean data = JsonUtil.fromJson("{\"remindType\":2,\"remindGradeCode\":2001,"
                + "\"rights\":[{\"rightItemShowName\":\"专属客服\"},{\"rightItemShowName\":\"运费险\"}],"
                + "\"gradeRemindButton\":{\"buttonName\":\"查看权益\",\"buttonJumpUrl\":\"ymm://vip/grade\"}}",
                BenefitsDialogInfoBean.DataBean.class);
        new BenefitsInfoDialog(activity, data).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rights = dialog.findViewById(R.id.rv_content);
        // A RecyclerView creates its rows only during layout, so it is measured and laid out by
        // hand. 600 by 600 leaves room for both rows, which makes getChildAt(1) the second right.
        rights.measure(0, 0);
        rights.layout(0, 0, 600, 600);
        assertEquals("运费险", text(rights.getChildAt(1), R.id.tv_title));
        // The action button both dismisses the dialog and starts the button's jump URL.
        dialog.findViewById(R.id.tv_action).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("ymm://vip/grade", nextLink());

        // A new dialog with the same remindType 2 and grade code stays hidden after show. The
        // once-only mark therefore outlives the first dialog instance.
        BenefitsInfoDialog again = new BenefitsInfoDialog(activity, data);
        again.show();
        assertFalse(again.isShowing());
        // remindType 1 with the same grade code still shows, so the mark left by the type 2
        // reminder does not block it.
        BenefitsInfoDialog reached = new BenefitsInfoDialog(activity, JsonUtil.fromJson(
                "{\"remindType\":1,\"remindGradeCode\":2001}", BenefitsDialogInfoBean.DataBean.class));
        reached.show();
        assertTrue(reached.isShowing());
    }

    @Test
    public void driverMemberCardPutsTheBoldPartInItsTextAndOpensItsLink() {
        DriverMemberShipView card = new DriverMemberShipView(activity);
        card.refreshDriverMember(driver(), true, null);

        // The plain text is compared, so this covers only that the bold part sits inside the
        // sentence, not its styling.
        assertEquals("开通会员本月可省120元", text(card, R.id.tv_membercontent));
        card.performClick();
        assertEquals("ymm://member/driver", nextLink());
    }

    @Test
    public void shortCardShowsItsStatusAndOpensTheMembersPageWithItsReferrer() {
        ShortView card = new ShortView(activity);
        card.refreshShort(JsonUtil.fromJson(driver().getShortFastVehicle(), DriverBenefitsData.class), true, null);

        assertEquals("短途快车会员 · 抢单优先", text(card, R.id.tv_sub_title));
        assertEquals("去开通", text(card, R.id.iv_join));
        card.findViewById(R.id.rl_container).performClick();
        // The referrer parameter is built from the user_center source passed to refreshShort plus
        // the card's own resource key.
        assertEquals("ymm://express/members?amh-refer-spm=user_center.resource.short_member", nextLink());
    }

    @Test
    public void rightCardCountsItsDaysAndHidesOnStatusMinusOne() {
        VipShortDistanceView card = new VipShortDistanceView(activity);
        DriverBenefitsData data = JsonUtil.fromJson(driver().getRightCard(), DriverBenefitsData.class);
        card.refreshRightCard(data, true, null);

        assertEquals("12天", text(card, R.id.tv_day));
        card.findViewById(R.id.ll_card).performClick();
        assertEquals("ymm://express/rights?from=uc&amh-refer-spm=user_center.resource.right_card", nextLink());

        // The same data object is refreshed with status -1, which hides the card's container.
        data.status = -1;
        card.refreshRightCard(data, false, null);
        assertEquals(View.GONE, card.findViewById(R.id.ll_card).getVisibility());
    }

    @Test
    public void scoreRowShowsEachValueBetweenDividersAndOpensItsPage() {
        VipShortDistanceScoreView row = new VipShortDistanceScoreView(activity);
        row.refreshData(JsonUtil.fromJson(driver().getScoreCard(), ExpressMemberDataDTO.class), true, null);

        // Five children are values with dividers between them. Children 0 and 2 are values that
        // open different pages, and the dividers sit at odd positions.
        assertEquals(5, row.getChildCount());
        ViewGroup first = (ViewGroup) row.getChildAt(0);
        // Inside a value cell, child 0 holds the number text.
        assertEquals("98", ((TextView) first.getChildAt(0)).getText().toString());
        first.performClick();
        assertEquals("ymm://score/detail?tab=1&amh-refer-spm=user_center.userInfo.service_score", nextLink());
        row.getChildAt(2).performClick();
        assertEquals("ymm://order/list?amh-refer-spm=user_center.userInfo.deal_count", nextLink());
    }

    @Test
    public void twoCardViewShowsTheDividerOnlyWithBothCards() {
        DriverMember2View view = new DriverMember2View(activity);
        BaseUserProfile.MememberViewData benefit = JsonUtil.fromJson(
                "{\"title\":\"会员权益\",\"skipUrl\":\"ymm://member/rights\"}", BaseUserProfile.MememberViewData.class);
        // Binding only the first card leaves no second card to separate, so the divider is hidden.
        view.refreshDriverMemember2View(benefit, null);

        assertEquals(View.GONE, view.findViewById(R.id.divider).getVisibility());
        view.findViewById(R.id.benefit_driver_container).performClick();
        assertEquals("ymm://member/rights", nextLink());

        // With both cards bound the divider shows. With both null the whole view is hidden, not
        // just its parts.
        view.refreshDriverMemember2View(benefit, benefit);
        assertEquals(View.VISIBLE, view.findViewById(R.id.divider).getVisibility());
        view.refreshDriverMemember2View(null, null);
        assertEquals(View.GONE, view.getVisibility());
    }
}
