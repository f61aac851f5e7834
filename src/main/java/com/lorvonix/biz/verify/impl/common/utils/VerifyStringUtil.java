/*
 * Masks phone, card and plate numbers with regular expressions, and reads view tags as strings.
 * Input that does not match a pattern is returned unchanged.
 */
package com.lorvonix.biz.verify.impl.common.utils;

import android.text.TextUtils;
import android.view.View;

public class VerifyStringUtil {
    public static String hidePhoneNo(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        //保留前三位和后四位，中间隐藏
        String regex = "(\\d{3})\\d+(\\d{4})";
        phoneNum = phoneNum.replaceAll(regex, "$1****$2");
        return phoneNum;
    }

    public static String hideCardNo(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        //保留前四位和后四位，中间隐藏
        String regex = "(\\d{4})\\d+(\\w{4})";
        cardNo = cardNo.replaceAll(regex, "$1*****$2");
        return cardNo;
    }

    public static String hideTruckNo(String truckNo) {
        if (TextUtils.isEmpty(truckNo)) {
            return "";
        }
        //保留省份简称、其后两位和最后一位，中间隐藏
        String regex = "([\\u4e00-\\u9fa5]{1})([A-Z0-9]{2})[A-Z0-9]+([A-Z0-9\\u4e00-\\u9fa5]{1})";
        truckNo = truckNo.replaceAll(regex, "$1$2****$3");
        return truckNo;
    }

    public static String getTag(View view) {
        // Returns an empty string when either the view or its tag is null.
        if (view != null && view.getTag() != null) {
            return view.getTag().toString();
        }
        return "";
    }

    public static String getTag(View view, int key) {
        if (view != null && view.getTag(key) != null) {
            return view.getTag(key).toString();
        }
        return "";
    }
}
