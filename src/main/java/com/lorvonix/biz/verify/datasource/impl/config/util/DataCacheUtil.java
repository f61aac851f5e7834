/*
 * Caches objects for the verify flow in two separate stores. The save, loadCache and clearCache
 * methods use a lazily created FileStorage under verify_cache, with every read and write run on
 * the single-thread scheduler. The saveSync, loadCacheSync and clearCacheSync methods go straight
 * to the module storage on the caller's thread. Data written through one group is not visible to
 * the other, so a key must be saved, loaded and cleared through the same group.
 */
package com.lorvonix.biz.verify.datasource.impl.config.util;

import android.app.Activity;
import android.content.Context;

import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;
import com.lorvonix.lib.storage.file.FileStorage;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DataCacheUtil {

    public static <T> void save(Context context, final T data, final String cacheKey) {
        // Must run before scheduling, because the action reads mFileStorage. The storage is built
        // once from the first context given, and later contexts are ignored.
        instanceFileStorage(context);
        MBSchedulers.single().schedule(new Action() {
            @Override
            public void action() {
                mFileStorage.writeObj("INTERNAL_CACHE", VERIFY_CACHE_DIR, cacheKey, data, data.getClass());
            }
        });
    }

    public static <T> void saveSync(Context context, final T data, final String cacheKey) {
        UcModuleHelper.getStorage().put(cacheKey, data);
    }

    public interface LoadCacheCallBack<T> {
        void onLoad(T obj);
    }

    public static <T> void loadCache(final Activity activity, final String cacheKey, final LoadCacheCallBack<T> callBack) {

        instanceFileStorage(activity);
        MBSchedulers.single().schedule(new Action() {
            @Override
            public void action() {
                // The element type is read from the callback's class. The callback must therefore
                // be a class whose first declared interface is LoadCacheCallBack with a concrete
                // type argument: new LoadCacheCallBack<UserInfo>(){...} yields UserInfo, while a
                // raw callback fails the ParameterizedType cast.
                Type type = ((ParameterizedType) callBack.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                final T data = mFileStorage.readObj("INTERNAL_CACHE", VERIFY_CACHE_DIR, cacheKey, type);
                // If the activity is no longer active, the loaded value is dropped and onLoad is
                // never called; otherwise it is delivered on the UI thread.
                if (LifecycleUtils.isActive(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoad(data);
                        }
                    });
                }
            }
        });
    }

    public static <T> T loadCacheSync(Context context, String cacheKey, Class<T> type) {
        return UcModuleHelper.getStorage().get(cacheKey, type);
    }

    private static FileStorage mFileStorage;

    private static final String VERIFY_CACHE_DIR = "verify_cache";

    private static void instanceFileStorage(Context context) {
        if (mFileStorage == null) {
            mFileStorage = new FileStorage(context);
        }
    }

    /**
     * Removes the entry saveSync wrote, on the calling thread.
     */
    public static void clearCacheSync(Context context, String cacheKey) {
        UcModuleHelper.getStorage().remove(cacheKey);
    }

    public static void clearCache(Context context, final String cacheKey) {
        instanceFileStorage(context);
        MBSchedulers.single().schedule(new Action() {
            @Override
            public void action() {
                mFileStorage.remove("INTERNAL_CACHE", VERIFY_CACHE_DIR, cacheKey);
            }
        });
    }
}
