package com.lorvonix.biz.verify.datasource.impl.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlTextViewTest {

    @Test
    public void spanTextTakesItsColourSizeAndWeight() {
        HtmlTextView view = new HtmlTextView(RuntimeEnvironment.getApplication());
        view.setHtmlColorSize(HtmlHelper.createSpanHtmlStr("99", "#FF5B00", 16, true) + "元起");

        Spanned text = (Spanned) view.getText();
        assertEquals("99元起", text.toString());
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, colours.length);
        assertEquals(0xFFFF5B00, colours[0].getForegroundColor());
        assertEquals(2, text.getSpanEnd(colours[0]));
        AbsoluteSizeSpan[] sizes = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        assertEquals(16, sizes[0].getSize());
        assertTrue(sizes[0].getDip());
        assertEquals(0, text.getSpanStart(sizes[0]));
        assertEquals(2, text.getSpanEnd(sizes[0]));
        StyleSpan[] styles = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, styles.length);
        assertEquals(Typeface.BOLD, styles[0].getStyle());
        assertEquals(2, text.getSpanEnd(styles[0]));
    }
}
