/*
 * Exercises AuthenticateManager's save and its listeners, plus GetAuthStatesHelper's per-scene
 * fetch limit. setUp signs in user 10001, clears the fetch limit and registers four listeners that
 * each append a tagged line to told, so each test checks which notices a save produced and in what
 * order. Results are the server state's driverAuthState JSON turned into an AuthenticateResult
 * with Gson. tearDown destroys the manager and signs out so the shared manager and account don't
 * carry over to the next test.
 */
package com.lorvonix.biz.verify.datasource.impl.service;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.lib.account.AccountService;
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

/** The verification states: fetched from the server replacement, cached per user, announced. */
@RunWith(RobolectricTestRunner.class)
public class AuthStatesTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final List<String> told = new ArrayList<>();
    private AuthenticateManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Sign-in comes first because the cache is per user; the limit is cleared next so the
        // first query of a test always fetches.
        signIn(10001, 1);
        GetAuthStatesHelper.clearTimeLitmit();
        manager = AuthenticateManager.get();
        manager.addDataChangeListener(result -> told.add("data " + result.getAuditStatus()));
        manager.addAuthDataChangeListener(result -> told.add("auth " + result.getSource()));
        manager.addAuthStateChangeListener(passed -> told.add("passed " + passed));
        manager.addLicenseStatusDataChangeListener(status -> told.add("license " + status.popUpState));
    }

    @After
    public void tearDown() {
        manager.destroy();
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    @Test
    public void anUnchangedResultOnlyRepeatsTheLicenceStatusAndAChangedOneTellsThePass() {
        JsonObject state = server.state().getAsJsonObject("driverAuthState");
        // A first save notifies the data, auth and licence listeners, in that order; the pass
        // listener stays silent.
        manager.save(result(state));
        await(() -> told.size() == 3);
        assertEquals("[data 2, auth other, license 1]", told.toString());
        told.clear();

        // Saving the same result again only repeats the licence notice.
        manager.save(result(state));
        await(() -> told.size() == 1);
        assertEquals("[license 1]", told.toString());
        told.clear();

        // Changing oldUser to 0 alters the result, so four notices follow; their order is not
        // asserted, only that the pass listener says false and data comes again.
        state.addProperty("oldUser", 0);
        manager.save(result(state));
        await(() -> told.size() == 4);
        assertTrue(told.contains("passed false"));
        assertTrue(told.contains("data 2"));
    }

    @Test
    public void aSceneIsFetchedAgainOnlyAfterTheCallIntervalOrWhenTheLimitIsCleared() {
        manager.save(result(server.state().getAsJsonObject("driverAuthState")));
        // This first query fetches scene 2 and starts its call interval.
        GetAuthStatesHelper.queryAllStatus(2, false);
        JsonObject scene = server.state().getAsJsonObject("authStatus").getAsJsonObject("2");
        scene.addProperty("content", "已更新");

        // Within the interval the query doesn't fetch again, so the old content remains despite
        // the server change.
        GetAuthStatesHelper.queryAllStatus(2, false);
        assertEquals("请补充车辆信息后再接单", manager.getAllAuthStatus(2).getContent());

        // Clearing the limit lets the very next query fetch and pick up the new content.
        GetAuthStatesHelper.clearTimeLitmit();
        GetAuthStatesHelper.queryAllStatus(2, false);
        assertEquals("已更新", manager.getAllAuthStatus(2).getContent());
    }

    @Test
    public void eachUserHasItsOwnCache() {
        manager.save(result(server.state().getAsJsonObject("driverAuthState")));
        // Another user's sign-in sees an empty cache, not user 10001's saved result.
        signIn(20001, 2);
        assertNull(manager.getAuthResult());
    }

    private static AuthenticateResult result(JsonObject state) {
        return new Gson().fromJson(state, AuthenticateResult.class);
    }
}
