package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.mine.UserCenterMoreServiceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The user centre's tools grid, fed the tools card of the server replacement's configuration. */
@RunWith(RobolectricTestRunner.class)
public class ConfigUserToolsViewTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    @Test
    public void showsTheConfiguredItemsAPageAtATimeAndTheRestOnTheMorePage() throws Exception {
        JsonObject card = server.state().getAsJsonObject("configItems").getAsJsonObject("driver")
                .getAsJsonArray("4100").get(0).getAsJsonObject();
        card.addProperty("showLineNum", 1);
        card.addProperty("moreText", "全部工具");
        card.addProperty("jumpLink", "ymm://mine/folder");
        JsonArray items = card.getAsJsonArray("itemList");
        for (int i = 0; i < 3; i++) {
            items.add(items.get(0).deepCopy());
        }
        JsonObject header = items.get(0).getAsJsonObject().deepCopy();
        header.addProperty("itemType", 401);
        items.add(header);
        QueryConfigItem.ConfigItem tools = UcApi.getNetwork().getService(UserCenterApi.class)
                .queryConfigItems(Collections.singletonMap("pageType", 4100)).execute().body()
                .getData_2().getAppConfigurationItemList().get(0);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigServiceGrid grid = new ConfigServiceGrid(page, null);
        page.setContentView(grid);
        grid.setPageName("user_center");
        grid.showTools(tools);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView toolsGrid = (RecyclerView) ((ViewGroup) grid.findViewById(R.id.layout_content)).getChildAt(0);
        assertEquals(4, toolsGrid.getAdapter().getItemCount());
        RecyclerView headerGrid = grid.findViewById(R.id.user_config_header);
        headerGrid.getChildAt(0).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString()
                .startsWith("ymm://rn.tools/violation"));
        TextView more = grid.findViewById(R.id.tv_more);
        assertEquals(VISIBLE, more.getVisibility());
        more.performClick();
        Intent morePage = shadowOf(page).getNextStartedActivity();
        assertEquals(UserCenterMoreServiceActivity.class.getName(), morePage.getComponent().getClassName());
        assertEquals(6, morePage.getParcelableArrayListExtra("parcelable").size());
    }
}
