/*
 * Robolectric tests that open DriverProfileActivity through the profile intent with source
 * user_center, after setUp has loaded user 10001 of type 1, and read the screen's cards. Each test
 * edits the server's driverProfile object before open(), because the screen reads it only when it
 * loads. open() waits until either the role text is filled or a toast has appeared, which covers
 * both a finished load and a failed one. Taps are checked through the dialogs they raise or the
 * links they start, and tearDown signs out.
 */
package com.lorvonix.biz.verify.impl.driver;

import static android.view.View.GONE;
import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServer;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.UserInfoHeadersTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The driver profile screen, opened through DriverIntentBuilder.profile against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DriverProfileActivityTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        UserInfoHeadersTest.load(app, 10001, 1);
    }

    @After
    public void tearDown() {
        UserInfoHeadersTest.signOut();
    }

    @Test
    public void profileShowsEveryCardFromTheRevisionData() {
        // Both edits go in before open(), so the first load already carries the hint and the
        // carrier flag.
        profile().addProperty("topHint", "请补充从业资格证");
        profile().addProperty("needCarrierComplete", true);
        Activity page = open();

        // Several fields are joined into one string so that a single assertion covers the header
        // row.
        assertEquals("请补充从业资格证 张师傅 司机 4008888888", text(page, R.id.tv_topHint) + " " + text(page, R.id.tv_userName)
                + " " + text(page, R.id.current_role) + " " + text(page, R.id.tv_contactnum));
        assertEquals("3201**********1234 A2 苏A12345", text(page.findViewById(R.id.view_profileIDCard), R.id.tv_cardNo) + " "
                + text(page, R.id.tv_carType) + " " + text(page, R.id.tv_plate));
        assertEquals("苏交运管320100654321", text(page.findViewById(R.id.view_profileDriverRoadLicense), R.id.tv_licenseDesc));
        assertEquals("审核不通过", text(page, R.id.tv_carrierCertificateStatus));
        assertEquals("危品运输", text(page.findViewById(R.id.ccv_power_helper), R.id.tv_title));
    }

    @Test
    public void pickedAvatarIsUploadedSentAndShown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity page = open();
        ImageView avatar = page.findViewById(R.id.iv_avatar);

        avatar.performClick();
        // The album button lives in the datasource module's resources, hence the fully qualified
        // R.
        View album = ShadowDialog.getLatestDialog().findViewById(com.lorvonix.biz.verify.datasource.impl.R.id.btn_album);
        // Idling lets the picker dialog lay out. Only after that does the album button have the
        // display width.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, album.getWidth());
        album.performClick();
        // The pick is answered with a temporary 800 by 600 JPEG, just as an album app would hand
        // back a content URI.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(800, 600)));
        JsonObject userInfo = profile().getAsJsonObject("userInfo");
        // userInfo is fetched once, but the lambda rereads avatarUrl on every poll, so it sees the
        // upload's update to the server state.
        await(() -> userInfo.get("avatarUrl").getAsString().endsWith("-106.jpg"));

        // The reloaded profile's avatar, fetched from the server at the view's 80 dp (80 px here).
        await(() -> avatar.getDrawable().getIntrinsicWidth() == 80);
    }

    @Test
    public void failedLoadShowsTheErrorAndReportsIt() {
        // With the server stopped the load fails. open() then returns on the error toast instead
        // of on the role text.
        BackendServer.stop();
        open();

        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The failure is expected in the MBTracker log tag with the name of the failed request.
        assertTrue(ShadowLog.getLogsForTag("MBTracker").stream()
                .anyMatch(log -> log.msg.contains("core request failed: getDriveProfileData")));
    }

    @Test
    public void cardsTheDataLeavesOutAreHidden() {
        // Each removal or flag drops one card, and the loop checks that every one of them ends up
        // GONE. tv_topHint is checked with no edit, so the default data leaves it hidden.
        profile().remove("guaVehicleLicenseInfo");
        profile().remove("capacityInfo");
        profile().getAsJsonObject("roadTransportOperationPermitVO").addProperty("needRoadTransportOperationPermit", false);
        profile().getAsJsonObject("urlData").remove("truckMaganerUrl");
        Activity page = open();

        for (int id : new int[]{R.id.tv_topHint, R.id.view_carrier_qualification, R.id.view_profileDriverRoadLicense,
                R.id.ccv_power_helper, R.id.rl_trailer_license, R.id.ll_add_trailer_license, R.id.manage_more_cars}) {
            assertEquals(GONE, page.findViewById(id).getVisibility());
        }
    }

    @Test
    public void underReviewNothingIsEditableAndEachEntryShowsTheCheckingDialog() {
        // Status 4 on the user, the avatar and the road permit puts each of them into the checking
        // state together.
        profile().getAsJsonObject("userInfo").addProperty("status", 4);
        profile().getAsJsonObject("userInfo").addProperty("avatarAuditStatus", 4);
        profile().getAsJsonObject("roadTransportOperationPermitVO").addProperty("preferencesStatus", 4);
        Activity page = open();

        View road = page.findViewById(R.id.view_profileDriverRoadLicense);
        assertEquals("审核中", text(road, R.id.text_inChecking));
        assertEquals(GONE, road.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(GONE, page.findViewById(R.id.iv_avatarPick).getVisibility());
        // Tapping the licence during checking raises the checking dialog and starts nothing, which
        // the null next activity confirms.
        page.findViewById(R.id.view_profileDrivingLicense).findViewById(R.id.rl_license).performClick();
        assertEquals(page.getString(R.string.msg_dialog_checking_tips), text(dialog(), R.id.tv_alert_message));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void expiredLicenceOpensItsEditPageAndAnUnverifiedDriverIsSentToRealNameFirst() {
        JsonObject license = profile().getAsJsonObject("driverLicenseInfo");
        // Status -2 with its text makes the licence card show that text and open the licence edit
        // page with the sj_grzl refer values.
        license.addProperty("status", -2);
        license.addProperty("preferencesStatusText", "驾驶证已过期");
        Activity page = open();
        assertEquals("驾驶证已过期", text(page.findViewById(R.id.view_profileLicense), R.id.tv_status));
        page.findViewById(R.id.view_profileLicense).performClick();
        assertEquals("ymm://rn.ymmverify/driverlicense?referPage=sj_grzl&refer=sj_grzl", shadowOf(page).getNextStartedActivity().getDataString());

        // With accountStatus 0 the same tap first raises the real-name dialog. Its positive button
        // opens the certify page instead of the licence page.
        profile().getAsJsonObject("userInfo").addProperty("accountStatus", 0);
        page = open();
        page.findViewById(R.id.view_profileLicense).performClick();
        assertEquals(page.getString(R.string.msg_real_name_auth_dialog), text(dialog(), R.id.tv_alert_message));
        dialog().findViewById(R.id.btn_alert_positive).performClick();
        assertEquals("ymm://rn.ymmverify/certify", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void licenceUnderReviewAfterARejectionLosesTheRedOnResume() {
        JsonObject license = profile().getAsJsonObject("driverLicenseInfo");
        license.addProperty("preferencesStatus", -1);
        license.addProperty("preferencesStatusText", "审核不通过");
        // The controller is kept, unlike in open(), so the page can be paused and resumed later.
        ActivityController<DriverProfileActivity> controller =
                Robolectric.buildActivity(DriverProfileActivity.class, DriverIntentBuilder.get().profile("user_center")).setup();
        TextView status = controller.get().findViewById(R.id.view_profileLicense).findViewById(R.id.tv_status);
        await(() -> "审核不通过".contentEquals(status.getText()));

        // Changing the server state and then cycling pause and resume makes the page reload. The
        // status then shows the new text in the normal text colour instead of the rejected colour.
        license.addProperty("preferencesStatus", 4);
        license.addProperty("preferencesStatusText", "审核中");
        controller.pause().resume();
        await(() -> "审核中".contentEquals(status.getText()));
        assertEquals(app.getColor(R.color.text_333333), status.getCurrentTextColor());
    }

    /** A JPEG of the given size in a new temporary file, as an album hands it back. */
    public static Uri picture(int width, int height) throws IOException {
        // A new temporary file is created on each call, filled with a blank ARGB bitmap compressed
        // as JPEG at quality 90.
        File file = File.createTempFile("album", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private JsonObject profile() {
        // The returned object is the live state, so edits made after open() show only when the
        // page loads again.
        return server.state().getAsJsonObject("driverProfile");
    }

    private Activity open() {
        Activity page = Robolectric.buildActivity(DriverProfileActivity.class, DriverIntentBuilder.get().profile("user_center")).setup().get();
        // A filled role text means the load finished, and a toast covers the failed load, so
        // open() returns in either case.
        await(() -> !text(page, R.id.current_role).isEmpty() || ShadowToast.getLatestToast() != null);
        return page;
    }

    private static View dialog() {
        // The dialog's decor view is returned, so findViewById searches the whole dialog window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(Object root, int id) {
        // Accepts either an Activity or a View as the root, so callers can search the page or a
        // single card the same way.
        return ((TextView) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id))).getText().toString();
    }
}
