/*
 * Keeps the logged-in user's authentication result and related status values in a per-user cache
 * through DataCacheUtil, and sends change events to four listener sets. save() compares an
 * incoming result with the cached one, writes the new one, and then posts callbacks to the main
 * thread: an auth-state event when the oldUser flag flips, a data-change event when any compared
 * field differs, and a license-status event on every save. Every cache key starts with the
 * AccountService user id, so reads and writes target whichever user is logged in at call time.
 * Listeners sit in copy-on-write sets, so iteration during notification works on a snapshot even
 * if listeners register or unregister meanwhile.
 */
package com.lorvonix.biz.verify.datasource.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.SimpleAuthenticateResult;
import com.lorvonix.biz.verify.data.UserAuthStatus;
import com.lorvonix.biz.verify.datasource.impl.config.util.DataCacheUtil;
import com.lorvonix.biz.verify.listener.AuthDataChangeListener;
import com.lorvonix.biz.verify.listener.AuthStateChangeListener;
import com.lorvonix.biz.verify.listener.DataChangeListener;
import com.lorvonix.biz.verify.listener.LicenseStatusDataChangeListener;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.data.UserProfile;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AdjustTime;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AuthenticateManager {

    /**
     * volatile is required for the double-checked locking in get(), so other threads never see a
     * partly constructed instance.
     */
    private static volatile AuthenticateManager INSTANCE;
    private Set<DataChangeListener> listeners;
    private Set<AuthDataChangeListener> authListeners;
    private Set<AuthStateChangeListener> authStateListeners;
    private Set<LicenseStatusDataChangeListener> mLicenseStatusDataChangeListeners;

    /**
     * Bound to the main looper; every listener callback is posted through it, so listeners run on
     * the UI thread whatever thread called save().
     */
    private Handler mainHandler;

    private AuthenticateManager() {
        listeners = new CopyOnWriteArraySet<>();
        authListeners = new CopyOnWriteArraySet<>();
        authStateListeners = new CopyOnWriteArraySet<>();
        mLicenseStatusDataChangeListeners = new CopyOnWriteArraySet<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The lock is taken only while INSTANCE is null; after destroy() clears INSTANCE, the next
     * call builds a fresh manager with empty listener sets.
     */
    public static AuthenticateManager get() {
        if (INSTANCE == null) {
            synchronized (AuthenticateManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AuthenticateManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * data must be non-null, since it is dereferenced at once; the gray-shipper flag is copied
     * into the account profile before any caching, and the license-status notification at the end
     * fires on every call, changed or not.
     */
    public void save(AuthenticateResult data) {


        AccountService accService = ApiManager.getImpl(AccountService.class);
        if (accService != null && accService.getAccount() != null) {
            UserProfile profile = accService.getAccount();
            if (profile != null) {
                profile.setGrayNewShipper(data.isGrayNewShipper());
                accService.setAccount(profile);
            }
        }
        // Must be read before saveSync below overwrites the entry, otherwise the new result would
        // be compared with itself.
        AuthenticateResult oldCache = getAuthResult();

        // Example: cached oldUser 0, new oldUser 1 gives true; popUpState is compared by intValue
        // so two boxed values are compared by number, and that clause only counts when both
        // license statuses and both popUpState values are non-null, so old null and new 3 gives
        // false for it. A missing cache (first save) always gives true.
        boolean shouldUpdateUI = oldCache == null

                || oldCache.getOldUser() != data.getOldUser()

                || oldCache.getAuditStatus() != data.getAuditStatus()

                || oldCache.getVerifyStatusFlag() != data.getVerifyStatusFlag()

                || (oldCache.getLicenseStatus() != null

                && data.getLicenseStatus() != null

                && oldCache.getLicenseStatus().popUpState != null

                && data.getLicenseStatus().popUpState != null

                && oldCache.getLicenseStatus().popUpState.intValue() != data.getLicenseStatus().popUpState.intValue())
                || (oldCache.getLicenseStatus() != null
                && data.getLicenseStatus() != null
                && oldCache.getLicenseStatus().isShowDriverBindMsg() !=
                data.getLicenseStatus().isShowDriverBindMsg());

        // Written synchronously under the "<userId>_UserAuthStatus_new" key, so a getAuthResult()
        // right after sees the new data.
        DataCacheUtil.saveSync(ContextUtil.get(), data, getAuthCacheName());
        YmmLogger.bizError()

                .model("GetAuthResultService")

                .scenario("refresh local data")

                .param("olduser = ", data.getOldUser())

                .param("auditstatus", data.getAuditStatus())

                .enqueue();
        //权限状态已经改变，通知外部
        if (oldCache != null && oldCache.getOldUser() != data.getOldUser()) {
            // Skipped on the first save because oldCache is null; isPassed is true only for
            // oldUser 1, the same test hasPermission() uses.
            notifyAuthStateChange(data.getOldUser() == 1);
        }
        //认证数据有变化时才通知
        if (shouldUpdateUI) {
            notifyDataChange(data);
        }
        //司机证件注册状态通知
        notifyLicenseStatusDataChange(data.getLicenseStatus());
    }

    /**
     * The finishing and detached checks run now on the caller's thread, but the callback is posted
     * and runs later on the main thread.
     */
    private void notifyAuthStateChange(boolean isPassed) {
        // Listeners that are finishing activities or fragments not yet or no longer added are
        // skipped, but only at loop time; the posted runnable does not check them again.
        if (!CollectionUtil.isEmpty(authStateListeners)) {
            for (AuthStateChangeListener listener : authStateListeners) {
                if (listener instanceof Activity && ((Activity) listener).isFinishing()) {
                    continue;
                }
                if (listener instanceof Fragment && !((Fragment) listener).isAdded()) {
                    continue;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStateChange(isPassed);
                        }
                    }
                });
            }
        }
    }

    /**
     * The license status is forwarded as-is, so listeners may receive null when the result carries
     * none.
     */
    private void notifyLicenseStatusDataChange(AuthenticateResult.LicenseStatus licenseStatus) {
        if (!CollectionUtil.isEmpty(mLicenseStatusDataChangeListeners)) {
            for (LicenseStatusDataChangeListener listener : mLicenseStatusDataChangeListeners) {
                if (listener instanceof Activity && ((Activity) listener).isFinishing()) {
                    continue;
                }
                if (listener instanceof Fragment && !((Fragment) listener).isAdded()) {
                    continue;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLicenseStatusDataChange(licenseStatus);
                        }
                    }
                });
            }
        }
    }

    /**
     * Example: user id 42 gives "42_UserAuthStatus_new"; the "_new" suffix keeps this apart from
     * the "-type" keys built by createAuthStatusName.
     */
    private String getAuthCacheName() {
        return ApiManager.getImpl(AccountService.class).getUserId() + "_"
                + UserAuthStatus.class.getSimpleName() + "_new";
    }

    /**
     * Clears only the auth-result entry; the status-by-type, vehicle, block-status and
     * last-shown-time entries remain.
     */
    public void remove() {
        DataCacheUtil.clearCacheSync(ContextUtil.get(), getAuthCacheName());
    }

    /**
     * Two passes: DataChangeListeners get the raw result, then AuthDataChangeListeners get it
     * wrapped in a SimpleAuthenticateResult tagged "other"; both use the same finishing and
     * detached filters.
     */
    private void notifyDataChange(final AuthenticateResult data) {
        if (!CollectionUtil.isEmpty(listeners)) {
            for (final DataChangeListener listener : listeners) {
                if (listener instanceof Activity && ((Activity) listener).isFinishing()) {
                    continue;
                }
                if (listener instanceof Fragment && !((Fragment) listener).isAdded()) {
                    continue;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (listener != null) {
                            listener.onDataChange(data);
                        }
                    }
                });
            }
        }
        if (!CollectionUtil.isEmpty(authListeners)) {
            // Built once outside the loop, so every auth listener receives the same wrapper
            // instance.
            final SimpleAuthenticateResult authenticateResult = new SimpleAuthenticateResult(data, "other");
            for (final AuthDataChangeListener authListener : authListeners) {
                if (authListener instanceof Activity && ((Activity) authListener).isFinishing()) {
                    continue;
                }
                if (authListener instanceof Fragment && !((Fragment) authListener).isAdded()) {
                    continue;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (authListener != null) {
                            authListener.onAuthDataChange(authenticateResult);
                        }
                    }
                });
            }
        }
    }

    /**
     * 保存所有认证状态
     *
     * @param data 认证状态
     * @param type 状态类型
     */
    public void saveAllStatus(UserAuthStatus data, int type) {
        // One entry per type; example: user 42 and type 3 give the key "42_UserAuthStatus-3", read
        // back by getAllAuthStatus with the same type.
        DataCacheUtil.saveSync(ContextUtil.get(), data, createAuthStatusName(type));
    }

    private String createAuthStatusName(int type) {
        String suffix = "-" + type;
        return ApiManager.getImpl(AccountService.class).getUserId() + "_"
                + UserAuthStatus.class.getSimpleName() + suffix;
    }

    public void saveVehicleStatus(String data) {
        String cacheName = ApiManager.getImpl(AccountService.class).getUserId() + "_VehicleStatus";
        DataCacheUtil.saveSync(ContextUtil.get(), data, cacheName);
    }

    public String getVehicleStatus() {
        String cacheName = ApiManager.getImpl(AccountService.class).getUserId() + "_VehicleStatus";
        // Any load failure is printed and turned into null, so callers cannot tell a missing entry
        // from an unreadable one.
        try {
            return DataCacheUtil.loadCacheSync(ContextUtil.get(), cacheName, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveVehicleLicenseBlockStatus(String data) {
        String cacheName = ApiManager.getImpl(AccountService.class).getUserId() + "_VehicleLicenseBlockStatus";
        DataCacheUtil.saveSync(ContextUtil.get(), data, cacheName);
    }

    public String getVehicleLicenseBlockStatus() {
        String cacheName = ApiManager.getImpl(AccountService.class).getUserId() + "_VehicleLicenseBlockStatus";
        try {
            return DataCacheUtil.loadCacheSync(ContextUtil.get(), cacheName, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存上次显示时间
     */
    public void saveLastShownTime() {
        String cacheName = ApiManager.getImpl(AccountService.class).getUserId() + "_last_shown_time";
        // Stores the value of AdjustTime.get() under "<userId>_last_shown_time", read back by
        // getLastShownTime.
        DataCacheUtil.saveSync(ContextUtil.get(), AdjustTime.get(), cacheName);
    }

    /**
     * @return 上次显示时间，无缓存时为0
     */
    public Long getLastShownTime() {
        String cacheName = ApiManager.getImpl(AccountService.class).getUserId() + "_last_shown_time";
        try {
            Long cacheLong = DataCacheUtil.loadCacheSync(ContextUtil.get(), cacheName, Long.class);
            // A missing entry and a failed load both become 0L, so callers never receive null.
            return (cacheLong == null ? 0L : cacheLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * 获取所有认证状态
     */
    public UserAuthStatus getAllAuthStatus(int type) {
        try {
            // Returns null when nothing was saved for this type or the load fails.
            return DataCacheUtil.loadCacheSync(ContextUtil.get(),
                    createAuthStatusName(type), UserAuthStatus.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public AuthenticateResult getAuthResult() {
        try {
            // Null on a missing or unreadable entry; save() treats that as a first save and
            // hasPermission() as no permission.
            return DataCacheUtil.loadCacheSync(ContextUtil.get(), getAuthCacheName(), AuthenticateResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addDataChangeListener(DataChangeListener listener) {
        // Null is accepted here, unlike the state and license registrations; the null check inside
        // the posted runnable keeps it from being called.
        listeners.add(listener);
    }

    public void removeDataChangeListener(DataChangeListener listener) {
        listeners.remove(listener);
    }

    public void addAuthDataChangeListener(AuthDataChangeListener listener) {
        authListeners.add(listener);
    }

    public void removeAuthDataChangeListener(AuthDataChangeListener listener) {
        authListeners.remove(listener);
    }

    public void addAuthStateChangeListener(AuthStateChangeListener listener) {
        // Null listeners are ignored for this set and the license set.
        if(listener!=null) {
            authStateListeners.add(listener);
        }
    }

    public void removeAuthStateChangeListener(AuthStateChangeListener listener) {
        if(listener!=null) {
            authStateListeners.remove(listener);
        }
    }

    public void addLicenseStatusDataChangeListener(LicenseStatusDataChangeListener listener) {
        if(listener!=null) {
            mLicenseStatusDataChangeListeners.add(listener);
        }
    }

    public void removeLicenseStatusDataChangeListener(LicenseStatusDataChangeListener listener) {
        if(listener!=null) {
            mLicenseStatusDataChangeListeners.remove(listener);
        }
    }



    /**
     * Reads the cache on each call, so the answer follows the latest save() for the current user
     * id.
     */
    public boolean hasPermission() {
        AuthenticateResult localResult = getAuthResult();
        if (localResult != null) {
            if (localResult.getOldUser() == 1) {//auth pass
                return true;
            }
        }
        return false;
    }

    /**
     * Clears and nulls the data and auth listener sets only when they are non-empty; the state and
     * license sets are left as they are. Resetting INSTANCE makes the next get() create a new
     * manager.
     */
    public void destroy() {
        if (!CollectionUtil.isEmpty(listeners)) {
            listeners.clear();
            listeners = null;
        }
        if (!CollectionUtil.isEmpty(authListeners)) {
            authListeners.clear();
            authListeners = null;
        }
        INSTANCE = null;
    }
}
