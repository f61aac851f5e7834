/*
 * Builds an input dialog with a start label, length and decimal limits, and three tags with "200"
 * preselected. It then checks what each text watcher leaves in the field and which events reach
 * the action listener. Tapping a tag and confirming are recorded in events, so their order is
 * checked as well.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import com.lorvonix.lib.commonbusiness.merge.listener.MaxValueTextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputWithTagDialogTest {

    @Test
    public void watchersHoldTheLimitsAndTagsAndConfirmReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        InputWithTagDialog dialog = new InputWithTagDialog.Builder<>(activity)
                .setStartTxt("运费")
                .setMaxCount(8)
                .setDotCount(2)
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setTags(Arrays.asList("100", "200", "300"))
                .setSelectTag("200")
                .setActionListener(new InputWithTagDialog.OnActionListener() {
                    @Override
                    public void onConfirm(InputWithTagDialog d, String content) {
                        events.add("confirm " + content);
                    }

                    @Override
                    public void onSelectTag(InputWithTagDialog d, int pos) {
                        events.add("tag " + pos);
                    }
                })
                .createInputWithTagDialog();
        dialog.show();
        EditText input = dialog.getEtInput();

        // two decimals at most, as set on the builder
        input.setText("3.14159");
        // Two decimal places allowed, so 3.14159 is cut to 3.14.
        assertEquals("3.14", input.getText().toString());
        // 8 characters at most
        input.setText("1234567890");
        // Ten digits are cut to the first 8.
        assertEquals("12345678", input.getText().toString());
        // over the maximum, the last digits are dropped until the value fits
        input.addTextChangedListener(new MaxValueTextWatcher(100));
        input.setText("5000");
        // 5000 is over 100, so its last digit is dropped to give 500; 500 is still over 100, so
        // another is dropped, giving 50.
        assertEquals("50", input.getText().toString());
        input.setText("99.5");
        // 99.5 is under 100 and has one decimal, so it passes every watcher unchanged.
        assertEquals("99.5", input.getText().toString());

        assertEquals(Arrays.asList("200"), dialog.getSelectTags());
        // Child 2 is "300"; tapping it replaces the earlier selection and reports position 2.
        dialog.tagLayout.getChildAt(2).performClick();
        assertEquals(Arrays.asList("300"), dialog.getSelectTags());
        // Confirming passes the field's current text, 99.5, to the listener.
        dialog.findViewById(app.config.R.id.btn_ok).performClick();
        assertEquals(Arrays.asList("tag 2", "confirm 99.5"), events);
    }
}
