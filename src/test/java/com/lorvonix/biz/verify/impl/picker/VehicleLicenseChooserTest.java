package com.lorvonix.biz.verify.impl.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ChooserInvoke;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.picker.picture.OnChooseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The vehicle-licence chooser, shown as the bridge shows it: what it tells its caller when no picture comes. */
@RunWith(RobolectricTestRunner.class)
public class VehicleLicenseChooserTest {

    private final List<String> told = new ArrayList<>();

    @Test
    public void cancelAndDeniedPermissionAreToldApart() {
        ContextUtil.set(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(CommonActivity.class).setup().get();

        show(host).findViewById(R.id.btn_cancel).performClick();
        show(host).findViewById(R.id.btn_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[cancel, denied]", told.toString());
    }

    private VehicleLicenseChooser show(Activity host) {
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
