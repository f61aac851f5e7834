/*
 * Caps the number typed into an editable text at a fixed maximum. After each edit the text is
 * parsed, and while its value is above the maximum the last character is cut off. Android calls
 * afterTextChanged again for edits made inside it, so trimming repeats until the value fits.
 */
package com.lorvonix.lib.commonbusiness.merge.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvonix.lib.commonbusiness.ymmbase.util.Numbers;

public class MaxValueTextWatcher implements TextWatcher {

  private double mMaxValue;

  /**
   * @param mMaxValue 最大输入值
   */
  public MaxValueTextWatcher(double mMaxValue) {
    this.mMaxValue = mMaxValue;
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
      int length = inputText.length();
      double inputValue = Numbers.parseDoubleSafely(inputText);
      // With a maximum of 100, "1000" parses above it and becomes "100". The repeated call then
      // finds 100 not above the maximum and stops.
      if (length > 0 && inputValue > mMaxValue) {
        editable.clear();
        length--;
        CharSequence sequence = inputText.subSequence(0, length);
        editable.append(sequence);
      }
    }
  }
}
