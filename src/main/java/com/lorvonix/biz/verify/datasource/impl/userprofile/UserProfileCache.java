/*
 * Keeps the verification module's user profile in three places: save merges the profile's fields
 * into the account service, writes the profile to a per-user disk cache, and keeps a JSON copy in
 * memory. getUserProfile reads the in-memory JSON first and falls back to the disk cache, filling
 * memory on a disk hit; clear empties both caches. After each save, registered profile listeners
 * are called on the main thread. Authentication results and their listeners are passed on to
 * AuthenticateManager. Callers share one instance obtained through getInstance.
 */
package com.lorvonix.biz.verify.datasource.impl.userprofile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.BaseUserProfile;
import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.biz.verify.datasource.impl.config.util.DataCacheUtil;
import com.lorvonix.biz.verify.listener.DataChangeListener;
import com.lorvonix.biz.verify.listener.UserProfileDataChangeListener;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.data.UserProfile;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class UserProfileCache {
    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile UserProfileCache INSTANCE;
    /**
     * JSON of the last profile saved or loaded from disk; null means the disk cache has to be
     * read.
     */
    private String memoryCache;

    private String cacheName = "verify_user_profile";

    /**
     * Copy-on-write, so listeners can be added or removed while notifyDataChange iterates without
     * a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<UserProfileDataChangeListener> listeners;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread calls
     * save.
     */
    private Handler mainHandler;

    public UserProfileCache() {
        AppMethodBeat.i(408896); AppMethodBeat.i(407303);
        this.listeners = new CopyOnWriteArrayList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(407303); AppMethodBeat.o(408896);
    }

    public static UserProfileCache getInstance() {
        AppMethodBeat.i(408897); AppMethodBeat.i(407305);
        if (INSTANCE == null) {
            synchronized (UserProfileCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserProfileCache();
                }
            }
        }
        AppMethodBeat.o(407305); AppMethodBeat.o(408897);
        return INSTANCE;
    }

    /**
     * The order of steps matters: the account is updated first, then the disk file and memory copy
     * are written, and listeners are told last so they see the new data. If there is no account, a
     * new UserProfile holding only these five fields is stored. result must be non-null.
     */
    public <T extends BaseUserProfile> void save(T result) {
        AppMethodBeat.i(408898); AppMethodBeat.i(407308);
        UserProfile user = ApiManager.getImpl(AccountService.class).getAccount();
        if (user == null) {
            user = new UserProfile();
        }
        user.setUserId(result.getUserId());
        user.setUserType(result.getUserType());
        user.setUserName(result.getUserName());
        user.setTelephone(result.getTelephone());
        user.setAvatarPicture(result.getAvatarPicture());
        ApiManager.getImpl(AccountService.class).setAccount(user);

        // getCacheName is evaluated here, after setAccount, so the file name uses the user id the
        // account service reports at this point.
        DataCacheUtil.saveSync(ContextUtil.get(), result, getCacheName());
        memoryCache = new Gson().toJson(result);
        notifyDataChange(result);
        AppMethodBeat.o(407308); AppMethodBeat.o(408898);
    }

    /**
     * Each call deserializes a fresh object from the JSON, so callers can change the result
     * without changing the cache. Returns null when neither memory nor disk holds a profile.
     */
    public <T> T getUserProfile(Class<T> clazz) {
        AppMethodBeat.i(408899); AppMethodBeat.i(407311);
        if (memoryCache != null) {
            T result = new Gson().fromJson(memoryCache, clazz);
            AppMethodBeat.o(407311); AppMethodBeat.o(408899);
            return result;
        }
        T result = DataCacheUtil.loadCacheSync(ContextUtil.get(), getCacheName(), clazz);
        if (result != null) {
            memoryCache = new Gson().toJson(result);
            AppMethodBeat.o(407311); AppMethodBeat.o(408899);
            return result;
        }

        AppMethodBeat.o(407311); AppMethodBeat.o(408899);
        return null;
    }

    /** The cached verification state of the signed-in user, or null before the first fetch. */
    public AuthenticateResult getAuthResult() {
        return AuthenticateManager.get().getAuthResult();
    }

    /**
     * Clears only the profile caches; the account service keeps the fields that save copied into
     * it.
     */
    public void clear() {
        AppMethodBeat.i(408900); AppMethodBeat.i(407313);
        DataCacheUtil.clearCache(ContextUtil.get(), getCacheName());
        memoryCache = null;
        AppMethodBeat.o(407313); AppMethodBeat.o(408900);
    }

    /**
     * Prefixes the fixed cache name with the current user id. For example, user id 42 gives
     * 42_verify_user_profile, and a null id gives null_verify_user_profile through string
     * concatenation.
     */
    private String getCacheName() {
        AppMethodBeat.i(408901); AppMethodBeat.i(407314);
        String userId = ApiManager.getImpl(AccountService.class).getUserId();
        String tmpCacheName = userId + "_" + cacheName;
        AppMethodBeat.o(407314); AppMethodBeat.o(408901);
        return tmpCacheName;
    }

    //region listener
    private <T extends BaseUserProfile> void notifyDataChange(T result) {
        AppMethodBeat.i(408902); AppMethodBeat.i(407317);
        if (!CollectionUtil.isEmpty(listeners)) {
            for (UserProfileDataChangeListener listener : listeners) {
                // Finishing activities and fragments that are no longer added are skipped only for
                // this notification; they stay registered until they are removed.
                if (listener instanceof Activity && ((Activity) listener).isFinishing()) {
                    continue;
                }
                if (listener instanceof androidx.fragment.app.Fragment && !((androidx.fragment.app.Fragment) listener).isAdded()) {
                    continue;
                }
                // Posting makes delivery asynchronous: listeners run after save returns, and the
                // activity or fragment state is not checked again when the runnable runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(408895); AppMethodBeat.i(407280);
                        if (listener != null) {
                            listener.onDataChange(result);
                        }
                        AppMethodBeat.o(407280); AppMethodBeat.o(408895);
                    }
                });
            }
        }
        AppMethodBeat.o(407317); AppMethodBeat.o(408902);
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice, and each remove
     * call drops only one occurrence.
     */
    public void addDataChangeListener(UserProfileDataChangeListener l) {
        AppMethodBeat.i(408903); AppMethodBeat.i(407318);
        listeners.add(l);
        AppMethodBeat.o(407318); AppMethodBeat.o(408903);
    }

    public void removeDataChangeListener(UserProfileDataChangeListener l) {
        AppMethodBeat.i(408904); AppMethodBeat.i(407320);
        listeners.remove(l);
        AppMethodBeat.o(407320); AppMethodBeat.o(408904);
    }

    /** Listens to the verification state the cache hands out (getAuthResult). */
    public void addAuthResultListener(DataChangeListener l) {
        AuthenticateManager.get().addDataChangeListener(l);
    }

    public void removeAuthResultListener(DataChangeListener l) {
        AuthenticateManager.get().removeDataChangeListener(l);
    }
    //endregion
}
