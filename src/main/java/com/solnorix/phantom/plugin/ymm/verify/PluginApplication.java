/*
 * Sets up the verification plugin when its application object is created. It registers
 * communication service providers, then wires in service implementations, routing, bridge modules,
 * an account-state listener, config requests, push, dialogs, a local broadcast receiver and an
 * activity lifecycle callback. The callback counts started activities. When the first one starts,
 * it may record a metric of the user's fit scale and the system font scale, keyed by date so it is
 * sent once per calendar day. After that, onCreate turns off the hidden-API warning flag by
 * reflection and registers a Flutter platform view, loading the Flutter plugin first if it is not
 * already loaded.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mb.framework.MBModule;
import com.mb.lib.bridge.service.RegisterBridgeCoreBiz;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.library.proxy.PluginInterceptApplication;
import com.solnorix.utils.LifecycleManager;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.IRecommendAttentionService;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.biz.verify.IVerifyActionService;
import com.lorvonix.biz.verify.MineNotificationService;
import com.lorvonix.biz.verify.VerifyUserInfoService;
import com.lorvonix.biz.verify.datasource.impl.AuthVerifyImpl;
import com.lorvonix.biz.verify.datasource.impl.UserProfileImpl;
import com.lorvonix.biz.verify.datasource.impl.VerifyUserInfoImpl;
import com.lorvonix.biz.verify.impl.api.VerifyUpdateReceiver;
import com.lorvonix.biz.verify.impl.common.LcPush.LcPushHelper;
import com.lorvonix.biz.verify.impl.common.MineNotificationImpl;
import com.lorvonix.biz.verify.impl.common.VerifyActionImpl;
import com.lorvonix.biz.verify.impl.common.data.UcConfigDataSource;
import com.lorvonix.biz.verify.impl.common.ui.mine.utils.UserCenterCache;
import com.lorvonix.biz.verify.impl.consignor.utils.VerifyPluginContextUtil;
import com.lorvonix.biz.verify.impl.intent.xavier.YmmVerifyRouter;
import com.lorvonix.biz.verify.ui.recommendAttenntionComponent.RecommendAttentionListView;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.AccountStateReceiver;
import com.lorvonix.lib.account.UserService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.flutter.service.FlutterContainerService;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.tracker.service.pub.MonitorEvent;
import com.lorvonix.lib.tracker.service.tracker.model.Metric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PluginApplication extends PluginInterceptApplication {

    private static final String TAG = "PluginVerifylication";

    /**
     * Number of activities between onStart and onStop, as seen by the callback below. It returns
     * to 0 when all are stopped, so a value of 1 after an increment marks the first visible
     * activity.
     */
    private int startedActivityCount;

    /**
     * Registered through LifecycleManager in initServices. Only the started and stopped hooks do
     * anything; together they keep startedActivityCount balanced.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The increment comes before the check, so the first started activity sees a count of
            // 1 rather than 0.
            startedActivityCount++;
            Calendar calendar = Calendar.getInstance();
            // This gives a day-granular string. Two starts on the same calendar day produce equal
            // strings, which the stored fitScalTime comparison relies on.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String time = sdf.format(calendar.getTime());
            UserService userService = (UserService) ApiManager.getImpl(UserService.class);
            // Reports the fit scale at most once per day
            if (startedActivityCount == 1 && userService != null && userService.getFitScale() > 1.0f &&
                    !TextUtils.equals(UcModuleHelper.getStorage().get("fitScalTime", String.class), time)) {
                // The scale is only reported when it is above 1.0, because the condition above
                // filters out 1.0 and below.
                float fitScale = userService.getFitScale();
                // The date is stored before tracking. If building or sending the metric fails
                // afterwards, no second attempt is made that day.
                UcModuleHelper.getStorage().put("fitScalTime", time);
                // Stays 0 when the activity has no resources or configuration, so the report then
                // carries a font size of 0.
                float fontScale = 0;
                if (activity.getResources() != null && activity.getResources().getConfiguration() != null) {
                    fontScale = activity.getResources().getConfiguration().fontScale;
                }
                // A counter incremented by 1 per report; the two scales travel as tags rather than
                // as the value.
                Metric metric = Metric.create("app_fit_scale",
                        "Counter",
                        1D);
                // fitScale is tagged as a string while the font size is tagged as a double.
                metric.appendTag("fitScale", "" + fitScale).appendTag("systemfontsize", (double) fontScale);
                UcModuleHelper.getTracker().monitor("user", "scale", MonitorEvent.INFO).param("fitScale", "" + fitScale)
                        .param("systemfontsize", (double) fontScale).toHubble(metric).track();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Bringing the count back to 0 when every activity stops means the next start, for
            // example a return from background, is again treated as the first.
            startedActivityCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The context must be set before initServices, which reads ContextUtil.get() to obtain the
        // LocalBroadcastManager.
        ContextUtil.set(this,this);
        VerifyPluginContextUtil.set(this,this);
        //注册服务
        CommunicationServiceManager.registerService(new MineFragmentProvider());
        CommunicationServiceManager.registerService(new ServiceFragmentProvider());
        CommunicationServiceManager.registerService(new MsgCenterService());
        CommunicationServiceManager.registerService(new ServiceShipperFragmentProvider());
        CommunicationServiceManager.registerService(new ServiceDriverFragmentProvider());
        initServices();
        // Reflection failures here are caught inside the method, so they do not stop
        // registerFlutterPlatformViews from running.
        disableHiddenApiWarning();
        registerFlutterPlatformViews();
    }

    /**
     * If the Flutter plugin is already loaded, the view is registered at once. Otherwise
     * registration is deferred to the async load callback, so the view may become available only
     * some time after onCreate returns.
     */
    public void registerFlutterPlatformViews() {
        if (!(((IPluginController) ApiManager.getImpl(IPluginController.class)).hasLoadedPlugin("com.solnorix.phantom.plugin.ymm.flutter"))) {
            ((IPluginController) ApiManager.getImpl(IPluginController.class)).loadPluginAsync("com.solnorix.phantom.plugin.ymm.flutter",
                    new IPluginController.OnPluginLoadListener() {
                        @Override
                        public void onLoadFinish(String pluginName) {
                            ((FlutterContainerService) ApiManager.getImpl(FlutterContainerService.class)).registerPlatformView(VerifyTitleNativeView.class);
                        }

                        // On load failure nothing is registered and no retry is made, so the
                        // platform view stays unregistered.
                        @Override
                        public void onLoadFail(String pluginName, String reason) {

                        }
                    });

        } else {
            ((FlutterContainerService) ApiManager.getImpl(FlutterContainerService.class)).registerPlatformView(VerifyTitleNativeView.class);
        }

    }

    private void initServices() {
        UcConfigDataSource.getInstance().preRequestLoginStyle();
        ApiManager.registerImpl(IVerifyActionService.class, new VerifyActionImpl());
        ApiManager.registerImpl(MineNotificationService.class, new MineNotificationImpl());
        // A list view instance doubles as the implementation of the recommend-attention service.
        ApiManager.registerImpl(IRecommendAttentionService.class, new RecommendAttentionListView());
        ApiManager.registerImpl(IUserProfileService.class, new UserProfileImpl());
        ApiManager.registerImpl(VerifyUserInfoService.class, new VerifyUserInfoImpl());
        ApiManager.registerImpl(AuthVerifyService.class, new AuthVerifyImpl());

        MBModule.register(this, "verify").router().delegateTo(new YmmVerifyRouter());
        // The bridges are added to the core biz of the "user" module, not the "verify" module
        // registered on the line above.
        RegisterBridgeCoreBiz registerBridgeCoreBiz = MBModule.of("user").getCoreBiz(RegisterBridgeCoreBiz.class);
        registerBridgeCoreBiz.addBridge(new UserBridgeModule());
        registerBridgeCoreBiz.addBridge(new TruckBridgeModule());
        // The listener is registered before the first config requests below, so a login that
        // happens later triggers its own refresh.
        registerAccountStateReceiver();
        UcConfigDataSource.getInstance().doRequestConfig();
        UcConfigDataSource.getInstance().requestPicCompressConfig();
        LcPushHelper.getInstance().register();
        DialogRegistrar.INSTANCE.register();
        LifecycleManager.getInstance().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // One receiver handles all four actions. Through LocalBroadcastManager it only gets
        // broadcasts sent within this process.
        IntentFilter filter = new IntentFilter("com.plugin.update.verify");
        filter.addAction("com.solnorix.intent.action.HomeFragmentLifeListener");
        filter.addAction("com.wlqq4consignor.intent.action.HomeFragmentLifeListener1");
        filter.addAction("com.plugin.update.shipperinfo.driverauth");
        VerifyUpdateReceiver verifyUpdateReceiver = new VerifyUpdateReceiver();
        LocalBroadcastManager.getInstance(ContextUtil.get()).registerReceiver(verifyUpdateReceiver, filter);
    }

    private void registerAccountStateReceiver() {
        new AccountStateReceiver() {
            @Override
            public void onLogin(AccountService accountService, int role) {
                super.onLogin(accountService, role);
                // Config and picture-compression settings are fetched again on each login, so they
                // match the new account.
                UcConfigDataSource.getInstance().doRequestConfig();
                UcConfigDataSource.getInstance().requestPicCompressConfig();
            }

            @Override
            public void onLogout(AccountService accountService, int role) {
                super.onLogout(accountService, role);
                // Clears the user-center cache on logout so the next account does not see the
                // previous user's data.
                UserCenterCache.getInstance().clear();
            }
        }.register(this);
    }


    /**
     * The two lookups sit in separate try blocks, so a missing class or member in the first does
     * not skip the second. Exceptions are printed and swallowed, so onCreate always continues.
     */
    public void disableHiddenApiWarning() {
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor ctor = clazz.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver to get the
            // process's ActivityThread instance.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting the flag to true makes the runtime treat the hidden-API warning as already
            // shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
