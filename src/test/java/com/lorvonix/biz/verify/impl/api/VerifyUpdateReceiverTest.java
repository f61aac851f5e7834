/*
 * Sends the host's local broadcasts and checks what the plug-in fetches again. setUp signs in,
 * queries once so the result and scene 2 states are cached, waits for every request to end, then
 * changes the server's audit message, scene 2 content and user tag, so any new fetch shows up as
 * new values. The verify-update broadcast must bring all three changes. The home-page broadcast
 * must bring only the result, leaving scene 2 to its call interval and the profile unfetched.
 */
package com.lorvonix.biz.verify.impl.api;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.biz.verify.datasource.impl.service.GetAuthStatesHelper;
import com.lorvonix.biz.verify.datasource.impl.userprofile.UserProfileCache;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.componentcore.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's local broadcasts make the plug-in refresh the account's verification states and
 * profile (PluginApplication's VerifyUpdateReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyUpdateReceiverTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Cleared so the initial query fetches scene 2 whatever earlier tests did.
        GetAuthStatesHelper.clearTimeLitmit();
        signIn(10001, 1);
        ApiManager.getImpl(AuthVerifyService.class).query();
        await(() -> AuthenticateManager.get().getAuthResult() != null && AuthenticateManager.get().getAllAuthStatus(2) != null);
        // Lets the initial query's remaining requests end so they can't read the changed state set
        // below.
        BackendServerRule.awaitRequests();
        server.state().getAsJsonObject("driverAuthState").addProperty("auditMsg", "资料审核中");
        server.state().getAsJsonObject("authStatus").getAsJsonObject("2").addProperty("content", "车辆信息已补充");
        server.state().getAsJsonObject("driverUserInfo").addProperty("userTagView", "车队司机");
    }

    @After
    public void tearDown() {
        // Lets requests started by the broadcast end before the caches are cleared and the account
        // is signed out.
        BackendServerRule.awaitRequests();
        AuthenticateManager.get().destroy();
        UserProfileCache.getInstance().clear();
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    @Test
    public void verifyUpdateRefreshesTheStatesAtOnceAndTheProfile() {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.plugin.update.verify"));
        // All three values are awaited together, since the refreshes run asynchronously and in no
        // fixed order.
        await(() -> "资料审核中".equals(AuthenticateManager.get().getAuthResult().getAuditMsg())
                && "车辆信息已补充".equals(AuthenticateManager.get().getAllAuthStatus(2).getContent())
                && profile() != null && "车队司机".equals(profile().getUserTagView()));
    }

    @Test
    public void homePageShowingRefreshesTheResultOnlyAndKeepsTheStatesWithinTheirInterval() {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.solnorix.intent.action.HomeFragmentLifeListener"));
        await(() -> "资料审核中".equals(AuthenticateManager.get().getAuthResult().getAuditMsg()));
        // Waits for any request this broadcast started, so the unchanged content and null profile
        // checked next aren't just a fetch still in flight.
        BackendServerRule.awaitRequests();
        assertEquals("请补充车辆信息后再接单", AuthenticateManager.get().getAllAuthStatus(2).getContent());
        assertNull(profile());
    }

    private static DriverUserProfile profile() {
        return ApiManager.getImpl(IUserProfileService.class).getDriverProfile();
    }
}
