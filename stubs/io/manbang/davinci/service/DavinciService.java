package io.manbang.davinci.service;

import android.content.Context;

import io.manbang.davinci.service.load.ILoadResult;

/**
 * Stand-in for the host's dynamic-card engine (cards drawn from templates the host downloads, with
 * their own script). The engine is not rebuilt: HostServices registers a plain one (DynamicCards)
 * whose card shows its template's name and the data it was last given.
 */
public interface DavinciService {

    ILoadResult loadView(Context context, String module, String template, String params);
}
