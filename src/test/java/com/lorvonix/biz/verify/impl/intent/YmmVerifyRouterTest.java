package com.lorvonix.biz.verify.impl.intent;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.verify.detect.DetectFaceActivity;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.ui.mine.UserCenterMoreServiceActivity;
import com.lorvonix.biz.verify.impl.intent.xavier.YmmVerifyRouter;
import com.lorvonix.biz.verify.impl.user.about.AboutUsActivity;
import com.lorvonix.biz.verify.impl.user.privacy.PersonalPrivacyActivity;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.camera.CameraView;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.xavier.XRouter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * ymm://verify links routed through the host's router to YmmVerifyRouter, which the plug-in's
 * start registers (in the driver app).
 */
@RunWith(RobolectricTestRunner.class)
public class YmmVerifyRouterTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AuthenticateManager.get().destroy();
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    @Test
    public void driverKeysGiveTheirParsersIntents() {
        // The audit status is set before sign-in, so the auth state the router later reads already
        // contains it.
        server.state().getAsJsonObject("driverAuthState").addProperty("certificateAllAuditStatus", 1);
        signIn(10001, 1);

        // referpagename becomes amh-rpn. verifyprofile carries no refer page, so it gets other,
        // while refer-page-name is read the same way as referpagename.
        assertEquals("ymm://rn.ymmverify/shippercerify?contenttype=1&amh-rpn=mine", link("verifyconsignor?referpagename=mine"));
        String invite = "ymm://rn.ymmverify/invitedrivercerify?contenttype=1&amh-rpn=%s&source=1";
        assertEquals(String.format(invite, "mine"), link("verifydriver?referpagename=mine"));
        assertEquals(String.format(invite, "other"), link("verifyprofile"));
        assertEquals(String.format(invite, "mine"), link("verifytruck?refer-page-name=mine"));
        assertEquals("ymm://rn.fta-user/index?initPath=pagesDriverProfileIndex&source=mine&amh-refer-spm=a.b.c",
                link("profile?source=mine&amh-refer-spm=a.b.c"));
        Intent more = route("moreservice?group_id=12&group_name=tools");
        assertEquals(UserCenterMoreServiceActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("12", more.getStringExtra("groupId"));
        assertEquals("tools", more.getStringExtra("groupName"));
        // Without group_id the moreservice key yields no intent at all.
        assertNull(route("moreservice?group_name=tools"));
        Intent about = route("about?auto_check=true");
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getBooleanExtra("auto_check", false));
        assertEquals(PersonalPrivacyActivity.class.getName(), route("privacysetting").getComponent().getClassName());
        // All three phone-change keys with mobiletype 2 map to the same verify-current link, and
        // referPage becomes refer.
        for (String key : new String[]{"changetel", "changetelbysms", "changetelbyid"}) {
            assertEquals("ymm://rn.ymmverify/modifyphoneverifycurrent?refer=p", link(key + "?mobiletype=2&referPage=p"));
        }

        // verifyvehiclelicence depends on the auth result, so the result is requested and the test
        // waits for it before resolving the key.
        ApiManager.getImpl(AuthVerifyService.class).getAuthResult();
        await(() -> AuthenticateManager.get().getAuthResult() != null);
        assertEquals("ymm://flutter.verify/driver/complete-driver-license", link("verifyvehiclelicence"));

        // a driver the host signs in past the seven days goes to the server's verification link
        ApiManager.getImpl(AccountService.class).getAccount().setRegisterTimeIsExpire(true);
        assertEquals("ymm://rn.ymmverify/driverauth?frompage=f&amh-rpn=mine", link("verifydriver?frompage=f&referpagename=mine"));
    }

    @Test
    public void faceCheckShowsTheAuthorizeViewUnlessTurnedOffAndAnswersTheUploadedShot() {
        signIn(10001, 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The face key copies the query parameters into DetectFaceActivity's extras.
        Intent intent = route("facelive?idcardName=张三&idcardNum=110101199001011234&fileUploadBizType=face_auth");
        assertEquals("张三", intent.getStringExtra(DetectFaceActivity.EXTRA_IDCARD_NAME));
        assertEquals("face_auth", intent.getStringExtra(DetectFaceActivity.EXTRA_FILE_UPLOAD_BIZ_TYPE));
        DetectFaceActivity page = Robolectric.buildActivity(DetectFaceActivity.class, intent).setup().get();
        // The shown id number keeps its first four and last four digits, with the rest masked:
        // 110101199001011234 becomes 1101*****1234.
        assertTrue(((TextView) page.findViewById(R.id.tv_authorize_content)).getText().toString().contains("张三（身份证号 1101*****1234）"));
        assertFalse(camera(page).isPreviewing());
        // A tap where the start button lies lands on the authorize view until the user agrees.
        View start = page.findViewById(R.id.btn_face_start);
        // The touch is sent through the decor view at the start button's window position, so it
        // reaches whichever view lies on top there rather than calling the button directly.
        int[] at = new int[2];
        start.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The button still enabled and the page not finishing show that the authorize view took
        // the tap.
        assertTrue(start.isEnabled() && !page.isFinishing());
        page.findViewById(R.id.btn_authorize_agree).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.layout_authorize).getVisibility());
        assertTrue(camera(page).isPreviewing());

        // isNeedAuthorizeView=false skips the authorize view, and the camera previews immediately.
        page = Robolectric.buildActivity(DetectFaceActivity.class, route("facelive?isNeedAuthorizeView=false&fileUploadBizType=face_auth")).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.layout_authorize).getVisibility());
        assertTrue(camera(page).isPreviewing());
        // A 10-byte upload limit makes the face upload fail. The button is enabled again and the
        // failure toast appears.
        server.state().addProperty("ossMaxBytes", 10);
        start = page.findViewById(R.id.btn_face_start);
        start.performClick();
        await(start::isEnabled);
        assertEquals(page.getString(R.string.verify_face_upload_failed), ShadowToast.getTextOfLatestToast());
        // After the limit is removed, the retry uploads, and the page finishes with RESULT_OK and
        // a key ending in the biz type and -face.jpg.
        server.state().remove("ossMaxBytes");
        start.performClick();
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getStringExtra(DetectFaceActivity.RESULT_FACE_KEY).endsWith("-face_auth-face.jpg"));
    }

    @Test
    public void phoneChangeWithoutANumericMobileTypeChangesTheNumberByIdCard() {
        signIn(10001, 1);

        // A non-numeric mobiletype falls through to the by-id link, and the name is URL-encoded.
        String byId = "ymm://rn.ymmverify/modifyphonebyid?userName=%E6%9D%8E&idCardNumber=31&refer=p";
        assertEquals(byId, link("changetel?mobiletype=abc&referPage=p&userName=李&idCardNumber=31"));
    }

    @Test
    public void unknownKeyAnswersNoIntent() {
        signIn(10001, 1);

        // An unknown key resolves to no intent instead of throwing.
        assertNull(route("nosuchkey/profile"));
    }

    static Intent route(String path) {
        // route returns null when the router finds no intent for the path, as the null assertions
        // rely on.
        return XRouter.resolve(RuntimeEnvironment.getApplication(), "ymm://verify/" + path).route();
    }

    static String link(String path) {
        // link assumes the key resolves. A null route throws here.
        return route(path).getDataString();
    }

    private static CameraView camera(Activity page) {
        return page.findViewById(R.id.camera);
    }
}
