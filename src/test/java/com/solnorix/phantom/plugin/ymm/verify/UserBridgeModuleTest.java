/*
 * Drives the base bridge's picture pickers of the user module the way a page does. Each call opens
 * a chooser dialog, and the test clicks album, camera or cancel, answers the album's request with
 * a test picture and checks the reply. A successful pick is uploaded to the backend server, and id
 * cards and licences are read from the OCR entries in the server's state. Tests remove those
 * entries or cap the upload size to make a picker fail. Every reply comes through the shared reply
 * reference, which tests reset to null between calls.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.biz.verify.impl.driver.DriverProfileActivityTest;
import com.lorvonix.biz.verify.impl.picker.CommonPickLicenseResp;
import com.lorvonix.biz.verify.impl.picker.PickDriverLicenseResp;
import com.lorvonix.biz.verify.impl.picker.PickVehicleLicenseResp;
import com.lorvonix.biz.verify.impl.picker.UcVehicelHeadImgActivity;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.commonbusiness.ymmbase.util.PictureUtil;
import com.lorvonix.lib.network.core.ServiceManager;
import com.mb.framework.MBModule;
import com.mb.lib.bridge.service.RegisterBridgeCoreBiz;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;

/** The "base" bridge's pickers, called by a page as the host calls them: a photo from the album, uploaded and read, handed back. */
@RunWith(RobolectricTestRunner.class)
public class UserBridgeModuleTest {

    /**
     * The server that receives the uploads and answers the card reading; tests edit its state to
     * force failures.
     */
    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every bridge call in a test. It is set back to null before each new call so the
     * next wait does not end on an earlier reply.
     */
    private final AtomicReference<BridgeData<?>> reply = new AtomicReference<>();
    private Activity page;
    private Uri picture;

    @Before
    public void setUp() throws Exception {
        // CommonActivity is the calling page; its started activities and the results it receives
        // are handled through its shadow.
        page = Robolectric.buildActivity(CommonActivity.class).setup().get();
        // An 800 by 560 picture, used as the album's choice in every pick.
        picture = DriverProfileActivityTest.picture(800, 560);
    }

