/*
 * Calls getDriverUserInfo on the service taken from ApiManager twice: once with the server's state
 * as shipped, then with driverProfile removed. The callback appends each answer, and the test
 * waits for the count to grow before checking the driver info or the null answer.
 */
package com.lorvonix.biz.verify.datasource.impl;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.VerifyUserInfoService;
import com.lorvonix.biz.verify.data.DriverInfo;
import com.lorvonix.lib.componentcore.ApiManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The verify user-info service, registered as the plug-in does, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class VerifyUserInfoImplTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    /**
     * Answers are kept in call order, so index 1 is the second call's answer.
     */
    private final List<DriverInfo> answers = new ArrayList<>();

    @Test
    public void handsBackTheDriverInfoTheServerHoldsAndNullWithoutIt() {
        Application app = RuntimeEnvironment.getApplication();
        VerifyUserInfoService service = ApiManager.getImpl(VerifyUserInfoService.class);

        service.getDriverUserInfo(app, answers::add);
        await(() -> answers.size() == 1);
        assertTrue(answers.get(0).isSuccess());
        // Joining the name, car type and plate checks three nested parts of the reply in one
        // assert.
        assertEquals("张师傅 A2 苏A12345", answers.get(0).getUserInfo().getUserName() + " "
                + answers.get(0).getDriverLicenseInfo().getCarType() + " " + answers.get(0).getVehicleLicenseInfo().getPlateNo());

        // The key is removed from the live state, so the next request finds no driver profile.
        server.state().remove("driverProfile");
        service.getDriverUserInfo(app, answers::add);
        await(() -> answers.size() == 2);
        assertEquals(2, answers.size());
        // Without that data the callback receives null rather than an unsuccessful DriverInfo.
        assertNull(answers.get(1));
    }
}
