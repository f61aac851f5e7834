/*
 * Drives the avatar chooser's camera option end to end under Robolectric. chooseCamera builds the
 * chooser, hooks a callback that stores the returned Uri in picked, clicks the camera button and
 * returns the activity-for-result request the host recorded. With camera permission granted, the
 * first test starts AvaterTakePhotoActivity from that request's intent, captures, waits for the
 * page to finish and feeds its result back to the host. That result is what reaches the callback.
 * Without permission no request is recorded and only a toast appears.
 */
package com.lorvonix.biz.verify.datasource.impl.chooser;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.ui.AvaterTakePhotoActivity;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ChooserInvoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The avatar chooser's camera choice: AvaterTakePhotoActivity takes the photo for the page that asked. */
@RunWith(RobolectricTestRunner.class)
public class AvatarPhotoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One-slot array so the lambda in chooseCamera can write the chosen Uri; it stays null until a
     * result reaches the callback.
     */
    private final Uri[] picked = new Uri[1];
    private CommonActivity host;

    @Before
    public void setUp() {
        // A fresh host per test; setup() drives it through create, start and resume, so its layout
        // inflater and result handling are ready for chooseCamera.
        host = Robolectric.buildActivity(CommonActivity.class).setup().get();
    }

    @Test
    public void capturedPhotoComesBackAsAFile() {
        // Granted before the click, since the other test shows that without it no page is started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult request = chooseCamera();
        AvaterTakePhotoActivity page = Robolectric.buildActivity(AvaterTakePhotoActivity.class, request.intent).setup().get();

        page.findViewById(R.id.btn_capture).performClick();
        // The capture ends the page asynchronously; waiting for isFinishing ensures the result
        // code and intent read next are already set.
        await(page::isFinishing);
        // Delivers the page's result to the host as if the system returned it, which is what calls
        // the callback and fills picked.
        shadowOf(host).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        // The chosen Uri must be the very output location the chooser put in the request's
        // EXTRA_OUTPUT extra.
        assertEquals(request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), picked[0]);
        assertTrue(new File(picked[0].getPath()).length() > 0);
    }

    @Test
    public void withoutCameraPermissionNoPageOpens() {
        ShadowActivity.IntentForResult request = chooseCamera();

        assertNull(request);
        assertNull(picked[0]);
        assertEquals(host.getString(R.string.picker_no_permission), ShadowToast.getTextOfLatestToast());
    }

    private ShadowActivity.IntentForResult chooseCamera() {
        ImagePickAvatarChooser chooser = ImagePickAvatarChooser.GENERATOR_4_ID.generate(host.getLayoutInflater(), null);
        Invoke<Context, Uri> choice = new ChooserInvoke<>(chooser).choice();
        // The callback ignores its invoke argument and keeps only the Uri.
        choice.invoke(host, (invoke, uri) -> picked[0] = uri);
        chooser.findViewById(R.id.btn_camera).performClick();
        // Null when no activity was started for result, which is the permission-denied case.
        return shadowOf(host).getNextStartedActivityForResult();
    }
}
