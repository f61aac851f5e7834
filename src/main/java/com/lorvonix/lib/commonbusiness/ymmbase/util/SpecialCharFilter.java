package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji and other symbol characters (characters outside the Basic
 * Multilingual Plane and the Unicode "other symbol" class); letters, digits, CJK text and
 * punctuation pass.
 */
public class SpecialCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int length = Character.charCount(codePoint);
            boolean special = Character.isSupplementaryCodePoint(codePoint)
                    || Character.getType(codePoint) == Character.OTHER_SYMBOL;
            if (special && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!special && kept != null) {
                kept.appendCodePoint(codePoint);
            }
            i += length;
        }
        // null keeps the source unchanged
        return kept;
    }
}
