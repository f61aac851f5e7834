package com.lorvonix.lib.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the host's scheme router: turns a link into the intent that opens it. No module
 * routers are registered in this stand-in, so every link resolves to a plain VIEW intent carrying
 * the URI.
 */
public final class Router {

    private Router() {
    }

    /**
     * Null for a null link.
     */
    public static Intent route(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
