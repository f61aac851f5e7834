package com.lorvonix.lib.xavier;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's router: a link ymm://&lt;module&gt;/... goes to the router registered for
 * that module; any other link (rn.*, flutter.*, web pages, modules nobody registered) resolves to a
 * plain VIEW intent carrying the URI. An empty link resolves to nothing.
 */
public final class XRouter {

    private static final String TAG = "XRouter";
    private static final Map<String, Router> MODULES = new HashMap<>();

    private XRouter() {
    }

    /** The host registers a module's router under the module's name (the link's host). */
    public static synchronized void register(String module, Router router) {
        MODULES.put(module, router);
    }

    public static Wrapper resolve(Context context, String url) {
        return new Wrapper(context, TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    static synchronized Intent route(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        Router router = "ymm".equals(uri.getScheme()) ? MODULES.get(uri.getHost()) : null;
        if (router == null) {
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        RouterResponse response = new RouterResponse();
        router.route(new RouterRequest(context, uri), response);
        return response.intent;
    }

    /** A resolved link, to be routed to its intent or started. */
    public static final class Wrapper {

        private final Context context;
        private final Uri uri;

        Wrapper(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        public Intent route() {
            return XRouter.route(context, uri);
        }

        /** Starts the link's screen; false when there is none. */
        public boolean start(Context context) {
            Intent intent = route();
            if (intent == null || context == null) {
                return false;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "nothing opens " + uri);
                return false;
            }
        }
    }
}
