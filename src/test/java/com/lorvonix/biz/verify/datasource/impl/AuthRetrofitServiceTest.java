package com.lorvonix.biz.verify.datasource.impl;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.network.core.ServiceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verification states against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AuthRetrofitServiceTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    @Test
    public void driverVerificationStateIsTheStoredOne() throws Exception {
        AuthenticateResult result = ServiceManager.getService(AuthRetrofitService.class)
                .getDriverAuthenticateResultNew(new EmptyRequest()).execute().body();

        JsonObject stored = server.state().getAsJsonObject("driverAuthState");
        assertEquals(1, result.getResult());
        assertEquals(stored.get("auditStatus").getAsInt(), result.getAuditStatus());
        assertEquals(stored.get("oldUser").getAsInt(), result.getOldUser());
        assertEquals(stored.getAsJsonObject("licenseStatus").get("popUpState").getAsInt(),
                result.getLicenseStatus().popUpState.intValue());
    }
}
