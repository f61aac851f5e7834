/*
 * Tests how sign-in and sign-out reach the user-centre configuration. Signing in must make
 * UcConfigDataUtil hold the server's ucConfig again, its capacity data, options and guide-truck
 * data, and UcService.showCapacityDialog must show the capacity title from it. Setting the account
 * to null must empty UserCenterCache's config items. Both setUp and tearDown wait for outstanding
 * requests. tearDown also resets the three configuration parts and signs out, because the
 * singletons would otherwise keep them across tests.
 */
package com.lorvonix.biz.verify.impl.common.data;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.UcService;
import com.lorvonix.biz.verify.data.CapacityData;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.ucconfig.UcConfigDataUtil;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem.ConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.mine.utils.UserCenterCache;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.componentcore.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The account's sign-in asks the user-centre configuration again, its sign-out clears the user
 * centre's cache: PluginApplication's account-state receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class UcConfigDataSourceTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The start's requests went out before this test's server ran: they are over before the test begins. */
    @Before
    public void setUp() {
        BackendServerRule.awaitRequests();
    }

    @After
    public void tearDown() {
        BackendServerRule.awaitRequests();
        UcConfigDataUtil.getInstance().setCapacityData(null);
        UcConfigDataUtil.getInstance().setGuideTruckData(null);
        UcConfigDataUtil.getInstance().setOptions(null);
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    @Test
    public void signInAsksTheConfigAgainAndTheCapacityPopUpShowsIt() {
        JsonObject config = server.state().getAsJsonObject("ucConfig");
        // The title is changed before sign-in, so the awaited value proves the config was fetched
        // after sign-in rather than left from the start.
        config.getAsJsonObject("capacityData").addProperty("capacityPopupTitle", "请补充车辆运力");
        signIn(10001, 1);
        // The fetch is asynchronous; a null capacity or the old title keeps the wait going.
        await(() -> {
            CapacityData capacity = UcConfigDataUtil.getInstance().getCapacityData();
            return capacity != null && "请补充车辆运力".equals(capacity.getCapacityPopupTitle());
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getImpl(UcService.class).showCapacityDialog(activity, "mine");
        // The latest dialog Robolectric saw is taken as the one this call opened.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("请补充车辆运力", title.getText().toString());
        // The option must equal the server state's value, showing the options came from the same
        // fetch.
        assertEquals(config.getAsJsonObject("options").get("samplePhotoUrl").getAsString(),
                UcConfigDataUtil.getInstance().getOptionValueByKey("samplePhotoUrl"));
        assertTrue(UcConfigDataUtil.getInstance().getGuideTruckData().isPopUp());
    }

    @Test
    public void signOutClearsTheUserCentreCache() {
        signIn(10001, 1);
        // An item is saved after sign-in, so an empty list afterwards can only come from the
        // sign-out.
        UserCenterCache.getInstance().saveConfigItems(Collections.singletonList(new ConfigItem()));
        // Signing out is a null account; the check right after shows the cache is cleared before
        // this call returns.
        ApiManager.getImpl(AccountService.class).setAccount(null);
        assertTrue(UserCenterCache.getInstance().getConfigItems().isEmpty());
    }
}
