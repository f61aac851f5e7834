/*
 * Robolectric tests of two title bars, MainTabTitleBar and XwTitlebar, each built in a plain
 * activity. Listeners made by record append a name to a shared list. Each test checks that list in
 * order, so it shows both which callbacks ran and their sequence. JUnit creates a new test
 * instance per method, so the list starts empty in each test.
 */
package com.fentadex.logistics.common.uis.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import resources.R;

@RunWith(RobolectricTestRunner.class)
public class TitleBarsTest {

    private Activity activity;
    /**
     * Click names in the order the callbacks ran.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the bars get a live
        // context. It also lets finish() show up in isFinishing.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns a listener that appends the given name on each click.
     */
    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(name);
            }
        };
    }

    @Test
    public void mainTabTitleBarShowsTitleAndButtonsAndReportsClicks() {
        MainTabTitleBar bar = new MainTabTitleBar(activity);
        // setTitle returns the bar, which lets setSubTitle chain onto it.
        bar.setTitle("我的").setSubTitle("司机");
        bar.setTitleBarMonitor(new TitleBar.TitleBarMonitor() {
            @Override
            public void onLeftClick() {
                clicks.add("monitor-left");
            }

            @Override
            public void onRightClick() {
                clicks.add("monitor-right");
            }
        });
        bar.setBtn(TitleBar.Position.LEFT, R.drawable.nav_btn_back, record("back"));
        bar.setBtn(TitleBar.Position.RIGHT, "设置", record("settings"));

        assertEquals("我的", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        // setSubTitle is expected to make the subtitle view visible.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tv_sub_title).getVisibility());
        TextView right = bar.findViewById(R.id.btn_title_right_text);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("设置", right.getText().toString());

        // The left image is tapped before the right text. The expected list puts "back" before
        // "monitor-left", so the button's own listener runs before the monitor. "monitor-right" is
        // absent, so the text button does not tell the monitor.
        bar.findViewById(R.id.btn_title_left_img).performClick();
        right.performClick();
        // image buttons go through the bar and tell the monitor; text buttons call their listener only
        assertEquals(Arrays.asList("back", "monitor-left", "settings"), clicks);

        // an image on the right replaces the text there
        bar.setBtn(TitleBar.Position.RIGHT, R.drawable.nav_btn_back, record("more"));
        // The same TextView reference is checked again, which shows the text view is hidden rather
        // than replaced.
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.btn_title_right_img).getVisibility());
    }

    @Test
    public void xwTitlebarShowsTitleAndButtonsAndReportsClicks() {
        // An empty attribute set, so the bar uses its default look.
        XwTitlebar bar = new XwTitlebar(activity, Robolectric.buildAttributeSet().build());
        bar.setTitle("车辆信息");
        bar.setRightText("保存", record("save"));
        // setLeftBack is given the activity so that a tap on the left area can finish it, as
        // checked at the end of this test.
        bar.setLeftBack(activity);

        assertEquals("车辆信息", ((TextView) bar.findViewById(resource.R.id.tv_title)).getText().toString());
        // The tap goes to the right container rather than the text itself, and the save listener
        // still fires.
        bar.findViewById(resource.R.id.rl_right).performClick();
        assertEquals(Arrays.asList("save"), clicks);
        bar.findViewById(resource.R.id.rl_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void segmentTitleChecksTheGivenIndexAndReportsLaterChoices() {
        XwTitlebar bar = new XwTitlebar(activity, Robolectric.buildAttributeSet().build());
        final List<Integer> checked = new ArrayList<>();
        // Segment 1 is requested as the initial choice.
        bar.setSegmentTitle(new String[]{"全部", "司机", "货主"}, 1, new XwTitlebar.OnSegmentCheckedListener() {
            @Override
            public void onSegmentChecked(int checkId) {
                checked.add(checkId);
            }
        });

        RadioGroup group = bar.findViewById(resource.R.id.group);
        assertEquals(3, group.getChildCount());
        // The checked id equals the requested index 1, so the radio buttons are expected to carry
        // their index as id.
        assertEquals(1, group.getCheckedRadioButtonId());
        // The plain title is hidden while segments are shown.
        assertEquals(View.GONE, bar.findViewById(resource.R.id.tv_title).getVisibility());
        ((RadioButton) group.getChildAt(2)).performClick();
        // Only the later tap is recorded. The initial check of index 1 does not reach the
        // listener.
        assertEquals(Arrays.asList(2), checked);

        // a plain title takes the segments away again
        bar.setTitle("车辆");
        // After setTitle, the centre area holds a single child, so the radio group is gone.
        assertEquals(1, ((ViewGroup) bar.findViewById(resource.R.id.rl_center)).getChildCount());
    }
}
