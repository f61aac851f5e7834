/*
 * Renders HTML through Html.fromHtml and adds sizing by a span's font-size. setHtmlColorSize
 * prepends an unknown tag so that FontSizeHandler's first handleTag call comes before any span.
 * That call places the handler between the XML reader and Html's own content handler. The handler
 * then records where each span starts and its size, and applies an AbsoluteSizeSpan over that
 * span's text after Html has closed it.
 */
package com.lorvonix.biz.verify.datasource.impl.views;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A TextView that shows HTML text: the tags Html reads, and a span style's font-size (px as dp). */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlColorSize(String html) {
        // The leading unknown tag hands the parser to FontSizeHandler before any span comes.
        setText(html == null ? "" : Html.fromHtml("<font-size/>" + html, null, new FontSizeHandler()));
    }

    /**
     * Passes the parser's events on to Html and sizes the text of each span whose style names a
     * font-size.
     */
    private static final class FontSizeHandler extends XMLFilterImpl implements Html.TagHandler {
        /**
         * Takes the digits after font-size and ignores any unit; "font-size: 14px" gives 14.
         */
        private static final Pattern FONT_SIZE = Pattern.compile("font-size\\s*:\\s*(\\d+)");

        /**
         * A stack of start offset and size pairs, so nested spans are matched to the right end
         * tag.
         */
        private final Deque<int[]> spans = new ArrayDeque<>();
        private Editable output;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Only the first tag, the leading marker, installs the filter; later unknown tags do
            // nothing here.
            if (this.output == null) {
                this.output = output;
                // Html's handler stays downstream, so every event still reaches it after this
                // filter sees it.
                setContentHandler(xmlReader.getContentHandler());
                xmlReader.setContentHandler(this);
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            if ("span".equalsIgnoreCase(localName)) {
                Matcher size = FONT_SIZE.matcher(String.valueOf(atts.getValue("style")));
                // A missing style becomes the string "null", which does not match, so the span is
                // pushed with size 0 to keep the stack balanced with its end tag.
                spans.push(new int[]{output.length(), size.find() ? Integer.parseInt(size.group(1)) : 0});
            }
            super.startElement(uri, localName, qName, atts);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Html handles the end tag first, so the span's text is already in output when the
            // size is applied.
            super.endElement(uri, localName, qName);
            if ("span".equalsIgnoreCase(localName) && !spans.isEmpty()) {
                int[] span = spans.pop();
                // Spans without a size or with no text get nothing. The true flag makes the size
                // dp.
                if (span[1] > 0 && output.length() > span[0]) {
                    output.setSpan(new AbsoluteSizeSpan(span[1], true), span[0], output.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
