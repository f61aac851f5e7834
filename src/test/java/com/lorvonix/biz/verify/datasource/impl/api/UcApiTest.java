package com.lorvonix.biz.verify.datasource.impl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.data.ShipperUserProfile;
import com.lorvonix.biz.verify.datasource.impl.data.CreditRemoveReq;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.mb.lib.network.response.BizObjResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user centre's services against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class UcApiTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    @Test
    public void driverUserInfoIsTheStoredProfileUnderTheAccountsName() throws Exception {
        BizObjResponse<DriverUserProfile> reply = UcApi.getService().getDriverUserInfo(new EmptyRequest()).execute().body();

        JsonObject stored = server.state().getAsJsonObject("driverUserInfo");
        DriverUserProfile profile = reply.getData();
        assertTrue(reply.isSuccess());
        assertEquals(stored.get("userId").getAsLong(), profile.getUserId());
        assertEquals(stored.getAsJsonObject("editStyleInfo").get("subscriptHint").getAsString(),
                profile.getEditStyleInfo().subscriptHint);
        assertEquals(server.state().getAsJsonObject("driverProfile").getAsJsonObject("userInfo").get("userName").getAsString(),
                profile.getUserName());
    }
}
