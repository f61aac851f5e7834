/*
 * Tests the user-profile service taken from ApiManager against the server replacement. signIn sets
 * the account with a user id and type (the tests use 1 for a driver and 2 for a shipper),
 * update(app) fetches, and each test waits on the told list that the data-change listener fills.
 * tearDown clears UserProfileCache and signs out, so no profile carries into the next test. signIn
 * and settle are static so the other test classes can share them.
 */
package com.lorvonix.biz.verify.datasource.impl;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;


import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.biz.verify.data.BaseUserProfile;
import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.data.ShipperUserProfile;
import com.lorvonix.biz.verify.datasource.impl.userprofile.UserProfileCache;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.data.UserProfile;
import com.lorvonix.lib.componentcore.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The user-profile service, registered as the plug-in does, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileImplTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per announced profile, so its size counts the fetches that were announced.
     */
    private final List<BaseUserProfile> told = new ArrayList<>();
    private IUserProfileService service;

    @Before
    public void setUp() {
        service = ApiManager.getImpl(IUserProfileService.class);
        // The listener is added before any update so the first announcement is captured.
        service.addUserProfileDataChangeListener(told::add);
    }

    @After
    public void tearDown() {
        UserProfileCache.getInstance().clear();
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    @Test
    public void driverProfileIsFetchedCachedAndAnnounced() {
        signIn(10001, 1);
        service.update(app);
        await(() -> !told.isEmpty());

        JsonObject stored = server.state().getAsJsonObject("driverUserInfo");
        DriverUserProfile profile = service.getDriverProfile();
        assertEquals(stored.get("userTagView").getAsString(), profile.getUserTagView());
        assertEquals(profile.getUserTagView(), told.get(0).getUserTagView());
        // The update also writes the profile's user name into the signed-in account.
        assertEquals("张师傅", ApiManager.getImpl(AccountService.class).getAccount().getUserName());
    }

    @Test
    public void shipperGetsTheShipperProfile() {
        signIn(20001, 2);
        service.update(app);
        await(() -> !told.isEmpty());

        ShipperUserProfile profile = service.getShipperProfile();
        assertEquals(server.state().getAsJsonObject("shipperUserInfo").get("userTagView").getAsString(),
                profile.getUserTagView());
    }

    @Test
    public void anUpdateWithinFifteenSecondsOfTheLastIsSkipped() {
        signIn(10001, 1);
        service.update(app);
        await(() -> !told.isEmpty());
        // The server's value changes after the first fetch, so a second fetch would be visible in
        // both told and the cached profile.
        server.state().getAsJsonObject("driverUserInfo").addProperty("userTagView", "车队司机");

        service.update(app);
        // settle rather than await, because the expected outcome is that nothing arrives.
        settle();
        assertEquals(1, told.size());
        // The cached profile keeps the value from the first fetch, not the one now on the server.
        assertEquals("个体司机", service.getDriverProfile().getUserTagView());
    }

    @Test
    public void signedOutFetchesNothing() {
        // tearDown left no account, so update has no user to fetch for.
        service.update(app);
        settle();
        assertEquals(0, told.size());
        assertNull(service.getDriverProfile());
    }

    /**
     * Replaces whatever account is set, so calling it again switches users mid-test.
     */
    public static void signIn(long userId, int userType) {
        UserProfile account = new UserProfile();
        account.setUserId(userId);
        account.setUserType(userType);
        ApiManager.getImpl(AccountService.class).setAccount(account);
    }

    /** Gives a request that should not be made the time to show up. */
    public static void settle() {
        // Thirty rounds of running the main looper and sleeping 10 ms give about 300 ms for
        // replies from other threads to be posted; unlike await, it never fails.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
