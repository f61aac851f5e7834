package com.lorvonix.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host permission library. It answers from the app's real permission state: all
 * asked permissions granted goes to onGranted; otherwise onDenied gets the missing ones, those the
 * system would no longer ask for (no rationale to show) counted as denied for good. The host's
 * request dialog with its top hint is not rebuilt, so nothing is asked of the user.
 */
public final class MbPermission {

    private final Context context;

    private MbPermission(Context context) {
        this.context = context;
    }

    public static MbPermission with(Context context) {
        return new MbPermission(context);
    }

    /** The text the host shows above its request; kept by the host's dialog only. */
    public MbPermission rationale(String rationale) {
        return this;
    }

    public void requestWithTopHint(RequestResult result, PermissionItem... items) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> permanentDenied = new ArrayList<>();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(context, item.permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(item.permission);
            } else if (context instanceof Activity
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, item.permission)) {
                denied.add(item.permission);
            } else {
                permanentDenied.add(item.permission);
            }
        }
        if (denied.isEmpty() && permanentDenied.isEmpty()) {
            result.onGranted(granted);
        } else {
            result.onDenied(denied, permanentDenied);
        }
    }
}
