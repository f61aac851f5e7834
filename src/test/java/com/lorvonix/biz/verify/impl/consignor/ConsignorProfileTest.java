/*
 * Opens the shipper's profile page through ConsignorIntentBuilder and checks its fields, error
 * handling, avatar upload, and the verify and phone-change links the builder produces. setUp signs
 * in before every test; open first waits for AuthenticateManager to hold an auth result, then
 * builds the page and waits until the user name text is non-empty, so assertions see loaded data.
 * Tests change the server replacement's shipperInfo before opening. tearDown destroys
 * AuthenticateManager and signs out, so no auth result or account carries into the next test.
 */
package com.lorvonix.biz.verify.impl.consignor;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.biz.verify.datasource.impl.checker.CheckersTest;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.driver.DriverProfileActivityTest;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.componentcore.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The shipper's profile screen, opened through ConsignorIntentBuilder against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ConsignorProfileTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        signIn(20001, 2);
    }

    @After
    public void tearDown() {
        // Destroying the manager drops its cached auth result; without it a later test could pass
        // on this test's data.
        AuthenticateManager.get().destroy();
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    @Test
    public void profileShowsTheShipperAndItsCards() {
        ConsignorProfileActivity page = open();

        assertEquals("李女士", text(page, R.id.tv_userName));
        assertEquals("货主", text(page, R.id.current_role));
        // The phone and ID card number appear masked.
        assertEquals("139****4321", text(page, R.id.tv_telephone));
        assertEquals("3101**********5678", text(page, R.id.tv_cardNo));
        assertEquals("上海某某物流有限公司", text(page.findViewById(R.id.view_invoice), R.id.tv_card_text));
        assertEquals("认证企业，享专属服务", text(page.findViewById(R.id.view_new_company), R.id.tv_card_text));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_new_company).getVisibility());
        // With no work info the action reads 添加, and the tap opens the work-info page in add mode.
        assertEquals("添加", text(page, R.id.tv_work_action));
        page.findViewById(R.id.view_workInfo).performClick();
        assertEquals("ymm://rn.ymmverify/workinfo?mode=add", shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.view_new_company).performClick();
        assertEquals("ymm://rn.ymmverify/companyauth", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedLoadShowsTheServersMessageAndLeavesTheScreenEmpty() {
        // Without shipperInfo the server answers with an error whose message becomes the toast;
        // the page is built directly because open would wait for a name that never arrives.
        server.state().remove("shipperInfo");
        ConsignorProfileActivity page = Robolectric.buildActivity(ConsignorProfileActivity.class,
                ConsignorIntentBuilder.get().profile("user_center")).setup().get();

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该账号没有这份资料", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page, R.id.tv_userName));
    }

    @Test
    public void pickedAvatarIsUploadedAndSentToTheServer() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ConsignorProfileActivity page = open();

        page.findViewById(R.id.iv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        // The album button starts an activity for result; feeding back an 800 by 600 picture URI
        // completes the pick as a gallery would.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(DriverProfileActivityTest.picture(800, 600)));

        JsonObject userInfo = server.state().getAsJsonObject("shipperInfo").getAsJsonObject("userInfo");
        // Polls the live userInfo until the app has uploaded the image and saved its URL, which
        // points at the local server replacement.
        await(() -> !userInfo.get("avatarUrl").getAsString().isEmpty());
        assertTrue(userInfo.get("avatarUrl").getAsString().startsWith("http://127.0.0.1"));
    }

    @Test
    public void unverifiedShipperSeesThePhoneAndIsSentToVerifyFirst() {
        JsonObject shipper = server.state().getAsJsonObject("shipperInfo");
        // With accountStatus 0, oldUser 0 and auditStatus 1, the name field shows the masked phone
        // and the invoice card asks for real-name verification first.
        shipper.getAsJsonObject("userInfo").addProperty("accountStatus", 0);
        shipper.addProperty("oldUser", 0);
        shipper.addProperty("auditStatus", 1);
        ConsignorProfileActivity page = open();

        assertEquals("139****4321", text(page, R.id.tv_userName));
        page.findViewById(R.id.view_invoice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.msg_real_name_auth_dialog), CheckersTest.text(dialog, R.id.tv_alert_message));
        dialog.findViewById(R.id.btn_alert_positive).performClick();
        assertEquals("ymm://rn.ymmverify/certify", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void shipperUnderReviewIsToldToWaitInsteadOfPicking() {
        // userInfo status 4 makes the avatar tap show the checking message instead of the picker.
        server.state().getAsJsonObject("shipperInfo").getAsJsonObject("userInfo").addProperty("status", 4);
        ConsignorProfileActivity page = open();

        page.findViewById(R.id.iv_avatar).performClick();
        assertEquals(page.getString(R.string.msg_dialog_checking_tips),
                CheckersTest.text(ShadowDialog.getLatestDialog(), R.id.tv_alert_message));
    }

    @Test
    public void routerEntriesBuildTheirLinksFromTheConfig() {
        ConsignorIntentBuilder builder = ConsignorIntentBuilder.get();
        loadAuthResult();

        // With the auth result loaded, both verify entries lead to certify with the refer passed
        // as amh-rpn.
        assertEquals("ymm://rn.ymmverify/certify?amh-rpn=p", builder.verifyConsignor(app, 1, "p").getDataString());
        assertEquals("ymm://rn.ymmverify/certify?amh-rpn=p", builder.verifyProfile(app, "p").getDataString());
        // Other-phone changes, including changeTelById with type 1, share one link; type 2 and
        // changeOwnTel use the verify-current link.
        String other = "ymm://rn.ymmverify/modifyphonebyid?refer=p";
        assertEquals(other, builder.changeTel(app, "p").getDataString());
        assertEquals(other, builder.changeTelBySms(app, "p").getDataString());
        assertEquals(other, builder.changeTelById(app, "p", 1).getDataString());
        String own = "ymm://rn.ymmverify/modifyphoneverifycurrent?refer=p";
        assertEquals(own, builder.changeTelById(app, "p", 2).getDataString());
        assertEquals(own, builder.changeOwnTel(app, "p").getDataString());
    }

    @Test
    public void otherPhoneChangeTakesTheUserOnlyAsANonEmptyPair() {
        String plain = "ymm://rn.ymmverify/modifyphonebyid?refer=p";

        // An empty name and ID, or the overload with only a name, give the plain link; a name with
        // an empty ID adds both userName, percent-encoded, and idCardNumber before refer.
        assertEquals(plain, ConsignorIntentBuilder.get().changeOtherTel(app, "p", "", "").getDataString());
        assertEquals(plain, ConsignorIntentBuilder.get().changeOtherTel(app, "p", "李").getDataString());
        assertEquals("ymm://rn.ymmverify/modifyphonebyid?userName=%E6%9D%8E&idCardNumber=&refer=p",
                ConsignorIntentBuilder.get().changeOtherTel(app, "p", "李", "").getDataString());
    }

    @Test
    public void verifyLinkFallsBackWithoutAnAuthResultAndTakesTheCertificationForAGrayShipper() {
        // Only shipperInfo is edited; no auth result is loaded before the first call.
        JsonObject auth = server.state().getAsJsonObject("shipperInfo");
        auth.addProperty("grayNewShipper", true);
        auth.addProperty("certificationUrl", "ymm://rn.ymmverify/newshipper");

        // Before an auth result exists, the verify link falls back to shippercerify with
        // contenttype=1.
        assertEquals("ymm://rn.ymmverify/shippercerify?contenttype=1&amh-rpn=p",
                ConsignorIntentBuilder.get().verifyProfile(app, "p").getDataString());
        await(() -> AuthenticateManager.get().getAuthResult() != null);
        // Once the result has arrived, a gray new shipper's link is the server's certificationUrl
        // with the refer appended.
        assertEquals("ymm://rn.ymmverify/newshipper?amh-rpn=p", ConsignorIntentBuilder.get().verifyConsignor(app, 1, "p").getDataString());
    }

    private static void loadAuthResult() {
        // Asks AuthVerifyService for the result, which reaches AuthenticateManager later; the
        // await blocks until it is there.
        ApiManager.getImpl(AuthVerifyService.class).getAuthResult();
        await(() -> AuthenticateManager.get().getAuthResult() != null);
    }

    private ConsignorProfileActivity open() {
        loadAuthResult();
        Intent intent = ConsignorIntentBuilder.get().profile("user_center");
        // The refer extra reads profile although user_center was passed in.
        assertEquals("profile", intent.getStringExtra("extra_refer"));
        ConsignorProfileActivity page = Robolectric.buildActivity(ConsignorProfileActivity.class, intent).setup().get();
        // Waits for the loaded name, since the page fills its fields only after the request
        // returns.
        await(() -> text(page, R.id.tv_userName).length() > 0);
        return page;
    }

    private static String text(Activity page, int id) {
        // Lookups are scoped to view_content, so ids elsewhere in the page are not picked up.
        return text(page.findViewById(R.id.view_content), id);
    }

    private static String text(View root, int id) {
        // Fails with ClassCastException if the id is not a TextView, and with NullPointerException
        // if it is absent under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
