package com.lorvonix.lib.permission;

import java.util.List;

/**
 * Stand-in for the host permission library's answer: all asked permissions granted, or the denied
 * ones (those the user may still be asked again for, and those denied for good).
 */
public interface RequestResult {

    void onGranted(List<String> grantedPermission);

    void onDenied(List<String> deniedPermission, List<String> permanentDeniedPermission);
}
