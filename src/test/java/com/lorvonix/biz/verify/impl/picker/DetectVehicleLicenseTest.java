/*
 * Drives the vehicle-licence capture page the way an invoke launches it from a host activity and
 * checks three outcomes: a read photo handed back, an unreadable photo that keeps the page open,
 * and no camera permission. open() calls the invoke, takes the intent the host started for a
 * result, and builds the page from that intent. handBack() returns the page's result to the host
 * so the invoke's callback fills answered and result. The backend rule stands in for the upload
 * and reading service, and its state decides whether reading succeeds. assertUploadedAndRead is
 * shared with the chooser test.
 */
package com.lorvonix.biz.verify.impl.picker;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.datasource.impl.checker.CheckersTest;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.lib.capture.DetectVehicleLicenseInfo;
import com.lorvonix.lib.network.core.ServiceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.io.File;

/** A vehicle licence photo through DetectVehicleLicenseActivity: upload, reading, and the way back to the invoke. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DetectVehicleLicenseTest.ShadowPictureView.class)
public class DetectVehicleLicenseTest {

    /**
     * Shows no picture from a file uri: Robolectric on Java 17 can't close the file descriptor an
     * ImageView reads it through (java.io is not opened to it).
     */
    @Implements(ImageView.class)
    public static class ShadowPictureView extends ShadowView {
        /**
         * With an empty body the view keeps whatever drawable its layout gave it, which is what
         * the shutter, flash and switch checks rely on.
         */
        @Implementation
        protected void setImageURI(Uri uri) {
        }
    }

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Slot 0 holds what the callback delivered; answered tells a callback that delivered null
     * apart from one that never ran.
     */
    private final DetectVehicleLicenseInfo[] result = new DetectVehicleLicenseInfo[1];
    private boolean answered;
    private CommonActivity host;
    private ShadowActivity.IntentForResult request;
    private DetectVehicleLicenseActivity page;

    @Before
    public void setUp() {
        // The page is started for a result from this activity, so its shadow records the request
        // that open() picks up.
        host = Robolectric.buildActivity(CommonActivity.class).setup().get();
    }

    @Test
    public void photoIsUploadedReadAndHandedBack() {
        // Without this grant the page closes at once, which is the case the third test covers.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open();
        // the shutter, flash and switch keep their layout's pictures while their remote icons load
        for (int id : new int[]{R.id.btn_capture, R.id.iv_flash, R.id.iv_switch}) {
            assertNotNull(((ImageView) page.findViewById(id)).getDrawable());
        }

        page.findViewById(R.id.btn_capture).performClick();
        // Uploading and reading run off the click, so this waits for the page to finish with its
        // result before it is handed back.
        await(page::isFinishing);
        handBack();

        assertTrue(new File(result[0].getSaveUri().getPath()).length() > 0);
        assertUploadedAndRead(result[0], server);
    }

    /**
     * Serialises through Gson so fields are checked by their JSON names: picContent must be a URL
     * under the service base, picType 201, and detectResult.data must equal the backend's OCR
     * record field for field.
     */
    static void assertUploadedAndRead(DetectVehicleLicenseInfo result, BackendServerRule server) {
        JsonObject info = new Gson().toJsonTree(result).getAsJsonObject();
        assertTrue(info.get("picContent").getAsString().startsWith(ServiceManager.baseUrl()));
        assertEquals(201, info.get("picType").getAsInt());
        assertEquals(server.state().getAsJsonObject("vehicleLicenseOcr"),
                info.getAsJsonObject("detectResult").getAsJsonObject("data"));
    }

    @Test
    public void unreadablePhotoAsksForAnotherShot() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With no OCR record in the backend state, reading fails and the page shows its failure
        // dialog instead of finishing.
        server.state().remove("vehicleLicenseOcr");
        open();

        page.findViewById(R.id.btn_capture).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("图片识别失败，请重新拍摄行驶证", CheckersTest.text(dialog, R.id.tv_alert_message));
        // The page stays open so the user can take another photo.
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutCameraPermissionThePageClosesWithNothing() {
        // No permission is granted here, so the page ends on creation; the callback still runs
        // (answered) but with a null info.
        open();
        handBack();

        assertTrue(answered);
        assertNull(result[0]);
    }

    private void open() {
        // The callback only records what arrives; nothing reaches it until handBack() is called.
        new DetectVehicleLicenseInvoke().setHint("行驶证正页（第一页）").invoke(host, (invoke, info) -> {
            answered = true;
            result[0] = info;
        });
        request = shadowOf(host).getNextStartedActivityForResult();
        // Building the page from the recorded intent gives it the same extras the system would
        // pass.
        page = Robolectric.buildActivity(DetectVehicleLicenseActivity.class, request.intent).setup().get();
    }

    private void handBack() {
        // Returns the result with the original request intent so the host matches it to the invoke
        // that is waiting.
        shadowOf(host).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }
}
