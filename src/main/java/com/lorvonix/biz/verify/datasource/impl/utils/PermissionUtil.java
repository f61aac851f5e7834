/*
 * Detects whether the record-audio and location permissions changed since they were last saved, by
 * storing their granted state as two Boolean entries in the storage from UcModuleHelper and
 * comparing them with live checks. Calling updateCurrentPermissionStatus overwrites the saved
 * values with the current state, so a change check made after it reports no change until a
 * permission changes again.
 */
package com.lorvonix.biz.verify.datasource.impl.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.lorvonix.biz.verify.util.UcModuleHelper;

import java.util.Arrays;
import java.util.List;

public class PermissionUtil {
    public static boolean IS_FIRST_IN = true;
    /**
     * Storage keys for the two saved flags; both methods read these public mutable fields on every
     * call, so reassigning one points both methods at a different entry.
     */
    public static String PERMISSION_LOCATION_INFO = "PERMISSION_LOCAL_INFO";
    public static String PERMISSION_AUDIO_RECORD = "PERMISSION_AUDIO_RECORD";

    public static String SAVED_DATA_PATH = "saved_permissions_status";

    public static boolean isAllowedAudioRecord(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Location counts as allowed only when both fine and coarse location are granted; for example,
     * coarse granted with fine denied gives false.
     */
    public static boolean isAllowedLocationInfo(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 用户权限状态是否改变
     */
    public static boolean PermissionStatusHasChanged(Context context) {
        //取之前保存的权限数据
        if (UcModuleHelper.getStorage() == null) {
            // Without storage there is nothing to compare against, so the status is reported as
            // changed rather than unchanged, and the same holds when either flag has never been
            // saved.
            return true;
        }
        if (UcModuleHelper.getStorage().
                get(PERMISSION_LOCATION_INFO, Boolean.class) == null || UcModuleHelper.getStorage().
                get(PERMISSION_AUDIO_RECORD, Boolean.class) == null) {
            return true;
        }
        // The null checks above keep these unboxing comparisons from throwing.
        if (UcModuleHelper.getStorage().
                get(PERMISSION_LOCATION_INFO, Boolean.class) != isAllowedLocationInfo(context) ||
                UcModuleHelper.getStorage().
                        get(PERMISSION_AUDIO_RECORD, Boolean.class) != isAllowedAudioRecord(context)) {
            // For example, a saved location flag of true while fine location is now denied makes
            // this branch return true.
            return true;
        }
        return false;
    }

    public static void updateCurrentPermissionStatus(Context context) {
        //取之前保存的权限数据
        if (UcModuleHelper.getStorage() == null) {
            return;
        }
        // Storage with no keys, or storage missing either flag, gets both flags written fresh, so
        // both entries exist afterwards.
        if (UcModuleHelper.getStorage().
                allKeys() == null || UcModuleHelper.getStorage().
                allKeys().length == 0) {
            UcModuleHelper.getStorage().put(PERMISSION_AUDIO_RECORD, isAllowedAudioRecord(context));
            UcModuleHelper.getStorage().put(PERMISSION_LOCATION_INFO, isAllowedLocationInfo(context));
            return;
        }
        final List<String> preProperty = Arrays.asList(UcModuleHelper.getStorage().
                allKeys());
        if (!preProperty.contains(PERMISSION_LOCATION_INFO) || !preProperty.contains(PERMISSION_AUDIO_RECORD)) {
            UcModuleHelper.getStorage().put(PERMISSION_AUDIO_RECORD, isAllowedAudioRecord(context));
            UcModuleHelper.getStorage().put(PERMISSION_LOCATION_INFO, isAllowedLocationInfo(context));
            return;
        }
        // Otherwise each saved flag is removed and rewritten with the current state, and keys
        // other than the two flags are left alone.
        for (String name : preProperty) {
            if (PERMISSION_AUDIO_RECORD.equals(name)) {
                UcModuleHelper.getStorage().remove(PERMISSION_AUDIO_RECORD);
                UcModuleHelper.getStorage().put(PERMISSION_AUDIO_RECORD, isAllowedAudioRecord(context));
            } else if (PERMISSION_LOCATION_INFO.equals(name)) {
                UcModuleHelper.getStorage().remove(PERMISSION_LOCATION_INFO);
                UcModuleHelper.getStorage().put(PERMISSION_LOCATION_INFO, isAllowedLocationInfo(context));
            }
        }
    }
}
