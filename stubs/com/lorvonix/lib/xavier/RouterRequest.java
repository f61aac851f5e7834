package com.lorvonix.lib.xavier;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the host router library's request: the link being opened and the context opening it.
 */
public class RouterRequest {

    public final Context context;
    public final Uri uri;

    public RouterRequest(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** The path segment at this index, null past the last. */
    public String getPathSegment(int index) {
        List<String> segments = uri.getPathSegments();
        return index < segments.size() ? segments.get(index) : null;
    }
}
