/*
 * Builds the base UI widgets directly in a set-up Activity, mostly from attribute sets, and checks
 * the views they inflate by id. Each test stands alone and covers one widget: item and input rows,
 * the progress dialog, the empty layout, the window-level AnyWhereDialog and the popup menu
 * picker. Window views are counted through Robolectric's window manager shadow and popups through
 * the application shadow, because neither is part of the activity's view tree.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import resources.R;

@RunWith(RobolectricTestRunner.class)
public class YmmWidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void itemLayoutSwitchAndBottomLineFollowTheAttributes() {
        // The attributes show the switch, hide the image, ask for a bottom line of the margin kind
        // and set the item text.
        YmmItemLayout item = new YmmItemLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ymmItemText, "消息通知")
                .addAttribute(R.attr.ymmRightSwitchVisibility, "visible")
                .addAttribute(R.attr.ymmRightImageVisibility, "gone")
                .addAttribute(R.attr.ymmBottomLine, "margin")
                .build());
        final List<Boolean> changes = new ArrayList<>();
        // Records each checked value the item's listener receives.
        item.setOnCheckedChangeListener((button, checked) -> changes.add(checked));

        assertEquals(View.VISIBLE, item.findViewById(R.id.sw_right).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.iv_right).getVisibility());
        // A click on the switch toggles it; the item then reports the same checked state and calls
        // the listener once.
        item.findViewById(R.id.sw_right).performClick();
        assertTrue(item.isChecked());
        assertEquals(1, changes.size());
        // the margin line falls back to 46 px without ymmBottomLineLeftMargin
        View line = item.findViewById(R.id.bottomLine);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(46, ((FrameLayout.LayoutParams) line.getLayoutParams()).leftMargin);

        // An empty hint hides the hint view instead of showing a blank one.
        item.setRightHint("");
        assertEquals(View.GONE, item.findViewById(R.id.tv_right_hint).getVisibility());
    }

    @Test
    public void inputItemDropsEmojiKeepsTheLengthLimitAndRowClicksTakeTheTouch() {
        YmmInputItemLayout input = new YmmInputItemLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.inputMaxLength, "6").build());
        EditText edit = input.getEditText();
        // Traced: the text is 9 chars, with the emoji as a surrogate pair; the limit of 6 keeps 京,
        // A, the pair, 1 and 2, and dropping the pair leaves 京A12.
        edit.setText("京A😀12345");
        // the length filter runs first, so the emoji's two chars count before it is dropped
        assertEquals("京A12", input.getInput());

        // Without a click listener the row does not intercept a down event, so the event can go on
        // to its children.
        assertFalse(input.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        input.setOnClickListener(v -> { });
        // Once a click listener is set, the row takes the down event itself.
        assertTrue(input.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
    }

    @Test
    public void progressDialogShowsItsMessageOnlyForAnActivePage() {
        YmmProgressDialog dialog = new YmmProgressDialog(activity, "提交中");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("提交中", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // An empty message hides the message view.
        dialog.changeMessage("");
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_msg).getVisibility());
        dialog.dismiss();

        // After finish, show does nothing and the dialog never reports showing.
        activity.finish();
        YmmProgressDialog late = new YmmProgressDialog(activity);
        late.show();
        assertFalse(late.isShowing());
    }

    @Test
    public void emptyLayoutFallsBackToItsDefaultLabel() {
        // With no text attributes, the first label falls back to its default text.
        XwEmptyLayout empty = new XwEmptyLayout(activity, Robolectric.buildAttributeSet().build());
        assertEquals("暂无数据", empty.getTextView1().getText().toString());

        XwEmptyLayout described = new XwEmptyLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(res.R.attr.xwemptyText2, "还没有车辆").build());
        assertEquals("还没有车辆", described.getTextView2().getText().toString());
        // Setting only the second text leaves the first label empty instead of the default.
        assertEquals("", described.getTextView1().getText().toString());
    }

    private static List<View> windowViews(WindowManager windowManager) {
        // The views come from the window manager shadow because AnyWhereDialog adds its view to
        // the window manager, outside the activity's content.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    @Test
    public void anyWhereDialogKeepsOneWindowAtATime() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // A baseline count, so the assertions do not depend on windows the activity already has.
        int before = windowViews(windowManager).size();
        final int[] confirms = new int[1];
        AnyWhereDialog first = new AnyWhereDialog(activity);
        first.setTitle("提示");
        first.show();
        AnyWhereDialog second = new AnyWhereDialog(activity);
        second.setMessage("账号已在别处登录");
        second.setPositiveButton("知道了", v -> confirms[0]++);
        second.show();

        List<View> views = windowViews(windowManager);
        // Two dialogs shown in turn add only one view, because the second replaces the first.
        assertEquals(before + 1, views.size());
        // The newest window view belongs to the second dialog.
        View shown = views.get(views.size() - 1);
        assertEquals("账号已在别处登录", ((TextView) shown.findViewById(res.R.id.tv_dialog_message)).getText().toString());
        // The confirm view runs the listener given to setPositiveButton.
        shown.findViewById(res.R.id.tv_confirm).performClick();
        assertEquals(1, confirms[0]);
        second.dismiss();
        // Dismissing removes the view, bringing the count back to the baseline.
        assertEquals(before, windowViews(windowManager).size());
    }

    @Test
    public void menuPickerTogglesAndMarksOnlyTheLastPickedItem() {
        // Built on the activity's window; the adapter supplies three items.
        YmmStyleMenuPicker picker = new YmmStyleMenuPicker(activity, activity.getWindow());
        picker.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"全部", "已认证", "未认证"}));
        final List<Integer> picked = new ArrayList<>();
        picker.setOnItemClickListener((view, index) -> picked.add(index));
        View anchor = activity.findViewById(android.R.id.content);

        picker.showMenu(anchor);
        // The menu is a PopupWindow, found through the application shadow.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // ll_holder holds the item views, and child index matches adapter position.
        ViewGroup items = popup.getContentView().findViewById(res.R.id.ll_holder);
        // Item 0 is marked before the click so the test can see the mark move.
        picker.setSelection(0);
        // Clicking item 2 passes index 2 to the listener, closes the menu and leaves the selected
        // mark on that item alone.
        items.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), picked);
        assertFalse(popup.isShowing());
        assertFalse(items.getChildAt(0).isSelected());
        assertTrue(items.getChildAt(2).isSelected());

        // a second showMenu while open closes it
        picker.showMenu(anchor);
        // The same PopupWindow instance is shown again.
        assertTrue(popup.isShowing());
        picker.showMenu(anchor);
        assertFalse(popup.isShowing());
    }
}
