package com.lorvonix.biz.verify.datasource.impl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.datasource.impl.data.AccountTagDataResponse;
import com.lorvonix.biz.verify.datasource.impl.data.SaveAccountTagReq;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.mb.lib.network.response.BaseResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verification data service against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class VerifyDataApiTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private JsonObject driverTags() {
        return server.state().getAsJsonObject("accountTypeTags").getAsJsonObject("driver");
    }

    @Test
    public void accountTagsAreTheRolesTags() throws Exception {
        AccountTagDataResponse reply = VerifyDataApi.getService().getAllAccountTagData(new EmptyRequest()).execute().body();

        assertTrue(reply.isSuccess());
        JsonArray tags = driverTags().getAsJsonArray("tagList");
        assertEquals(tags.size(), reply.getTagList().size());
        JsonObject first = tags.get(0).getAsJsonObject();
        assertEquals(first.get("num").getAsString(), reply.getTagList().get(0).getNum());
        assertEquals(first.get("description").getAsString(), reply.getTagList().get(0).getDescription());
    }

    @Test
    public void savingAListedTagEndsThePopUp() throws Exception {
        assertTrue(VerifyDataApi.getService().saveCustomerTag(new SaveAccountTagReq("102")).execute().body().isSuccess());
        assertEquals("102", driverTags().get("num").getAsString());
        assertFalse(VerifyDataApi.getService().queryShowAccountTagState(new EmptyRequest()).execute().body().isPopFlag());
    }
}
