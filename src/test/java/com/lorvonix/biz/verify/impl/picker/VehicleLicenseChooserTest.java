package com.lorvonix.biz.verify.impl.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ChooserInvoke;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.picker.picture.OnChooseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The vehicle-licence chooser, shown as the bridge shows it: what it tells its caller and where a choice goes. */
@RunWith(RobolectricTestRunner.class)
public class VehicleLicenseChooserTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> told = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        ContextUtil.set(app, app);
        host = Robolectric.buildActivity(CommonActivity.class).setup().get();
    }

    @Test
    public void cancelAndDeniedPermissionAreToldApart() {
        show().findViewById(R.id.btn_cancel).performClick();
        show().findViewById(R.id.btn_camera).performClick();

        assertEquals("[cancel, denied]", told.toString());
    }

    @Test
    public void albumPictureGoesToTheHeadImagePage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        show().findViewById(R.id.btn_album).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("file:///sdcard/license.jpg");
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        Intent page = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(UcVehicelHeadImgActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(picture, page.getData());
        assertEquals(600, page.getIntExtra("param_size", 0));
        assertEquals("[]", told.toString());
    }

    private VehicleLicenseChooser show() {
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
        new ChooserInvoke<>(chooser).choice().invoke(host, null);
        shadowOf(Looper.getMainLooper()).idle();
        return chooser;
    }
}
