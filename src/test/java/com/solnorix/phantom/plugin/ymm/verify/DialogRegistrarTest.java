/*
 * Robolectric tests against a BackendServerRule whose JSON state supplies pop-up data. setUp
 * starts an activity, deletes three user-center pop-up entries and the account type tags, and
 * empties the adverts, so only the pop-ups under test have data. tearDown signs the account out.
 * Each test signs in a user, enters a page through the dialog manager, and awaits its report
 * strings such as "notShow 1", "pv 5", "tap 7" or "close 7 1". It then checks the dialog shown,
 * the server state or the page routed to.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest;
import com.lorvonix.biz.verify.datasource.impl.dialog.CommonDialog;
import com.lorvonix.biz.verify.datasource.impl.dialog.ConfirmTruckDialog;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.componentcore.ApiManager;
import com.mb.lib.dialog.manager.service.DialogManager;
import com.mb.lib.dialog.manager.service.DialogManagerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The pop-ups PluginApplication's start registers (DialogRegistrar) as the host's dialog manager
 * shows them on the apps' start and home pages (codes in registration order), with the server's
 * data only for the six of the verify plug-in's own that the first commit lacked.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogRegistrarTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The manager is fetched through ApiManager and cast to DialogManager for enterPage and
     * reports(). Reports pile up across enterPage calls within one test.
     */
    private final DialogManager manager = (DialogManager) ApiManager.getImpl(DialogManagerService.class);

    @Before
    public void setUp() {
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        JsonObject state = server.state();
        // Deletes these three keys from the popUps object, so those pop-ups have no server entry
        // in any test.
        for (String other : new String[]{"driver/birthday/popUp", "proxy/submit/popUp", "driver/attention/interest/pop"}) {
            state.getAsJsonObject("popUps").remove("ymm-userCenter-app/" + other);
        }
        state.remove("accountTypeTags");
        state.add("adverts", new JsonArray());
    }

    @After
    public void tearDown() {
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    @Test
    public void driverStartShowsTheTruckUpdateToConfirmAndThenTheFiveCertificatesPage() {
        UserProfileImplTest.signIn(10001, 1);
        manager.enterPage("driverboot");
        // Waits until pop-up 5 is viewed. Codes 1 to 3 are reported as not shown before it.
        await(() -> manager.reports().contains("pv 5"));
        Dialog truck = ShadowDialog.getLatestDialog();
        assertTrue(truck instanceof ConfirmTruckDialog);
        assertEquals("请确认您的车辆信息", text(truck, R.id.tv_title));
        assertEquals("厢式", text(truck, R.id.tv_truck_type));
        assertEquals("[notShow 1, notShow 2, notShow 3, pv 5]", manager.reports().toString());

        // Tapping "no modify" closes pop-up 5 and makes the server's guideTruck popUp flag false.
        // The manager then moves on, with 6 not shown and 9 shown.
        truck.findViewById(R.id.btn_no_modify).performClick();
        JsonObject guideTruck = server.state().getAsJsonObject("guideTruck");
        await(() -> manager.reports().contains("pv 9") && !guideTruck.get("popUp").getAsBoolean());
        assertFalse(guideTruck.get("popUp").getAsBoolean());
        assertEquals("[notShow 1, notShow 2, notShow 3, pv 5, close 5 1, notShow 6, pv 9]", manager.reports().toString());
        // Pop-up 9 routes to the bizpop page as fiveCertUploadAlert, and its response parameter
        // carries the server's text.
        assertTrue(bizPop(9, "fiveCertUploadAlert").getQueryParameter("response").contains("五证待上传"));
    }

    @Test
    public void shipperStartAsksForTheRoleAndTheHomePageShowsTheNewShipperBeanAndSurveyPopUps() {
        UserProfileImplTest.signIn(20001, 2);
        // Sets the server's role property to shipper for this sign-in.
        server.state().addProperty("role", "shipper");
        manager.enterPage("shipperboot");
        await(() -> manager.reports().contains("pv 7"));
        Dialog role = ShadowDialog.getLatestDialog();
        assertTrue(role instanceof CommonDialog);
        assertEquals("确认货主身份", text(role, R.id.tv_title));
        // Confirming the role dialog reports a tap and a close for 7 and routes to the shipper
        // role page.
        role.findViewById(R.id.tv_confirm).performClick();
        await(() -> manager.reports().contains("close 7 1"));
        assertEquals("ymm://rn.ymmverify/shipperrole", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("[notShow 6, pv 7, tap 7, close 7 1]", manager.reports().toString());

        manager.enterPage("shippermain");
        await(() -> manager.reports().contains("pv 11"));
        // Elements 4 to 8 skip the four boot reports (notShow 6, pv 7, tap 7, close 7 1) and take
        // the five home-page reports.
        assertEquals("[notShow 4, notShow 6, pv 8, pv 10, pv 11]", manager.reports().subList(4, 9).toString());
        assertEquals("邀您评价", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        // The latest started page comes first.
        assertTrue(bizPop(10, "beanDialog").getQueryParameter("response").contains("金豆到账"));
        assertTrue(bizPop(8, "newShipperDialog").getQueryParameter("response").contains("新货主专享"));
    }

    @Test
    public void withoutServerDataNoPopUpShowsAndEachLetsTheNextOneAsk() {
        // An empty popUps object and no guideTruck leave every pop-up without server data.
        server.state().add("popUps", new JsonObject());
        server.state().remove("guideTruck");
        // Each row holds the sign-in role, the page entered, and the pop-up codes expected in
        // report order, each as notShow.
        Object[][] cases = {
                {1, "driverboot", new int[]{1, 2, 3, 5, 6, 9}},
                {1, "drivermain", new int[]{4, 6, 10, 11}},
                {2, "shipperboot", new int[]{6, 7}},
                {2, "shippermain", new int[]{4, 6, 8, 10, 11}},
        };
        int reported = 0;
        for (Object[] c : cases) {
            UserProfileImplTest.signIn((int) c[0] == 1 ? 10001 : 20001, (int) c[0]);
            manager.enterPage((String) c[1]);
            int[] codes = (int[]) c[2];
            // Reports accumulate across pages, so each page's slice starts at the running total.
            // driverboot fills 0–6, drivermain 6–10, shipperboot 10–12 and shippermain 12–17.
            final int expected = reported + codes.length;
            await(() -> manager.reports().size() >= expected);
            StringBuilder notShown = new StringBuilder();
            for (int code : codes) {
                // Joins entries with ", " so the string matches List.toString of the report slice.
                notShown.append(notShown.length() == 0 ? "" : ", ").append("notShow ").append(code);
            }
            assertEquals((String) c[1], "[" + notShown + "]", manager.reports().subList(reported, expected).toString());
            reported = expected;
        }
        // With no data, no page was routed and no dialog was shown.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The next routed page, after checking that it is the bizpop page of this type and code. */
    private Uri bizPop(int popupCode, String pageType) {
        Uri uri = shadowOf(app).getNextStartedActivity().getData();
        // Host and path are compared as one string, and the popupCode and pagetype parameters are
        // compared together as a list.
        assertEquals("rn.global-business/bizpop", uri.getHost() + uri.getPath());
        assertEquals(Arrays.asList(String.valueOf(popupCode), pageType),
                Arrays.asList(uri.getQueryParameter("popupCode"), uri.getQueryParameter("pagetype")));
        return uri;
    }
}
