/*
 * Builds a StepView inside a Robolectric activity with three steps and the second one current. It
 * then checks the label TextViews the view creates, and the circle centres its indicator works out
 * after a 300-pixel-wide layout.
 */
package com.fentadex.ymm.widget.stepview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.ymm.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StepViewTest {

    @Test
    public void labelsAndIndicatorShowTheCurrentStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StepView view = new StepView(activity);
        // The current position counts from zero, so 1 makes the second of the three labels (child
        // 1 below) the current one.
        view.setCurrentPos(1).setStepViewTexts(Arrays.asList(
                new StepStateBean("上传证件"), new StepStateBean("信息确认"), new StepStateBean("认证完成")));

        LinearLayout labels = view.findViewById(R.id.rl_text_container);
        assertEquals(3, labels.getChildCount());
        TextView done = (TextView) labels.getChildAt(0);
        TextView current = (TextView) labels.getChildAt(1);
        TextView next = (TextView) labels.getChildAt(2);
        assertEquals("信息确认", current.getText().toString());
        assertEquals(Typeface.BOLD, current.getTypeface().getStyle());
        // The finished step shares the current step's colour, while the step after it uses a
        // different one.
        assertEquals(done.getCurrentTextColor(), current.getCurrentTextColor());
        assertNotEquals(current.getCurrentTextColor(), next.getCurrentTextColor());

        // The exact 300-pixel width fixes the centre positions asserted below; the height is only
        // bounded, so the view picks its own.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 300, view.getMeasuredHeight());
        StepsViewIndicator indicator = view.findViewById(R.id.steps_indicator);
        // Drawing onto an offscreen 300x100 bitmap runs the indicator's draw pass before its
        // centre list is read.
        indicator.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
        // one step centre under each label: 300 / 3 = 100 wide, centres at 50, 150, 250
        assertEquals(Arrays.asList(50f, 150f, 250f), indicator.getCircleCenterPointPositionList());
    }
}