    @Test
    public void idCardIsUploadedAndRead() throws Exception {
        JsonObject data = new Gson().toJsonTree(pickFromAlbum("base.pickIdCard", "{\"pageName\":\"verify_id\"}")).getAsJsonObject();

        // The image key names a cache file holding the picture's bytes as Base64.
        assertCached(data.get("imageKey").getAsString(), picture);
        // picUrl must serve the same bytes back from the server.
        assertStored(data.get("picUrl").getAsString(), picture);
        // The user name and id number are the server's OCR values, handed back unchanged.
        assertEquals(server.state().getAsJsonObject("idCardOcr").get("userName"), data.get("userName"));
        assertEquals(server.state().getAsJsonObject("idCardOcr").get("idCard"), data.get("idCard"));
        // The reply for a pick from the album carries picSource 2.
        assertEquals(2, data.get("picSource").getAsInt());
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("TranslucentNonfunctionalActivity"));
    }

    @Test
    public void idCardWithoutReadingIsOnlyUploaded() throws Exception {
        // Removing idCardOcr would make any reading fail, so a successful reply shows that
        // enableOcrService 0 skips the reading.
        server.state().remove("idCardOcr");
        JsonObject data = new Gson().toJsonTree(pickFromAlbum("base.pickIdCard", "{\"enableOcrService\":0}")).getAsJsonObject();

        assertStored(data.get("picUrl").getAsString(), picture);
        // Because nothing was read, the reply has no userName field.
        assertFalse(data.has("userName"));
    }

    @Test
    public void certificateIsUploaded() throws Exception {
        // The certificate reply's imageKey is the chosen file's own path, with no cached copy
        // checked.
        CommonPickLicenseResp data = (CommonPickLicenseResp) pickFromAlbum("base.pickCertificates", "{\"pictureType\":203,\"direction\":0,\"pageName\":\"home\",\"isOss\":1}");

        assertEquals(picture.getPath(), data.imageKey);
        assertStored(data.picUrl, picture);
    }

    @Test
    public void vehicleLicenseIsUploadedAndRead() throws Exception {
        PickVehicleLicenseResp data = (PickVehicleLicenseResp) pickFromAlbum("base.pickVehicleLicense", "{}");

        // For a vehicle licence the key is the path of the saved copy in info, not the chosen
        // file, and the upload is compared with that saved copy.
        assertEquals(data.info.getSaveUri().getPath(), data.imageKey);
        JsonObject info = new Gson().toJsonTree(data.info).getAsJsonObject();
        assertStored(info.get("picContent").getAsString(), data.info.getSaveUri());
        // The OCR data under detectResult.data equals the server's vehicleLicenseOcr object.
        assertEquals(server.state().getAsJsonObject("vehicleLicenseOcr"), info.getAsJsonObject("detectResult").getAsJsonObject("data"));
        assertEquals(2, data.picSource);
    }

    @Test
    public void driverLicenseIsUploadedAndRead() throws Exception {
        PickDriverLicenseResp data = (PickDriverLicenseResp) pickFromAlbum("base.pickDriverLicense", "{}");

        // Unlike the vehicle licence, the driver licence key caches the chosen picture's own
        // bytes.
        assertCached(data.imageKey, picture);
        JsonObject info = new Gson().toJsonTree(data.info).getAsJsonObject();
        assertStored(info.get("picContent").getAsString(), picture);
        assertEquals(server.state().getAsJsonObject("driverLicenseOcr"), info.getAsJsonObject("detectResult").getAsJsonObject("data"));
    }

    @Test
    public void cancelAndDeniedPermissionAnswerAsFailures() {
        // A cancel in the chooser answers code 1 with the cancel reason.
        chooser("base.pickIdCard", "{}").findViewById(R.id.btn_cancel).performClick();
        assertFailure(1, "取消");

        reply.set(null);
        // No permission has been granted yet, so the camera button answers with the permission
        // reason.
        chooser("base.pickCertificates", "{\"pictureType\":103}").findViewById(R.id.btn_camera).performClick();
        assertFailure(1, "权限未授予");

        reply.set(null);
        // With storage granted the album opens; handing back RESULT_CANCELED answers like a cancel
        // in the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooser("base.pickVehicleLicense", "{}").findViewById(R.id.btn_album).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFailure(1, "取消");

        reply.set(null);
        chooser("base.pickVehicleLicense", "{}").findViewById(R.id.btn_cancel).performClick();
        assertFailure(1, "取消");

        reply.set(null);
        // Storage permission alone does not let the camera through, so the reason is still the
        // permission one.
        chooser("base.pickVehicleLicense", "{}").findViewById(R.id.btn_camera).performClick();
        assertFailure(1, "权限未授予");
    }

    @Test
    public void unreadableCardsAndRefusedUploadAnswerAsFailures() {
        // Without idCardOcr the id card cannot be read, and the picker answers with the OCR
        // failure.
        server.state().remove("idCardOcr");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooser("base.pickIdCard", "{}").findViewById(R.id.btn_album).performClick();
        handBack(picture);
        assertFailure(1, "ocr识别失败");

        reply.set(null);
        // A driver licence that cannot be read answers with the cancel reason, not an OCR one.
        server.state().remove("driverLicenseOcr");
        chooser("base.pickDriverLicense", "{}").findViewById(R.id.btn_album).performClick();
        handBack(picture);
        assertFailure(1, "取消");

        reply.set(null);
        // Capping uploads at 8 bytes makes the server refuse the picture, which the picker answers
        // as an upload failure.
        server.state().addProperty("ossMaxBytes", 8);
        chooser("base.pickCertificates", "{\"pictureType\":203,\"isOss\":1}").findViewById(R.id.btn_album).performClick();
        handBack(picture);
        assertFailure(1, "上传图片失败");
    }

    private Object pickFromAlbum(String method, String params) {
        // Grants storage, clicks album and hands back the picture. When the picker next asks for
        // UcVehicelHeadImgActivity, that page is run until it finishes and its result is delivered
        // to the calling page, as the host would do.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooser(method, params).findViewById(R.id.btn_album).performClick();
        Intent next = handBack(picture);
        if (next != null && UcVehicelHeadImgActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity reading = Robolectric.buildActivity(UcVehicelHeadImgActivity.class, next).setup().get();
            // The reading page finishes by itself, and only after that are its result code and
            // intent read.
            await(reading::isFinishing);
            shadowOf(page).receiveResult(next, shadowOf(reading).getResultCode(), shadowOf(reading).getResultIntent());
        }
        await(() -> reply.get() != null);
        // Code 0 is required, and the reply's reason serves as the failure message.
        assertEquals(reply.get().getReason(), 0, reply.get().getCode());
        return reply.get().getData();
    }

    /** Answers the album's request with the picture; returns the page the chooser asks for next, if any. */
    private Intent handBack(Uri chosen) {
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        // Idling the main looper lets the picker handle the album result before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        // Null when the picker started nothing further for a result.
        return next == null ? null : next.intent;
    }

    private Dialog chooser(String method, String params) {
        // Remembers the current dialog so the wait can tell the new chooser from an earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        MBModule.of("user").getCoreBiz(RegisterBridgeCoreBiz.class).call(page, method, params, reply::set);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void assertFailure(int code, String reason) {
        // Waits for any reply, so callers must reset reply first or an earlier answer would pass.
        await(() -> reply.get() != null);
        assertEquals(code, reply.get().getCode());
        assertEquals(reason, reply.get().getReason());
    }

    /** The picture as the page reads it from the host's cache under its key, once the saving is done. */
    private void assertCached(String key, Uri file) throws Exception {
        // The cache file is named by the URL-encoded key under simp_cache in the app's cache
        // directory. It holds the picture as Base64 without line breaks.
        BackendServerRule.awaitRequests();
        File cached = new File(new File(app.getCacheDir(), "simp_cache"), URLEncoder.encode(key, "UTF-8"));
        assertEquals(Base64.encodeToString(PictureUtil.readBytes(app, file), Base64.NO_WRAP),
                new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
    }

    private void assertStored(String url, Uri file) throws Exception {
        // The URL must point at the server, so that fetching it reads back what was uploaded.
        assertTrue(url.startsWith(ServiceManager.baseUrl()));
        try (Response response = ServiceManager.client().newCall(new Request.Builder().url(url).build()).execute()) {
            // The served bytes must equal the picture's bytes on the device exactly.
            assertArrayEquals(PictureUtil.readBytes(app, file), response.body().bytes());
        }
    }
}
