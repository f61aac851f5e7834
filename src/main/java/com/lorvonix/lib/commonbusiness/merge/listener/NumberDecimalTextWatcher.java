/*
 * Limits how many digits may follow the first dot in an editable text, cutting off extra digits
 * after each edit. The limit comes from the constructor and can be changed later through the
 * setter.
 */
package com.lorvonix.lib.commonbusiness.merge.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 小数位数监听器
 */
public class NumberDecimalTextWatcher implements TextWatcher {

    private int mDecimalDotNum = 1;


    public NumberDecimalTextWatcher(int decimalDot) {
        this.mDecimalDotNum = decimalDot;
    }

    public int getDecimalDotNum() {
        return mDecimalDotNum;
    }

    public void setDecimalDotNum(int decimalDot) {
        this.mDecimalDotNum = decimalDot;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (null != editable) {
            String inputText = editable.toString();
            int index = inputText.indexOf(".");
            // True only when more than mDecimalDotNum characters follow the dot. With a limit of
            // 2, "3.1415" has its dot at 1 and 1 < 6 - 1 - 2, so it is cut to subSequence(0, 4),
            // "3.14". A limit of 0 keeps the dot itself, turning "3.5" into "3.".
            if (index != -1 && index < inputText.length() - 1 - mDecimalDotNum) {
                editable.clear();
                CharSequence sequence = inputText.subSequence(0, index + mDecimalDotNum + 1);
                editable.append(sequence);
            }
        }
    }
}
