/*
 * Drives the service tab the way the host's tab bar does: tab builds a fresh FragmentActivity,
 * asks the MainTab behind MaintabService for a fragment by service and method name, and commits
 * it. The tests then edit the server replacement's JSON state, mostly the driver's page 3000 cards
 * reached through cards, and poll the rendered texts with awaitText until the app has caught up.
 * texts and withText are public static, and MsgCenterTest uses texts on its own fragments.
 * tearDown signs the account out so no test starts signed in from an earlier one;
 * guestGetsTheGuestConfiguration relies on that by never signing in.
 */
package com.lorvonix.biz.verify.impl.common.ui.service;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServer;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.configcenter.service.MBConfigService;
import com.lorvonix.biz.maintab.MainTab;
import com.lorvonix.biz.maintab.MaintabService;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ConfigUserServiceAdapter;
import com.lorvonix.biz.verify.impl.common.ui.service.view.ServiceActivity;
import com.lorvonix.biz.verify.impl.common.ui.service.view.ServiceMoreActivity;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonSwipeRefreshLayout;
import com.lorvonix.lib.componentcore.ApiManager;
import com.solnorix.phantom.plugin.ymm.im.CargoChatService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The service tab as the host fetches it, its cards, links and pages, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class ServiceTabTest {
    /**
     * Two remote names of the service tab: the first answers to both "serviceCallFragment" and
     * "serviceFragment", the second to "servicesFragment".
     */
    private static final String SERVICE = "com.solnorix.phantom.plugin.ymm.verify/Service";
    private static final String DRIVER_SERVICE = "com.solnorix.phantom.plugin.ymm.verify/ServiceDriver";

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    /** The host's tab bar adds the tab under these names and shows it. */
    private static View tab(String service, String method) {
        // Each call builds its own host, so a test that calls tab twice gets two independent tabs
        // reading the same server state.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The cast ties the test to MainTab as the registered implementation;
        // serviceTabShowsTheRoleCardsUnderBothRemoteNames swaps in a new one mid-test.
        Fragment fragment = ((MainTab) ApiManager.getImpl(MaintabService.class)).addTab(host, service, method);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * Collects the text of every shown TextView in depth-first, child order; a TextView that is
     * not shown (itself or an ancestor not visible) adds nothing, and a view of neither type gives
     * an empty list. For example, a layout holding a shown "保险" and a GONE "ETC" yields just
     * ["保险"].
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static List<String> awaitText(View view, String text) {
        // Polls until the text appears, then returns a fresh snapshot taken after the wait.
        await(() -> texts(view).contains(text));
        return texts(view);
    }

    /**
     * Returns the first TextView whose text equals text in depth-first order, or null; unlike
     * texts it ignores visibility, so it can match a hidden view. Callers click its parent or the
     * nearest ancestor with a click listener rather than the label itself.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for a plain View, which
        // then falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the live JsonArray inside the server state, not a copy, since Gson's getAs accessors
     * return the stored elements; edits made through it are what the next request is served.
     */
    private JsonArray cards(String role) {
        return server.state().getAsJsonObject("configItems").getAsJsonObject(role).getAsJsonArray("3000");
    }

    private long firstGridItem() {
        // Id of the first item in the driver's eighth card (index 7), read fresh on each call so a
        // poll sees server-side reordering.
        return cards("driver").get(7).getAsJsonObject().getAsJsonArray("itemList").get(0).getAsJsonObject().get("id").getAsLong();
    }

    @Test
    public void serviceTabShowsTheRoleCardsUnderBothRemoteNames() {
        signIn(10001, 1);
        List<String> driver = awaitText(tab(SERVICE, "serviceCallFragment"), "卡友圈");
        assertTrue(driver.containsAll(Arrays.asList("通话与服务", "保险", "联系客服", "在线客服",
                "常用工具", "违章查询", "加油", "ETC", "运费贷", "最高5万", "新车", "轻卡特惠", "高速新规解读", "找搭档", "精选活动")));

        // Switching the state's role and signing in with the second fixture account turns the same
        // tab into the shipper's, which has no 常用工具 section.
        server.state().addProperty("role", "shipper");
        signIn(20001, 2);
        // A new MainTab is registered before the second tab is built, so the shipper tab does not
        // come from the instance that served the driver one.
        ApiManager.registerImpl(MaintabService.class, new MainTab());
        List<String> shipper = awaitText(tab(SERVICE, "serviceFragment"), "货主福利");
        assertTrue(shipper.containsAll(Arrays.asList("服务", "开发票", "货物保险", "ETC", "充值", "还款", "本月通行12次")));
        assertFalse(shipper.contains("常用工具"));
    }

    /** The call card's missed-call item (704) counts the missed calls the IM plug-in holds. */
    @Test
    public void missedCallItemShowsTheImPluginsMissedCalls() {
        // Appends a missed-call item (id and itemType 704, superscriptType 2) to the driver's
        // ninth card; its superscript is expected to read the count set below, 7.
        cards("driver").get(8).getAsJsonObject().getAsJsonArray("itemList").add(new Gson().fromJson(
                "{\"id\": 704, \"itemType\": 704, \"itemName\": \"未接来电\", \"showStatus\": 1, \"superscriptType\": 2}", JsonObject.class));
        CargoChatService.setMissedCallCount(7);
        signIn(10001, 1);
        try {
            awaitText(tab(SERVICE, "serviceCallFragment"), "7");
        } finally {
            // Reset in finally so later tests see no missed calls even if the wait fails.
            CargoChatService.setMissedCallCount(0);
        }
    }

    @Test
    public void driverTabComesFromTheDriverServiceAndAPullReloadsIt() {
        signIn(10001, 1);
        View tab = tab(DRIVER_SERVICE, "servicesFragment");
        // The first load must show 新车 before the card is renamed, so the later absence of 新车
        // proves a reload happened.
        assertTrue(awaitText(tab, "新车").contains("服务"));

        // Renames the fifth card on the server only; nothing on screen changes until the pull
        // refresh fetches again.
        cards("driver").get(4).getAsJsonObject().addProperty("cardName", "二手车");
        CommonSwipeRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        refresh.autoRefresh(true, 0);
        // Advances the main looper clock by 600 ms so work the refresh schedules with a delay gets
        // to run before waiting for the new name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(awaitText(tab, "二手车").contains("新车"));
    }

    @Test
    public void failedLoadTellsTheUserAndKeepsTheCachedGrid() {
        signIn(10001, 1);
        // A first successful load puts the grid on screen before the server is stopped.
        awaitText(tab(SERVICE, "serviceFragment"), "卡友圈");
        BackendServer.stop();

        // The second tab's request fails: the toast carries the network error text, while the grid
        // still shows the earlier items and the refresh indicator is not left spinning.
        View tab = tab(SERVICE, "serviceFragment");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(tab).containsAll(Arrays.asList("保险", "卡友圈")));
        assertFalse(((CommonSwipeRefreshLayout) tab.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void itemsRouteToTheirLinksAndOpenTheServicePagesWithTheirPageType() {
        signIn(10001, 1);
        View tab = tab(SERVICE, "serviceFragment");
        awaitText(tab, "保险");

        ((View) withText(tab, "保险").getParent()).performClick();
        // Tapping an item's container routes to its link, seen as the data of the next started
        // activity.
        assertEquals("ymm://rn.insurance/index", shadowOf(app).getNextStartedActivity().getDataString());
        // The tap also reaches the server, whose stored grid then lists item 103 first; the poll
        // reads the live state until that happens.
        await(() -> firstGridItem() == 103);
        assertEquals(103, firstGridItem());

        ((View) withText(tab, "更多").getParent()).performClick();
        // 更多 opens ServiceMoreActivity carrying pageType 3100, and 全部工具 opens a page with 4100;
        // the default 0 in getIntExtra makes a missing extra fail the comparison.
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(3100, more.getIntExtra("pageType", 0));
        withText(tab, "全部工具").performClick();
        assertEquals(4100, shadowOf(app).getNextStartedActivity().getIntExtra("pageType", 0));

        // A bare page hosting only a ConfigUserServiceAdapter with one item whose jumpLink is the
        // servicebox flutter link; tapping it opens ServiceActivity in the app rather than routing
        // that link.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        page.setContentView(list);
        list.setAdapter(new ConfigUserServiceAdapter(page, new ArrayList<>(Collections.singletonList(new Gson().fromJson(
                "{'itemName':'服务中心','jumpLink':'ymm://flutter.servicebox/index?source=usercenter'}", QueryConfigItem.ItemBean.class)))));
        // Lets the RecyclerView lay out and bind its single row so root_container can be found.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.root_container).performClick();
        assertEquals(ServiceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void servicePagesShowTheTabAndTheMoreServicesOfTheirPageType() {
        signIn(10001, 1);
        ServiceActivity services = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        // ServiceActivity hosts the same service tab, recognised once 卡友圈 appears.
        assertTrue(awaitText(services.getWindow().getDecorView(), "卡友圈").contains("服务"));

        ServiceMoreActivity more = Robolectric.buildActivity(ServiceMoreActivity.class,
                new Intent(app, ServiceMoreActivity.class).putExtra("pageType", 3100)).setup().get();
        // With pageType 3100 the more page lists 全部服务 with 加油 and 保险, and leaves out 维修保养.
        List<String> shown = awaitText(more.getWindow().getDecorView(), "全部服务");
        assertTrue(shown.containsAll(Arrays.asList("更多服务", "加油", "保险")));
        assertFalse(shown.contains("维修保养"));
    }

    /** The header, an ad card and the footer logo take the whole width of the page's two-column grid from the first load. */
    @Test
    public void headerAdCardAndFooterSpanBothColumns() {
        // An ad card (cardType 5, showStatus 1) appended to the end of the driver's page 3000
        // cards.
        JsonObject ad = new JsonObject();
        ad.addProperty("cardType", 5);
        ad.addProperty("showStatus", 1);
        ad.addProperty("feature", "101");
        cards("driver").add(ad);
        signIn(10001, 1);
        RecyclerView list = Robolectric.buildActivity(ServiceActivity.class).setup().get().findViewById(R.id.recyclerView);
        awaitText(list, "卡友圈");
        // The width available to a row is the list's width less its horizontal padding; a
        // full-span row must match it exactly, whereas a row in one of the two columns would be
        // about half.
        int width = list.getWidth() - list.getPaddingLeft() - list.getPaddingRight();
        // Adapter position 0 is the header and the last position is the footer; the ad is found
        // through its banner view's parent.
        assertEquals(width, list.findViewHolderForAdapterPosition(0).itemView.getWidth());
        assertEquals(width, ((View) list.findViewById(R.id.service_banner).getParent()).getWidth());
        assertEquals(width, list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.getWidth());
    }

    /** In the older grid (A/B user_service_newHome 0) a tapped item's "new" red dot is cleared on the server too. */
    @Test
    public void olderGridReportsTheVisitOfANewItem() {
        // Saved so the override below can delegate every other key to the registered service.
        MBConfigService config = ApiManager.getImpl(MBConfigService.class);
        ApiManager.registerImpl(MBConfigService.class, new MBConfigService() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> T getConfig(String group, String key, T defaultValue) {
                // Only user_service_newHome is forced to 0, which selects the older grid; any
                // other key keeps its real value.
                return "user_service_newHome".equals(key) ? (T) Integer.valueOf(0) : config.getConfig(group, key, defaultValue);
            }
        });
        // The older page asks for page 1100: the grid card of the newer one.
        JsonArray older = new JsonArray();
        // The same JsonObject is now in both arrays, so fuel below tracks whatever the server
        // writes into the shared card.
        older.add(cards("driver").get(7));
        server.state().getAsJsonObject("configItems").getAsJsonObject("driver").add("1100", older);
        JsonObject fuel = older.get(0).getAsJsonObject().getAsJsonArray("itemList").get(0).getAsJsonObject();
        // The fuel item starts at superscriptType 4; the visit report must bring it to 0.
        assertEquals(4, fuel.get("superscriptType").getAsInt());
        signIn(10001, 1);
        View tab = tab(SERVICE, "serviceFragment");
        awaitText(tab, "加油");
        View item = withText(tab, "加油");
        // Climbs from the label to the first ancestor with a click listener, the view a real tap
        // would trigger.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        await(() -> fuel.get("superscriptType").getAsInt() == 0);
    }

    @Test
    public void bodyCardsDropHiddenAndEmptyGroupsAndKeepTheirLimits() {
        // Empties the third and fourth cards, hides the fifth with showStatus 0, and gives the
        // sixth a third post as a deep copy, so renaming it leaves the original item untouched.
        JsonArray cards = cards("driver");
        cards.get(2).getAsJsonObject().add("itemList", new JsonArray());
        cards.get(3).getAsJsonObject().add("itemList", new JsonArray());
        cards.get(4).getAsJsonObject().addProperty("showStatus", 0);
        JsonObject third = cards.get(5).getAsJsonObject().getAsJsonArray("itemList").get(0).getAsJsonObject().deepCopy();
        third.addProperty("itemName", "第三帖");
        cards.get(5).getAsJsonObject().getAsJsonArray("itemList").add(third);
        signIn(10001, 1);

        List<String> shown = awaitText(tab(SERVICE, "serviceFragment"), "卡友圈");
        assertTrue(shown.containsAll(Arrays.asList("高速通行85折起，每年省5000+", "加油每升立减0.3元", "高速新规解读", "跑车路线交流")));
        // The message argument names the text that should have been dropped when an assertion
        // fails.
        for (String dropped : Arrays.asList("运费贷", "新车", "城东加油站", "第三帖", "联系客服")) {
            assertFalse(dropped, shown.contains(dropped));
        }
    }

    @Test
    public void guestGetsTheGuestConfiguration() {
        // No sign-in here, so the tab loads as a guest and lacks the signed-in ETC and 常用工具
        // entries.
        List<String> shown = awaitText(tab(SERVICE, "serviceFragment"), "保险");
        assertFalse(shown.contains("ETC"));
        assertFalse(shown.contains("常用工具"));
    }
}
