/*
 * Exercises the state checkers against the server replacement. Each test edits the server's JSON,
 * refreshes the AuthenticateManager cache with service.query or queryForBlock, waits for the
 * cached value, calls a checker, and inspects the latest dialog through shownDialog and text.
 * setUp registers a fresh DialogManager as the DialogManagerService, resets the auth-state time
 * limit, signs in driver 10001 and builds an activity. tearDown dismisses any open dialog, clears
 * the guide truck data, destroys the manager and signs out, so dialogs and cached state do not
 * reach the next test.
 */
package com.lorvonix.biz.verify.datasource.impl.checker;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.datasource.impl.AuthVerifyImplTest.Told;
import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.data.ConfirmTruckInfoRespon;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleStateCheckData;
import com.lorvonix.biz.verify.datasource.impl.dialog.AccountTagDialog;
import com.lorvonix.biz.verify.datasource.impl.dialog.CommonDialog;
import com.lorvonix.biz.verify.datasource.impl.dialog.ConfirmTruckDialog;
import com.lorvonix.biz.verify.datasource.impl.dialog.ConsignorAuthVerifyDialog;
import com.lorvonix.biz.verify.datasource.impl.dialog.DriverLicenseBottomDialog;
import com.lorvonix.biz.verify.datasource.impl.dialog.DriverLicenseTipDialog;
import com.lorvonix.biz.verify.datasource.impl.dialog.ModifyPhoneTipDialog;
import com.lorvonix.biz.verify.datasource.impl.service.GetAuthStatesHelper;
import com.lorvonix.biz.verify.datasource.impl.ucconfig.UcConfigDataUtil;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The state checkers: each shows its dialog when the server's state calls for it, else lets the user on. */
@RunWith(RobolectricTestRunner.class)
public class CheckersTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    /**
     * JUnit makes a new instance for each test, so the recorded events start empty every time.
     */
    private final Told told = new Told();
    private AuthVerifyService service;
    private DialogManager dialogs;
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        dialogs = new DialogManager();
        // The checkers' dialogs go through this instance, whose enterPage and reports the
        // customer-tag test drives and reads.
        ApiManager.registerImpl(DialogManagerService.class, dialogs);
        service = ApiManager.getImpl(AuthVerifyService.class);
        GetAuthStatesHelper.clearTimeLitmit();
        signIn(10001, 1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The dialog is dismissed and the looper idled first, so its dismiss callbacks run before
        // the manager and the account are reset.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // UcConfigDataUtil is a singleton, so guide truck data set by a test would otherwise stay
        // for the next one.
        UcConfigDataUtil.getInstance().setGuideTruckData(null);
        AuthenticateManager.get().destroy();
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    @Test
    public void authenticateCheckerPassesAnOldUserAndShowsTheAuditMessageToANewOne() {
        service.query();
        // Read from the cache itself: the service's getAuthResult queries again while it is empty,
        // and such a late reply of the old state could land after the new one below.
        await(() -> AuthenticateManager.get().getAuthResult() != null);
        // An old user passes without any dialog.
        assertTrue(AuthenticateChecker.checkStatus(activity, true, told, new HashMap<>()));

        JsonObject state = server.state().getAsJsonObject("driverAuthState");
        // Making the user new and setting auditStatus 1 with a popup message makes the checker
        // block and show that message.
        state.addProperty("oldUser", 0);
        state.addProperty("auditStatus", 1);
        state.addProperty("popupAuditMsg", "身份证照片不清晰，请重新上传");
        service.queryForBlock();
        // The cache is already filled here, so getAuthResult does not query again.
        await(() -> service.getAuthResult().getOldUser() == 0);

        assertFalse(AuthenticateChecker.checkStatus(activity, true, told, new HashMap<>()));
        Dialog dialog = shownDialog(ConsignorAuthVerifyDialog.class);
        assertEquals("身份证照片不清晰，请重新上传", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.btn_auth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's own listener forwards only submit and dismiss.
        assertEquals("[submit, dismiss]", told.toString());
        // The auth button opens the verify-profile page with refer-page-name set to other.
        assertEquals("ymm://view/verifyprofile?refer-page-name=other",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void confirmTruckInfoCheckerConfirmsThePendingTruckOnce() {
        JsonObject truck = server.state().getAsJsonObject("guideTruck");
        // The guide truck data is parsed with Gson from the server's JSON and set directly rather
        // than fetched.
        UcConfigDataUtil.getInstance().setGuideTruckData(new Gson().fromJson(truck, ConfirmTruckInfoRespon.class));
        // The check fails while it shows the confirm dialog for the pending truck.
        assertFalse(ConfirmTruckInfoChecker.check(activity, "test", told));
        Dialog dialog = shownDialog(ConfirmTruckDialog.class);
        assertEquals("9.6米", text(dialog, R.id.tv_truck_length));

        dialog.findViewById(R.id.btn_modify).performClick();
        // Clicking modify sends a confirmation that clears popUp on the server; the await watches
        // that flag.
        await(() -> !truck.get("popUp").getAsBoolean());
        assertEquals("[show, submit, dismiss]", told.toString());

        // The fresh parse now has popUp false, so the check shows no new dialog; the listener only
        // gets one more dismiss, and the latest dialog is still the old one.
        UcConfigDataUtil.getInstance().setGuideTruckData(new Gson().fromJson(truck, ConfirmTruckInfoRespon.class));
        ConfirmTruckInfoChecker.check(activity, "test", told);
        assertEquals("[show, submit, dismiss, dismiss]", told.toString());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void customerTagCheckerAsksForATagOnTheMainPageUntilOneIsSaved() {
        // The checker is called with "main_tab", but the dialog only appears once the
        // DialogManager enters the "drivermain" page.
        CustomerTagStateChecker.showAccountTagDialogIfNeed(activity, "main_tab", told);
        dialogs.enterPage("drivermain");
        await(() -> ShadowDialog.getLatestDialog() instanceof AccountTagDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the RecyclerView lay out its items before their view holders are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tags = dialog.findViewById(R.id.rv_tag);
        assertEquals("车队司机", ((TextView) tags.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming saves the chosen tag; waiting until the dialog closes lets the save reach the
        // server before the state is read.
        await(() -> !dialog.isShowing());

        JsonObject driverTags = server.state().getAsJsonObject("accountTypeTags").getAsJsonObject("driver");
        assertEquals("102", driverTags.get("num").getAsString());
        assertEquals("[show, submit, dismiss]", told.toString());
        // The manager reports a page view, a tap and a close, in that order.
        assertEquals("[pv 1, tap 1, close 1 1]", dialogs.reports().toString());

        dialogs.enterPage("drivermain");
        // On the second visit the tag is already saved, so the manager reports notShow and no new
        // dialog opens.
        await(() -> dialogs.reports().contains("notShow 1"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void modifyPhoneCheckerLetsAVerifiedUserOnAndTellsAnUnverifiedOneWhy() {
        List<Boolean> answers = new ArrayList<>();
        ModifyPhoneChecker.check(activity, answers::add);
        await(() -> answers.size() == 1);
        // A verified driver is answered true and sees no dialog.
        assertTrue(answers.get(0));
        assertNull(ShadowDialog.getLatestDialog());

        // Copying the shipper's entry over the driver's makes the driver unverified for this
        // check.
        server.state().getAsJsonObject("oldMobileCheck").add("driver",
                server.state().getAsJsonObject("oldMobileCheck").get("shipper"));
        ModifyPhoneChecker.check(activity, answers::add);
        await(() -> answers.size() == 2);
        assertFalse(answers.get(1));
        assertEquals("您的账号还未完成实名认证，认证后才能修改手机号",
                text(shownDialog(ModifyPhoneTipDialog.class), R.id.tv_content));
    }

    @Test
    public void vehicleStateCheckerPassesTheReminderStepAndBlocksTheRequiredOne() {
        service.query();
        // The vehicle status is cached as a JSON string, so the awaits test it with contains.
        await(() -> AuthenticateManager.get().getVehicleStatus() != null);
        VehicleStateCheckData data = new VehicleStateCheckData();
        data.listener = told;
        assertTrue(VehicleStateChecker.checkVehicleStatus(activity, data));
        assertNull(ShadowDialog.getLatestDialog());

        // Step 2 makes the checker block and show the licence tip dialog.
        server.state().getAsJsonObject("vehicleStatus").addProperty("step", 2);
        service.queryForBlock();
        await(() -> AuthenticateManager.get().getVehicleStatus().contains("\"step\":2"));
        assertFalse(VehicleStateChecker.checkVehicleStatus(activity, data));
        assertEquals("行驶证即将过期，请尽快更新", text(shownDialog(DriverLicenseTipDialog.class), R.id.tv_content));
        // The dialog was only shown, not clicked, so the listener heard show alone.
        assertEquals("[show]", told.toString());
    }

    @Test
    public void modifyPhoneCheckerAsksOnceAtATimeEvenAfterALeftPageAndAFailedReplyAnswersNo() {
        // Without a driver entry the server's reply fails, which answers false and shows the
        // server-error toast.
        server.state().getAsJsonObject("oldMobileCheck").remove("driver");
        Activity left = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        ModifyPhoneChecker.check(left, answers::add);
        // The first request was made from a page that is now finished.
        left.finish();
        await(() -> {
            if (answers.isEmpty()) {
                // Checks again from the live activity while no answer has come; the single false
                // asserted below shows that all these calls together answer only once.
                ModifyPhoneChecker.check(activity, answers::add);
            }
            return !answers.isEmpty();
        });
        assertEquals("[false]", answers.toString());
        assertEquals("服务端异常，稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void licenceBlockShowsOncePerIntervalUnlessTheServerForcesItAndItsButtonRemindsTheOwner() {
        JsonObject block = server.state().getAsJsonObject("vehicleLicenseBlock");
        block.addProperty("switchOpen", true);
        block.addProperty("popUpState", 1);
        // The block is switched on with popUpState 1, and it takes a deep copy of the alert box
        // from the driver's licence status.
        block.add("alertBox", server.state().getAsJsonObject("driverAuthState")
                .getAsJsonObject("licenseStatus").get("alertBox").deepCopy());
        service.query();
        // A status cached by an earlier query still holds the state from before the changes above.
        await(() -> AuthenticateManager.get().getVehicleLicenseBlockStatus() != null
                && AuthenticateManager.get().getVehicleLicenseBlockStatus().contains("alertBox"));
        VehicleStateCheckData data = new VehicleStateCheckData();
        data.listener = told;
        // The first check blocks and shows the common dialog; the second, in the same interval,
        // passes.
        assertFalse(VehicleStateChecker.checkVehicleStatus(activity, data));
        Dialog dialog = shownDialog(CommonDialog.class);
        assertTrue(VehicleStateChecker.checkVehicleStatus(activity, data));

        // serverForceAlert is set before the click, so the refresh that follows the click brings
        // it into the cache.
        block.addProperty("serverForceAlert", 1);
        dialog.findViewById(R.id.tv_confirm).performClick();
        JsonObject relation = server.state().getAsJsonArray("driverRelations").get(0).getAsJsonObject();
        // The confirm button reminds the owner, raising the first relation's noticeCount to 2 on
        // the server.
        await(() -> relation.get("noticeCount").getAsInt() == 2
                && AuthenticateManager.get().getVehicleLicenseBlockStatus().contains("serverForceAlert"));
        assertEquals("[show, submit, dismiss]", told.toString());
        // The forced alert blocks again within the interval, and this time with a new dialog.
        assertFalse(VehicleStateChecker.checkVehicleStatus(activity, data));
        assertNotSame(dialog, shownDialog(CommonDialog.class));
    }

    @Test
    public void licenceSheetWithoutItsPopUpClosesOnSubmit() {
        JsonObject block = server.state().getAsJsonObject("vehicleLicenseBlock");
        block.addProperty("switchOpen", true);
        // popUpState 2 selects the bottom sheet instead of the common dialog.
        block.addProperty("popUpState", 2);
        service.query();
        await(() -> AuthenticateManager.get().getVehicleLicenseBlockStatus() != null
                && AuthenticateManager.get().getVehicleLicenseBlockStatus().contains("\"popUpState\":2"));
        VehicleStateCheckData data = new VehicleStateCheckData();
        data.listener = told;
        assertFalse(VehicleStateChecker.checkVehicleStatus(activity, data));
        Dialog dialog = shownDialog(DriverLicenseBottomDialog.class);

        // Submitting from the sheet closes it and tells the listener submit and dismiss after
        // show.
        dialog.findViewById(R.id.tv_perfect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("[show, submit, dismiss]", told.toString());
    }

    private static Dialog shownDialog(Class<? extends Dialog> type) {
        // Dialogs are shown by posted work, so the main looper is idled before the latest dialog
        // is read; the assert fails if it is of another type or not showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    /** The text of a dialog's TextView. */
    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
