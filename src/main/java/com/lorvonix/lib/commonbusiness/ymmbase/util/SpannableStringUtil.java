/*
 * Offers a builder that appends pieces and colours the most recent one by remembering where it
 * began.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: each style call applies to the piece appended last.
 */
public final class SpannableStringUtil {

    private SpannableStringUtil() {
    }

    public static class Builder {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        /**
         * Start index of the last appended piece; 0 before any append.
         */
        private int start;

        public Builder append(CharSequence piece) {
            start = text.length();
            text.append(piece);
            return this;
        }

        public Builder setForegroundColor(int color) {
            // Covers start to the current end: after append("ab") then append("cd"), start is 2
            // and the span covers 2 to 4.
            text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            // Returns the builder itself, not a copy, so later appends change text already handed
            // out.
            return text;
        }
    }
}
