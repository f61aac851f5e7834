package com.lorvonix.biz.verify.datasource.impl.views;

/** Builds the HTML that HtmlTextView shows. */
public class HtmlHelper {

    /** text in a span of the given colour (#RRGGBB) and font size (dp), bold if asked. */
    public static String createSpanHtmlStr(String text, String color, int size, boolean bold) {
        // Html takes all up to the next white space after "color:" as the colour, so it comes last.
        return "<span style=\"font-size:" + size + "px; color:" + color + "\">"
                + (bold ? "<b>" + text + "</b>" : text) + "</span>";
    }
}
