package com.lorvonix.lib.lib_simpcache;

import android.util.Log;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host's simple cache, which web pages read what the plug-in left for them from:
 * one file per key in the application's cache dir.
 */
public final class SimpCache {

    private static final String TAG = "SimpCache";
    private static final SimpCache INSTANCE = new SimpCache();

    private SimpCache() {
    }

    public static SimpCache getInstance() {
        return INSTANCE;
    }

    public synchronized void saveCacheSync(String key, String value) {
        File dir = new File(ContextUtil.get().getCacheDir(), "simp_cache");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, URLEncoder.encode(key, "UTF-8")))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "not saved: " + key, e);
        }
    }
}
