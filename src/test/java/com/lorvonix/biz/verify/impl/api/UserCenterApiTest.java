package com.lorvonix.biz.verify.impl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentadex.logistics.verify.data.DetectVehicleLicenseResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.picker.DetectVehicleLicenseRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserCenterApiTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();
    private UserCenterApi api;

    @Before
    public void setUp() throws Exception {
        api = UcApi.getNetwork().getService(UserCenterApi.class);
    }

    @Test
    public void configItemsAreThoseOfTheRoleInTheState() throws Exception {
        Map<String, Number> params = Collections.<String, Number>singletonMap("pageType", 3000);
        QueryConfigItem reply = api.queryConfigItems(params).execute().body();

        JsonArray stored = server.state().getAsJsonObject("configItems").getAsJsonObject("driver").getAsJsonArray("3000");
        List<QueryConfigItem.ConfigItem> cards = reply.getData_2().getAppConfigurationItemList();
        assertTrue(reply.isSuccess());
        assertEquals(stored.size(), cards.size());
        JsonObject firstItem = stored.get(0).getAsJsonObject().getAsJsonArray("itemList").get(0).getAsJsonObject();
        assertEquals(firstItem.get("itemName").getAsString(), cards.get(0).getItemList().get(0).getItemName());
        assertEquals(firstItem.get("superscriptType").getAsInt(), cards.get(0).getItemList().get(0).getSuperscriptType());
    }
}
