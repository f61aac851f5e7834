package com.lorvonix.lib.permission;

/**
 * Stand-in for the host permission library's request item: a permission and the hint shown with it.
 */
public class PermissionItem {

    final String permission;
    final String hint;

    public PermissionItem(String permission, String hint) {
        this.permission = permission;
        this.hint = hint;
    }
}
