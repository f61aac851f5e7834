package com.lorvonix.lib.permission.helper;

/**
 * Stand-in for the host permission library's hint texts, configured per permission by the host.
 * The host configures none here, so callers fall back to their own text.
 */
public final class HintFormatter {

    private HintFormatter() {
    }

    public static String getHint(String permission, String scene) {
        return null;
    }
}
