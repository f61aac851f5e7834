/*
 * Shows the vehicle-licence chooser through a ChooserInvoke, as the bridge does, and follows the
 * album path end to end. An album pick is answered with a generated picture, and the chooser then
 * starts the reading page. That page is run until it finishes, and its result is fed back to the
 * host, which sets result through the invoke callback. A second test checks that cancelling and a
 * denied camera permission reach the chooser callback as separate events.
 */
package com.lorvonix.biz.verify.impl.picker;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.biz.verify.impl.driver.DriverProfileActivityTest;
import com.lorvonix.lib.capture.DetectVehicleLicenseInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ChooserInvoke;
import com.lorvonix.lib.picker.picture.OnChooseCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The vehicle-licence chooser, shown as the bridge shows it: the album's picture read back, or what it tells its caller when none comes. */
@RunWith(RobolectricTestRunner.class)
public class VehicleLicenseChooserTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    /**
     * Chooser callbacks in the order they arrive; shared by every chooser that show() creates in
     * one test.
     */
    private final List<String> told = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private DetectVehicleLicenseInfo result;
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(CommonActivity.class).setup().get();
    }

    @Test
    public void albumPictureIsSavedUploadedReadAndHandedBack() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // The album button starts a picker for a result on the host; its reply below carries a
        // 1200 by 840 picture.
        show().findViewById(R.id.btn_album).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DriverProfileActivityTest.picture(1200, 840)));
        // After the pick, the chooser starts the page that uploads and reads the picture; building
        // it from this intent runs that step.
        Intent read = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity page = Robolectric.buildActivity(UcVehicelHeadImgActivity.class, read).setup().get();
        await(page::isFinishing);
        shadowOf(host).receiveResult(read, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        // The 1200-pixel-wide pick is saved 600 pixels wide, half its width.
        assertEquals(600, BitmapFactory.decodeFile(result.getSaveUri().getPath()).getWidth());
        DetectVehicleLicenseTest.assertUploadedAndRead(result, server);
    }

    @Test
    public void cancelAndDeniedPermissionAreToldApart() {
        // Each call builds a new chooser; the second has no camera permission granted, so tapping
        // the camera reports a denial.
        show().findViewById(R.id.btn_cancel).performClick();
        show().findViewById(R.id.btn_camera).performClick();
        // Runs the queued main-thread work so both callbacks have been delivered before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[cancel, denied]", told.toString());
    }

    private VehicleLicenseChooser show() {
        // Built with the host's inflater and no parent view.
        VehicleLicenseChooser chooser = VehicleLicenseChooser.GENERATOR_4_VEHICLE_LICENSE.generate(host.getLayoutInflater(), null);
        chooser.setOnChooseCallback(new OnChooseCallback() {
            @Override
            public void onChooseCancel() {
                told.add("cancel");
            }

            @Override
            public void onPermissionDenied() {
                told.add("denied");
            }
        });
        new ChooserInvoke<>(chooser).choice().invoke(host, (invoke, info) -> result = info);
        // Lets the chooser finish showing before the test taps its buttons.
        shadowOf(Looper.getMainLooper()).idle();
        return chooser;
    }
}
