/*
 * Checks that ConfigServiceGrid shows a tools card limited to one line. The driver's first card
 * under page type 4100 is given showLineNum 1 and four copies of its first item with item types
 * 603, 604, 605 and 401. It is then fetched through UserCenterApi from the server replacement, so
 * the reply is parsed as the app parses it. The grid's content list should hold four items, and
 * the header's first entry should open the violation link.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;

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
    public void showsOneLineOfTheConfiguredItemsUnderTheHeaderItems() throws Exception {
        JsonObject card = server.state().getAsJsonObject("configItems").getAsJsonObject("driver")
                .getAsJsonArray("4100").get(0).getAsJsonObject();
        card.addProperty("showLineNum", 1);
        JsonArray items = card.getAsJsonArray("itemList");
        // Each copy keeps every field of the first item and differs only in itemType.
        for (int type : new int[]{603, 604, 605, 401}) {
            JsonObject item = items.get(0).getAsJsonObject().deepCopy();
            item.addProperty("itemType", type);
            items.add(item);
        }
        // execute() runs the call synchronously, and get(0) takes the only card the page returned.
        QueryConfigItem.ConfigItem tools = UcApi.getNetwork().getService(UserCenterApi.class)
                .queryConfigItems(Collections.singletonMap("pageType", 4100)).execute().body()
                .getData().getAppConfigurationItemList().get(0);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigServiceGrid grid = new ConfigServiceGrid(page, null);
        page.setContentView(grid);
        grid.showTools(tools);
        // Idling lets the RecyclerViews lay out, so their children exist for the click below.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = grid.findViewById(R.id.layout_content);
        // With showLineNum 1 the content grid holds four items.
        assertEquals(4, ((RecyclerView) content.getChildAt(0)).getAdapter().getItemCount());
        ((RecyclerView) grid.findViewById(R.id.user_config_header)).getChildAt(0).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("ymm://rn.tools/violation"));
    }
}
