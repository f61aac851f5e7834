/*
 * Runs each pop-up implementation through a real DialogManager registered as the
 * DialogManagerService. enter registers the pop-up and then a sentinel for the same page that sets
 * nextAsked and finishes its own code, enters the page, and waits until a dialog shows or the
 * sentinel runs. Routed pop-ups must start an activity whose link carries the module, path and
 * popupCode 1, and let the sentinel run at once. Dialog pop-ups must hold the sentinel until
 * dismissed. The server rule's JSON state supplies each pop-up's data; tests edit it to force
 * missing, failing or changed answers.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServer;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.ui.CommonDialogActivity;
import com.lorvonix.lib.advert.view.dialog.pro.AdvertisementDialogPro;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.componentcore.ApiManager;
import com.mb.lib.dialog.manager.service.Data;
import com.mb.lib.dialog.manager.service.DialogManager;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.dialog.manager.service.IDialogInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The pop-ups as the host's dialog manager shows them on a page, each one followed by another on
 * the same page that only notes that its turn came.
 */
@RunWith(RobolectricTestRunner.class)
public class PopUpDialogsTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity activity;
    private DialogManager manager;
    /**
     * Set only by the sentinel in enter, so true means the pop-up under test let the manager move
     * on.
     */
    private boolean nextAsked;

    @Before
    public void setUp() {
        // A plain activity that serves as the current page for the pop-ups built with one,
        // RightPopDialogInfoImpl and CreditReportDialogImpl.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void routedPopUpsOpenTheirPageWithTheServerData() {
        // assertRouted takes the next started activity each time, so each routed pop-up is checked
        // right after its enter and before the next one starts another page.
        enter(new BlockIDialogInfoImpl(), "driverboot");
        assertRouted("rn.ymmverify", "/transportcapacityguide");
        enter(new CertUploadTipIDialogInfoImpl(), "driverboot");
        assertEquals("confirmDriverInformationAlert", assertRouted("rn.global-business", "/bizpop").getQueryParameter("pagetype"));
        // The interest pop-up takes its location from this property here; it is cleared right
        // after so later pop-ups and tests don't see it.
        System.setProperty("verify.location", "江苏省,南京市,玄武区");
        enter(new InterestDialogInfoImpl(), "driverboot");
        System.clearProperty("verify.location");
        Uri interest = assertRouted("flutter.dynamic", "/dynamic-page");
        // Checks that the server's route text reaches the page inside the response query
        // parameter.
        assertTrue(interest.getQueryParameter("response").contains("苏州-上海"));
        // The city of the last location, looked up in the place table.
        assertEquals("320100", interest.getQueryParameter("cityCode"));
        enter(new TrainCenterDialogInfoImpl(), "driverboot");
        assertEquals("traincenterdialog", assertRouted("rn.global-business", "/bizpop").getQueryParameter("pagetype"));
        // The tag pop-up's own page, when the server says to skip the dialog for it.
        JsonObject tags = server.state().getAsJsonObject("accountTypeTags").getAsJsonObject("driver");
        // With skipRn set the tag pop-up opens rnUrl directly, so the from=boot parameter checked
        // below comes from here.
        tags.addProperty("skipRn", true);
        tags.addProperty("rnUrl", "ymm://rn.ymmverify/accounttag?from=boot");
        enter(new PopCheckDialogInfoImpl(null, "user_center"), "driverboot");
        assertEquals("boot", assertRouted("rn.ymmverify", "/accounttag").getQueryParameter("from"));

        // The birthday pop-up opens CommonDialogActivity with its title and button link as extras
        // rather than a page link, so it is checked without assertRouted.
        enter(new DriverBirthdayIDialogInfoImpl(), "driverboot");
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonDialogActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("生日快乐", alert.getStringExtra("args_title"));
        assertEquals("ymm://rn.growth/birthday", alert.getStringExtra("args_pos_url"));
        // Only this last manager's reports are seen, since each enter replaced the earlier
        // manager; the list holds exactly one entry, pv 1.
        assertEquals(Collections.singletonList("pv 1"), manager.reports());
    }

    @Test
    public void certUploadPopUpHandsItsWholeContentToThePage() {
        // Content with %, + and # must survive the trip into the response query parameter whole,
        // since these characters have meanings in a URL.
        server.state().getAsJsonObject("popUps").getAsJsonObject("ymm-userCenter-app/proxy/submit/popUp")
                .getAsJsonObject("data").addProperty("content", "满100%送1+1 #驾驶证");
        enter(new CertUploadTipIDialogInfoImpl(), "driverboot");
        assertTrue(assertRouted("rn.global-business", "/bizpop").getQueryParameter("response").contains("满100%送1+1 #驾驶证"));
    }

    @Test
    public void dialogPopUpsShowOnTheCurrentActivityAndHoldTheNextUntilClosed() {
        // Each row holds the pop-up, the page it belongs to, the expected dialog class, and a view
        // id with its expected text, or nulls to skip the text check.
        Object[][] cases = {
                {new AdDialogImpl(), "drivermain", AdvertisementDialogPro.class, null, null},
                {new PopCheckDialogInfoImpl(null, "user_center"), "driverboot", AccountTagDialog.class, R.id.tv_title, "请选择您的运输性质"},
                {new RightPopDialogInfoImpl(activity), "driverboot", DriverRightDialog.class, R.id.tv_title, "会员权益"},
                {new CreditReportDialogImpl(activity), "user_center", XWAlertDialog.class, res.R.id.tv_alert_title, "信用报告"},
        };
        for (Object[] c : cases) {
            Dialog dialog = enter((IDialogInfo) c[0], (String) c[1]);
            String name = c[0].getClass().getSimpleName();
            // The pop-up has shown and the sentinel has not run yet: a showing dialog holds the
            // manager's queue.
            assertTrue(name, dialog != null && dialog.isShowing() && !nextAsked);
            assertEquals(c[2], dialog.getClass());
            if (c[3] != null) {
                assertEquals(c[4], ((TextView) dialog.findViewById((Integer) c[3])).getText().toString());
            }
            assertTrue(manager.reports().contains("pv 1"));
            // Dismissing is what lets the manager ask the next pop-up; that happens
            // asynchronously, hence the wait.
            dialog.dismiss();
            await(() -> nextAsked);
            assertTrue(name, nextAsked);
        }
    }

    @Test
    public void adPopUpShowsItsPicture() {
        Dialog dialog = enter(new AdDialogImpl(), "drivermain");
        // The first child of the dialog's content root is taken as the picture view.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        View picture = root.getChildAt(0);
        // The only check in this test: the picture view must get a non-zero width and height.
        await(() -> picture.getWidth() > 0 && picture.getHeight() > 0);
    }

    @Test
    public void relationBindAnswerIsSavedAndThenTheNextPopUpIsAsked() {
        Dialog dialog = enter(new RelationIDialogInfoImpl(null), "driverboot");
        assertEquals("车队邀请", ((TextView) dialog.findViewById(res.R.id.tv_alert_title)).getText().toString());
        assertFalse(nextAsked);

        dialog.findViewById(res.R.id.btn_alert_positive).performClick();
        JsonObject bind = server.state().getAsJsonObject("driverBind");
        // Accepting the invitation should save bindState 1 on the server and then let the next
        // pop-up ask; both happen asynchronously, so they are awaited together.
        await(() -> nextAsked && bind.get("bindState").getAsInt() == 1);
        assertEquals(1, bind.get("bindState").getAsInt());
        assertTrue(nextAsked);
        // The reports for this flow are a tap and then a close, in that order.
        assertEquals("[tap 1, close 1 1]", manager.reports().toString());
    }

    @Test
    public void withoutServerDataEachPopUpReportsNotShownAndLetsTheNextOneAsk() {
        JsonObject state = server.state();
        // Empty pop-up and advert data, and no tag or bind data, leave every pop-up below with
        // nothing to show.
        state.add("popUps", new JsonObject());
        state.add("adverts", new JsonArray());
        state.remove("accountTypeTags");
        state.remove("driverBind");
        Object[][] cases = {
                {new AdDialogImpl(), "drivermain"},
                {new BlockIDialogInfoImpl(), "driverboot"},
                {new CertUploadTipIDialogInfoImpl(), "driverboot"},
                {new InterestDialogInfoImpl(), "driverboot"},
                {new PopCheckDialogInfoImpl(null, "user_center"), "driverboot"},
                {new RelationIDialogInfoImpl(null), "driverboot"},
                {new RightPopDialogInfoImpl(activity), "driverboot"},
                {new TrainCenterDialogInfoImpl(), "driverboot"},
                {new DriverBirthdayIDialogInfoImpl(), "driverboot"},
                {new CreditReportDialogImpl(activity), "user_center"},
        };
        // The cases share the emptied state; each enter brings a fresh manager, so the reports
        // hold only that pop-up's single entry.
        for (Object[] c : cases) {
            enter((IDialogInfo) c[0], (String) c[1]);
            String name = c[0].getClass().getSimpleName();
            assertTrue(name, nextAsked);
            assertEquals(name, Collections.singletonList("notShow 1"), manager.reports());
        }
        // After all ten cases, no page was started and no dialog was created.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A tag list the server fails to give ends the tag pop-up unshown, and the next pop-up is asked. */
    @Test
    public void failedTagListLetsTheNextPopUpAsk() {
        server.state().getAsJsonObject("accountTypeTags").getAsJsonObject("driver").remove("tagList");
        enter(new PopCheckDialogInfoImpl(null, "user_center"), "driverboot");
        assertTrue(nextAsked);
        assertEquals(Collections.singletonList("notShow 1"), manager.reports());
    }

    /** A tag list that can't be fetched at all ends the tag pop-up unshown as well, and the manager moves on. */
    @Test
    public void unreachableTagListEndsThePopUpUnshown() {
        final List<Integer> finished = new ArrayList<>();
        // finish is overridden to only record codes, so the test can wait for the pop-up to end
        // its turn.
        manager = new DialogManager() {
            @Override
            public synchronized void finish(int popupCode) {
                finished.add(popupCode);
            }
        };
        ApiManager.registerImpl(DialogManagerService.class, manager);
        // Stopping the backend makes the tag list request fail outright, unlike the test above
        // where the server answers without a list.
        BackendServer.stop();
        // Calls show directly with popup code 1 and a JSON answer, as the manager would, without
        // entering a page.
        new PopCheckDialogInfoImpl(null, "user_center").show(new Data(1, "{\"result\":1,\"popFlag\":true}"));
        await(() -> finished.contains(1));
        assertEquals(Collections.singletonList("notShow 1"), manager.reports());
    }

    /**
     * Registers the pop-up, and after it one that only notes its turn, with a fresh dialog
     * manager; enters the page and waits until a dialog shows or the next pop-up is asked.
     */
    private Dialog enter(final IDialogInfo popUp, final String page) {
        // A new manager per call, registered as the service, so its queue and reports start empty.
        manager = new DialogManager();
        ApiManager.registerImpl(DialogManagerService.class, manager);
        // Reset before registering, so a value left from an earlier enter can't satisfy the wait
        // below.
        nextAsked = false;
        manager.register(popUp);
        // The sentinel shares the pop-up's url and page and sends no request parameters; being
        // registered second, it only runs once the pop-up under test lets the manager go on.
        manager.register(new IDialogInfo() {
            @Override
            public List<String> pages() {
                return Collections.singletonList(page);
            }

            @Override
            public String url() {
                return popUp.url();
            }

            @Override
            public Map<String, Object> requestParams(String page) {
                return null;
            }

            @Override
            public void show(Data data) {
                nextAsked = true;
                // Finishing its own code ends the sentinel's turn as well.
                manager.finish(data.getPopupCode());
            }
        });
        manager.enterPage(page);
        // Ends when a routed or unshown pop-up has let the sentinel run, or when a dialog is
        // showing and holding it.
        await(() -> nextAsked || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // When only the sentinel ran, this may be an earlier dialog or null; callers check
        // nextAsked or the dialog themselves.
        return ShadowDialog.getLatestDialog();
    }

    /** The routed page's link, after checking its module and path and the pop-up's code in it. */
    private Uri assertRouted(String host, String path) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Uri uri = intent.getData();
        assertEquals(host + path, uri.getHost() + uri.getPath());
        // Every pop-up in these tests has code 1, so the link must carry popupCode=1.
        assertEquals("1", uri.getQueryParameter("popupCode"));
        assertTrue(nextAsked);
        return uri;
    }
}
