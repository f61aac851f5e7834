package com.lorvonix.biz.scheme;

import android.net.Uri;

/**
 * Stand-in for the host's link factory: the link of the host's web page screen for a URL and title.
 */
public final class UriFactory {

    private UriFactory() {
    }

    public static Uri web(String url, String title) {
        return Uri.parse("ymm://web/open").buildUpon()
                .appendQueryParameter("url", url)
                .appendQueryParameter("title", title)
                .build();
    }
}
