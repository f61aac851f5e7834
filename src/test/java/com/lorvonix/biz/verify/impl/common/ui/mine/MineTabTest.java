/*
 * Robolectric tests that build the Mine tab the way the host's tab bar does and check what it
 * shows and launches, replying from BackendServerRule's editable JSON state. A test edits
 * server.state() before or after signIn, builds the tab with tab(), and waits with await or
 * awaitText for the asynchronous replies to land. It then checks the tab's texts, visibilities or
 * the next started Intent. tearDown signs out through UserInfoHeadersTest.signOut so the profile
 * cache, verification state and account do not carry into the next test. The helpers shown, item
 * and tap walk the view tree, and adReports reads the ad service's log lines.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.backend.BackendServerRule.awaitRequests;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lorvonix.biz.verify.impl.common.ui.service.ServiceTabTest.texts;
import static com.lorvonix.biz.verify.impl.common.ui.service.ServiceTabTest.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServer;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.maintab.IMainTabFragment;
import com.lorvonix.biz.maintab.MainTab;
import com.lorvonix.biz.maintab.MaintabService;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.datasource.impl.checker.CheckersTest;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.dialog.ServiceHintDialog;
import com.lorvonix.biz.verify.datasource.impl.userprofile.UserProfileCache;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.UserInfoHeadersTest;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonSwipeRefreshLayout;
import com.lorvonix.lib.common_service.AppInfoService;
import com.lorvonix.lib.componentcore.ApiManager;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.phantom.plugin.ymm.im.CargoChatService;
import com.solnorix.phantom.plugin.ymm.im.CargoChatService.Conversation;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Mine tab as the host fetches and shows it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class MineTabTest {
    /**
     * Service name that tab() hands to addTab together with the method name "mineFragment" to
     * obtain the Mine fragment.
     */
    private static final String MINE = "com.solnorix.phantom.plugin.ymm.verify/MineService";

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private static final Gson GSON = new Gson();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sign-in and the cached profile outlive a single test, so without this a later test such as
     * loggedOutHostGetsTheEmptyTab would start signed in.
     */
    @After
    public void tearDown() {
        UserInfoHeadersTest.signOut();
    }

    private static Fragment tab() {
        return tab(MINE, "mineFragment");
    }

    /** The host's tab bar adds the tab of a phantom service's fragment, shows it and tells it so. */
    public static Fragment tab(String service, String method) {
        // setup() drives the activity to resumed, so the commitNow below attaches a fragment that
        // creates its view at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // addTab is reached through the MainTab implementation; with nobody signed in it hands
        // back an EmptyMineFragment, as loggedOutHostGetsTheEmptyTab shows.
        Fragment fragment = ((MainTab) ApiManager.getImpl(MaintabService.class)).addTab(host, service, method);
        // commitNow finishes the transaction before returning, so callers can use getView()
        // straight after tab() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Only fragments implementing IMainTabFragment are told they are visible; a plain Fragment
        // is just attached.
        if (fragment instanceof IMainTabFragment) {
            ((IMainTabFragment) fragment).onTabVisible(true);
        }
        return fragment;
    }

    /**
     * The profile is fetched before the tab first shows (as after a sign-in), so its reply comes
     * before the tab's rows and the tab's own fetch, within 15 s of it, is skipped.
     */
    private static void profileFirst() {
        ApiManager.getImpl(IUserProfileService.class).update(RuntimeEnvironment.getApplication());
        awaitRequests();
    }

    /**
     * The list returned is the snapshot taken once the text appears, so callers can assert
     * absences against that same state.
     */
    private static List<String> awaitText(View view, String text) {
        await(() -> texts(view).contains(text));
        return texts(view);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The role's cards under page key "1000"; edits to this array change only the replies the
     * server sends after the edit. In these tests the driver's card at index 2 is the one holding
     * the "我的车队" item.
     */
    private JsonArray cards(String role) {
        return server.state().getAsJsonObject("configItems").getAsJsonObject(role).getAsJsonArray("1000");
    }

    @Test
    public void driverSeesHeaderMemberCardsAndTheConfiguredCards() {
        // User type 1 is the driver, as UserInfoHeadersTest.load shows by choosing the driver
        // profile for 1.
        signIn(10001, 1);
        profileFirst();
        View tab = tab().getView();
        // The absence checks below read this snapshot, taken once the configured cards have
        // rendered.
        List<String> shown = awaitText(tab, "我的车队");
        await(() -> texts(tab).containsAll(Arrays.asList("张师傅", "短途快车会员 · 抢单优先", "98", "128.00", "保证金退回 500.00元", "加油")));
        assertFalse(shown.contains("发票"));
        assertFalse(shown.contains("违章查询"));
        // A resource card is recognised by text beginning with "user_resource_card" that also
        // carries the card's gift text.
        await(() -> texts(tab).stream().anyMatch(text -> text.startsWith("user_resource_card") && text.contains("新手礼包")));
        await(() -> adReports().contains("view ad=10101"));

        tab.findViewById(R.id.img_seting).performClick();
        Intent settings = next();
        assertEquals("ymm://rn.ymmverify/settings", settings.getDataString());
        assertEquals("user_center.topBar.setting", settings.getStringExtra("amh-refer-spm"));

        // the verified driver's avatar opens the profile once the verification state is in
        View avatar = tab.findViewById(R.id.user_header_img);
        // The avatar gets its click listener only after the verification state arrives, so
        // clicking earlier would start nothing.
        await(avatar::hasOnClickListeners);
        avatar.performClick();
        // Opened from the tab, the profile link carries source=null. The header alone, in
        // UserInfoHeadersTest, carries source=user_center.
        assertEquals("ymm://rn.fta-user/index?initPath=pagesDriverProfileIndex&source=null&amh-refer-spm=null", next().getDataString());
    }

    @Test
    public void shipperSeesHeaderCreditCardAndTheShippersCards() {
        // The role is switched before sign-in, so every reply from the first one on is the
        // shipper's.
        server.state().addProperty("role", "shipper");
        signIn(20001, 2);
        profileFirst();
        View tab = tab().getView();
        awaitText(tab, "常用司机");
        await(() -> texts(tab).containsAll(Arrays.asList("李女士", "信用分 650", "货主服务", "我的货源")));
        assertFalse(texts(tab).contains("我的钱包"));
        await(() -> adReports().contains("view ad=10201"));
    }

    @Test
    public void loggedOutHostGetsTheEmptyTab() {
        // No sign-in here, so the host has no account and gets the empty fragment.
        assertTrue(tab() instanceof EmptyMineFragment);
    }

    @Test
    public void pullReloadsTheCardsAndAProfileChangeTheHeader() {
        signIn(10001, 1);
        View tab = tab().getView();
        awaitText(tab, "张师傅");
        awaitText(tab, "我的车队");
        // Letting the tab's first fetches finish means the card edit below can reach only the
        // reply to the pull refresh.
        awaitRequests();

        // Renaming the card's title lets the refresh be seen: "我的服务" replaces "常用服务".
        cards("driver").get(2).getAsJsonObject().addProperty("cardName", "我的服务");
        CommonSwipeRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        refresh.autoRefresh(true, 0);
        // The main looper is paused in Robolectric, so the clock is advanced 600 ms to run the
        // delayed work the pull posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(awaitText(tab, "我的服务").contains("常用服务"));

        // The current profile is copied through a Gson JSON tree so that only userName differs.
        JsonObject changed = GSON.toJsonTree(ApiManager.getImpl(IUserProfileService.class).getDriverProfile()).getAsJsonObject();
        changed.addProperty("userName", "张大师傅");
        // The new name is saved to UserProfileCache and no server call is made, so the header
        // change comes from the cache alone.
        UserProfileCache.getInstance().save(GSON.fromJson(changed, DriverUserProfile.class));
        assertFalse(awaitText(tab, "张大师傅").contains("张师傅"));
    }

    /** The cached cards show while the next reply loads. */
    @Test
    public void cachedCardsShowFirst() {
        signIn(10001, 1);
        awaitText(tab().getView(), "我的车队");
        // With the server stopped, the second tab can show cards only from what the first tab
        // cached.
        BackendServer.stop();
        View cached = tab().getView();
        // A single idle() with no await: the cached cards must already be on screen before any
        // reply could come.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(cached).contains("我的车队"));
    }

    /** The resource card of a position the server switched off gives way to the operation picture of the card's location. */
    @Test
    public void switchedOffResourceCardShowsTheOperationPicture() {
        // Removing key "9001" switches that resource position off in the server's replies.
        server.state().getAsJsonObject("resourceCards").remove("9001");
        signIn(10001, 1);
        View tab = tab().getView();
        // shown() is used because the picture view can exist while hidden; only a view actually on
        // screen counts.
        await(() -> shown(tab, R.id.ad_picture) != null);
        assertNull(shown(tab, R.id.davinci_containers));
        shown(tab, R.id.ad_picture).performClick();
        assertEquals("https://m.example.com/ad/17001", next().getDataString());
    }

    /** A new item's red dot goes a second after it is opened, and the server drops the item's mark. */
    @Test
    public void openedNewItemLosesItsRedDot() {
        // First item of the driver's card at index 2, the "我的车队" entry. superscriptType 4 gives it
        // the red dot.
        JsonObject fleet = cards("driver").get(2).getAsJsonObject().getAsJsonArray("itemList").get(0).getAsJsonObject();
        fleet.addProperty("superscriptType", 4);
        signIn(10001, 1);
        View tab = tab().getView();
        awaitText(tab, "我的车队");
        awaitRequests();
        assertEquals(View.VISIBLE, item(tab, "我的车队").findViewById(R.id.num_badge).getVisibility());

        tap(tab, "我的车队");
        assertEquals("ymm://rn.fleet/index", next().getDataString());
        // The server replacement edits this same JsonObject when the tab reports the item opened,
        // so the test can watch the mark drop to 0.
        await(() -> fleet.get("superscriptType").getAsInt() == 0);
        // The dot is hidden one second after the tap, so the clock is moved on by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, item(tab, "我的车队").findViewById(R.id.num_badge).getVisibility());
    }

    /** The first view of that id on screen, or null. */
    private static View shown(View view, int id) {
        // Depth-first and pre-order: the view itself is checked before its children. isShown()
        // also needs every ancestor to be visible.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        // For a view that is not a ViewGroup the loop condition fails at once and null is
        // returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Climbs from the text to its row, which is the ancestor with id root_container. The text must
     * lie inside such a row.
     */
    private static View item(View view, String text) {
        View item = withText(view, text);
        while (item.getId() != R.id.root_container) {
            item = (View) item.getParent();
        }
        return item;
    }

    /** Each showing of the tab brings the first guide the server still has; a shown guide is not shown again. */
    @Test
    public void guideShowsOncePerGuideTheServerHolds() {
        JsonArray guides = server.state().getAsJsonObject("tabAction").getAsJsonArray("popupInfoList");
        // A deep copy keeps every field of the first guide, and only its business key and content
        // are changed, so the two guides differ only there.
        JsonObject wallet = guides.get(0).deepCopy().getAsJsonObject();
        wallet.addProperty("popupBusiness", "wallet_guide");
        wallet.addProperty("content", "余额和优惠券都在钱包里");
        guides.add(wallet);
        signIn(10001, 1);
        Fragment mine = tab();
        await(() -> ShadowDialog.getLatestDialog() instanceof ServiceHintDialog);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("服务", CheckersTest.text(guide, R.id.tv_descrip));
        assertEquals("加油、ETC、保险都在这里", CheckersTest.text(guide, R.id.tv_content));
        // The server drops a guide from popupInfoList once the tab has shown it, leaving the
        // wallet guide only.
        await(() -> guides.size() == 1);
        guide.findViewById(R.id.tv_know).performClick();
        assertFalse(guide.isShowing());

        ((IMainTabFragment) mine).onTabVisible(true);
        // The wait is for a different dialog, because the dismissed guide stays the latest dialog
        // until another one is shown.
        await(() -> ShadowDialog.getLatestDialog() != guide);
        assertEquals("余额和优惠券都在钱包里", CheckersTest.text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        await(() -> guides.size() == 0);
    }

    /** The service card's "more" opens the more-services page with the card's items, less the fuel, ETC and insurance ones. */
    @Test
    public void moreServicesOfACardListItsItemsAndOpenTheirLinks() {
        signIn(10001, 1);
        View tab = tab().getView();
        awaitText(tab, "我的车队");
        tap(tab, "全部服务");
        Intent more = next();
        assertEquals(UserCenterMoreServiceActivity.class.getName(), more.getComponent().getClassName());

        // The page is started with the captured intent, so it works from whatever the tab put into
        // it.
        UserCenterMoreServiceActivity page = Robolectric.buildActivity(UserCenterMoreServiceActivity.class, more).setup().get();
        View list = page.findViewById(R.id.user_center_more_order_rv);
        // Only two items remain, because the fuel, ETC and insurance items of the card are left
        // out.
        assertEquals(Arrays.asList("我的车队", "帮助中心"), texts(list));
        tap(list, "帮助中心");
        assertEquals("ymm://rn.help/index", next().getDataString());
    }

    /** A group's page lists the server's items of that group, less those the host's own order tab shows. */
    @Test
    public void moreServicesOfAGroupComeFromTheServer() {
        signIn(10001, 1);
        // Opens group "1" titled "我的服务"; this page loads its items from the server rather than
        // from a card.
        Intent group = UserCenterMoreServiceActivity.buildIntent(app, "1", "我的服务");
        View list = Robolectric.buildActivity(UserCenterMoreServiceActivity.class, group).setup().get()
                .findViewById(R.id.user_center_more_order_rv);
        assertTrue(awaitText(list, "服务中心").containsAll(Arrays.asList("我的订单", "钱包")));

        CommunicationServiceManager.registerService(new OrderService());
        ((MainTab) ApiManager.getImpl(MaintabService.class)).addTab(app, "order", "orderFragment");
        list = Robolectric.buildActivity(UserCenterMoreServiceActivity.class, group).setup().get()
                .findViewById(R.id.user_center_more_order_rv);
        assertFalse(awaitText(list, "服务中心").contains("我的订单"));
        tap(list, "钱包");
        assertEquals("ymm://rn.wallet/index", next().getDataString());
    }

    @Test
    public void aMoreServicesItemWithoutALinkOpensNothing() {
        // The help-centre item, index 1 of the card, loses its link; tapping it afterwards must
        // start no activity.
        cards("driver").get(2).getAsJsonObject().getAsJsonArray("itemList").get(1).getAsJsonObject().remove("jumpLink");
        signIn(10001, 1);
        View tab = tab().getView();
        awaitText(tab, "我的车队");
        tap(tab, "全部服务");

        View list = Robolectric.buildActivity(UserCenterMoreServiceActivity.class, next()).setup().get()
                .findViewById(R.id.user_center_more_order_rv);
        tap(list, "帮助中心");
        assertNull(next());
    }

    /** In the app of client type 28 the message entry carries the IM plug-in's unread count, 99+ past 99. */
    @Test
    public void messageBadgeCountsTheUnreadMessagesUpTo99() {
        // The registered AppInfoService is kept so it can be put back in the finally block; only
        // the client type is replaced.
        final AppInfoService host = ApiManager.getImpl(AppInfoService.class);
        ApiManager.registerImpl(AppInfoService.class, new AppInfoService() {
            @Override
            public int getAppClientType() {
                return 28;
            }

            @Override
            public int getAppUserType() {
                return host.getAppUserType();
            }
        });
        try {
            signIn(10001, 1);
            // 120 unread messages is past 99, so the badge reads "99+".
            CargoChatService.setConversations(Arrays.asList(new Conversation("王经理", "到了吗", 120)));
            View tab = tab().getView();
            TextView badge = tab.findViewById(R.id.chat_count);
            await(() -> badge.getVisibility() == View.VISIBLE);
            assertEquals("99+", badge.getText().toString());

            CargoChatService.setConversations(Arrays.asList(new Conversation("王经理", "到了吗", 0)));
            ((CommonSwipeRefreshLayout) tab.findViewById(R.id.refreshLayout)).autoRefresh(true, 0);
            await(() -> badge.getVisibility() == View.GONE);
        } finally {
            // The conversations and the AppInfoService registration are held outside this test, so
            // both are reset even if an assertion fails.
            CargoChatService.setConversations(new ArrayList<>());
            ApiManager.registerImpl(AppInfoService.class, host);
        }
    }

    /** The host's own order tab, which another plug-in offers. */
    @PhantomService(name = "order", version = 1)
    public static class OrderService {
        @RemoteMethod(name = "orderFragment")
        public Fragment orderFragment(Context context) {
            return new Fragment();
        }
    }

    /** Taps the text's nearest view that takes taps. */
    private static void tap(View view, String text) {
        // Climbs from the text view to the nearest ancestor with a click listener. One must exist
        // on the way up.
        View tapped = withText(view, text);
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
    }

    /** The ad service's reports, as "event ad=id". */
    private static List<String> adReports() {
        // Each message logged under "AdvertService" must contain " position", and only the part
        // before it is kept. For example, "view ad=10101 position …" gives "view ad=10101".
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdvertService")) {
            lines.add(item.msg.substring(0, item.msg.indexOf(" position")));
        }
        return lines;
    }
}
