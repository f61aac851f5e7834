/*
 * Holds two helpers for verification screens: one builds and shows a CommonDialog from a
 * server-supplied alert box, and the other reads a page name from a static field of an activity by
 * reflection.
 */
package com.lorvonix.biz.verify.datasource.impl.utils;

import android.app.Activity;
import android.content.Context;

import com.lorvonix.biz.verify.datasource.impl.data.VehicleLicenseBlockResponse;
import com.lorvonix.biz.verify.datasource.impl.dialog.CommonDialog;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DialogUtil {
    public static void showCertifyAlertDialog(Context context, VehicleLicenseBlockResponse.DriverIdentityCertifyAlertBox alertBox, final VerifyDialogListener verifyDialogListener) {
        if (alertBox == null) {
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(context)
                .setTitle(alertBox.title)
                .setContent(alertBox.content);

        // A side button appears only when the box supplies it: a missing left button hides cancel
        // and a missing right button hides confirm, so a box with neither shows only title and
        // content.
        if (alertBox.leftBtn != null) {
            builder.setCancelTxt(alertBox.leftBtn.btnText);
            builder.setCancelTxtColor(alertBox.leftBtn.fontColor);
        } else {
            builder.hideCancelBtn();
        }
        if (alertBox.rightBtn != null) {
            builder.setConfirmTxt(alertBox.rightBtn.btnText);
            builder.setConfirmTxtColor(alertBox.rightBtn.fontColor);
        } else {
            builder.hideConfrimBtn();
        }

        builder.setVerifyDialogListener(verifyDialogListener);
        builder.show();
    }

    public static String getReferPageName(Activity activity) {
        if(activity == null){
            return "";
        }
        Class aClass = activity.getClass();
        if(aClass == null){
            return "";
        }
        // Only fields declared on the runtime class itself are searched, so a PAGE_NAME inherited
        // from a superclass is not found and the result is empty.
        Field[] declaredFields = activity.getClass().getDeclaredFields();
        List<String> list = new ArrayList<>();
        for (Field field : declaredFields) {
            list.add(field.getName());
            if ("PAGE_NAME".equals(field.getName())) {
                try {
                    // Passing null as the instance works only for a static field; a non-static or
                    // inaccessible field throws, which is caught and ends the search with an empty
                    // result.
                    return String.valueOf(field.get(null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

        }
        return "";
    }

}
