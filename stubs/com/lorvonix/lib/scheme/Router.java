package com.lorvonix.lib.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorvonix.lib.xavier.XRouter;

/**
 * Stand-in for the host's scheme router: turns a link into the intent that opens it, the way
 * {@link XRouter} resolves it (a module's registered router, else a plain VIEW intent).
 */
public final class Router {

    private Router() {
    }

    /**
     * Null for a null link.
     */
    public static Intent route(Context context, Uri uri) {
        return uri == null ? null : XRouter.resolve(context, uri.toString()).route();
    }
}
