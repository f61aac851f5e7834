package com.lorvonix.lib.componentcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.lorvonix.biz.configcenter.impl.ConfigCenter;
import com.lorvonix.biz.configcenter.service.ConfigCenterService;
import com.lorvonix.biz.configcenter.service.MBConfigService;
import com.lorvonix.biz.maintab.MainTab;
import com.lorvonix.biz.maintab.MaintabService;
import com.lorvonix.biz.statusbar.StatusbarService;
import com.lorvonix.biz.usercenter.UserCenterConfig;
import com.lorvonix.biz.usercenter.UserCenterService;
import com.lorvonix.biz.verify.UcConfigService;
import com.lorvonix.biz.verify.UcService;
import com.lorvonix.lib.account.AccountPageService;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.AccountStateReceiver;
import com.lorvonix.lib.account.UserService;
import com.lorvonix.lib.account.data.UserProfile;
import com.lorvonix.lib.common_service.AppInfoService;
import com.lorvonix.lib.common_service.CommonService;
import com.lorvonix.lib.common_service.IEnvironmentService;
import com.lorvonix.lib.flutter.service.FlutterContainer;
import com.lorvonix.lib.flutter.service.FlutterContainerService;
import com.lorvonix.lib.location.service.LocationInfo;
import com.lorvonix.lib.location.service.LocationService;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.mb.lib.dialog.manager.service.DialogManager;
import com.lorvonix.lib.network.core.ServiceManager;
import com.mb.lib.bridge.service.INativeInvokeBridgeService;
import com.mb.lib.bridge.service.OnInvokeListener;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.plugin.ymm.im.CargoChatService;

import io.manbang.davinci.service.DavinciService;
import io.manbang.davinci.service.DynamicCards;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's own services, registered in ApiManager in this one place before any
 * lookup. The host is the driver app while a driver is signed in, the shipper app while a shipper
 * is; while no one is, it is the app the system property "verify.app" names ("shipper", else the
 * driver app). The display's fit scale the user chose is the system property "verify.fitScale"
 * (1 when unset). The device's last location is the system property "verify.location"
 * ("province,city,district[,latitude,longitude]"), none when unset; the host keeps no city ids, so
 * the last city id is 0 (unknown). The main tab shows the tabs the host added (MainTab); the status
 * bar service styles the activity's window; the environment's web, static and file addresses are
 * the server replacement's; the native bridge answers the IM plug-in's missed-call count
 * ("im"/"getUnreadPickPhoneCount", {"data":N}) and reaches no other host module (logged, answered
 * as failed); dynamic cards are plain text cards (DynamicCards). The plug-in framework runs every
 * plug-in as one app (a plug-in's host context is its own context, and the other way round); a
 * plug-in counts as loaded once it has registered a phantom service, as the IM plug-in's stand-in
 * (CargoChatService) has here, or once loadPluginAsync has loaded it: of the plug-ins not in this
 * app the host has installed the Flutter plug-in alone (its container: FlutterContainer).
 */
final class HostServices {

    private static final int USER_TYPE_SHIPPER = 2;
    private static final String FLUTTER_PLUGIN = "com.solnorix.phantom.plugin.ymm.flutter";

    private HostServices() {
    }

    static void register() {
        AccountStateReceiver.unregisterAll();
        final Account account = new Account();
        ApiManager.registerImpl(AccountService.class, account);
        ApiManager.registerImpl(AppInfoService.class, new AppInfoService() {
            @Override
            public int getAppClientType() {
                return getAppUserType() == USER_TYPE_SHIPPER ? 6 : 7;
            }

            @Override
            public int getAppUserType() {
                UserProfile profile = account.getAccount();
                boolean shipper = profile == null ? "shipper".equals(System.getProperty("verify.app"))
                        : profile.getUserType() == USER_TYPE_SHIPPER;
                return shipper ? USER_TYPE_SHIPPER : 1;
            }
        });
        ApiManager.registerImpl(UserService.class, new UserService() {
            @Override
            public float getFitScale() {
                return Float.parseFloat(System.getProperty("verify.fitScale", "1"));
            }
        });
        ApiManager.registerImpl(AccountPageService.class, new AccountPageService() {
            @Override
            public Intent loginIntent(Context context) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("ymm://user/login"));
            }
        });
        ApiManager.registerImpl(CommonService.class, new CommonService() {
            @Override
            public long getLastCityId() {
                return 0L;
            }
        });
        ApiManager.registerImpl(DialogManagerService.class, new DialogManager());
        ConfigCenter configCenter = new ConfigCenter();
        ApiManager.registerImpl(ConfigCenterService.class, configCenter);
        ApiManager.registerImpl(MBConfigService.class, configCenter);
        ApiManager.registerImpl(LocationService.class, new LastLocation());
        ApiManager.registerImpl(UcService.class, new UserCenterService());
        ApiManager.registerImpl(UcConfigService.class, new UserCenterConfig());
        ApiManager.registerImpl(MaintabService.class, new MainTab());
        ApiManager.registerImpl(DavinciService.class, new DynamicCards());
        ApiManager.registerImpl(StatusbarService.class, new StatusBar());
        ApiManager.registerImpl(IEnvironmentService.class, new IEnvironmentService() {
            @Override
            public String getWebUrl() {
                return serverUrl();
            }

            @Override
            public String getStaticUrl() {
                return serverUrl();
            }

            @Override
            public String getFileUrl() {
                return serverUrl();
            }
        });
        ApiManager.registerImpl(INativeInvokeBridgeService.class, new INativeInvokeBridgeService() {
            @Override
            public void invoke(Context context, Map<String, ?> args, OnInvokeListener listener) {
                boolean missedCalls = "im".equals(args.get("module")) && "getUnreadPickPhoneCount".equals(args.get("method"));
                if (!missedCalls) {
                    Log.i("NativeBridge", "no host module answers " + args);
                }
                if (listener != null) {
                    listener.onResult(missedCalls, Collections.singletonMap("data",
                            missedCalls ? "{\"data\":" + CargoChatService.missedCallCount() + "}" : "{}"));
                }
            }
        });
        ApiManager.registerImpl(FlutterContainerService.class, new FlutterContainer());
        ApiManager.registerImpl(IPluginController.class, new IPluginController() {
            private final Set<String> loaded = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

            @Override
            public Context getHostContext(Context context) {
                return context;
            }

            @Override
            public boolean hasLoadedPlugin(String pluginName) {
                return loaded.contains(pluginName) || CommunicationServiceManager.hasServicesOf(pluginName);
            }

            @Override
            public void loadPluginAsync(final String pluginName, final OnPluginLoadListener listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (FLUTTER_PLUGIN.equals(pluginName)) {
                            loaded.add(pluginName);
                            listener.onLoadFinish(pluginName);
                        } else {
                            listener.onLoadFail(pluginName, "not installed");
                        }
                    }
                });
            }

            @Override
            public Context host2PluginContext(Context hostContext, String pluginName) {
                return hostContext;
            }
        });
        CommunicationServiceManager.registerService(new CargoChatService());
    }

    /** The server replacement's address, without its trailing slash. */
    private static String serverUrl() {
        String url = ServiceManager.baseUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static final class StatusBar implements StatusbarService {

        @Override
        public void translucentStatusBar(Activity activity) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        @Override
        public void setStatusBarColor(Activity activity, int statusColor) {
            activity.getWindow().setStatusBarColor(statusColor);
        }

        @Override
        public void setStatusBarTextBlack(Activity activity, boolean isTextBlack) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(isTextBlack ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static final class Account implements AccountService {

        private volatile UserProfile account;

        @Override
        public boolean isLogin(Context context) {
            return account != null;
        }

        @Override
        public UserProfile getAccount() {
            return account;
        }

        /** Tells the account-state receivers when someone signs in or out (or another user signs in). */
        @Override
        public void setAccount(UserProfile account) {
            UserProfile old = this.account;
            this.account = account;
            boolean sameUser = old != null && account != null && old.getUserId() == account.getUserId();
            if (old != null && !sameUser) {
                AccountStateReceiver.dispatch(this, false, old.getUserType());
            }
            if (account != null && !sameUser) {
                AccountStateReceiver.dispatch(this, true, account.getUserType());
            }
        }

        @Override
        public String getUserId() {
            UserProfile profile = account;
            return profile == null ? "" : String.valueOf(profile.getUserId());
        }

        @Override
        public long getUserIdAsLong() {
            UserProfile profile = account;
            return profile == null ? 0L : profile.getUserId();
        }
    }

    private static final class LastLocation implements LocationService {

        @Override
        public LocationInfo getLastSuccessLocation(Context context) {
            String setting = System.getProperty("verify.location", "");
            if (setting.isEmpty()) {
                return null;
            }
            String[] parts = (setting + ",,,,").split(",", -1);
            double lat = parts[3].isEmpty() ? 0 : Double.parseDouble(parts[3]);
            double lon = parts[4].isEmpty() ? 0 : Double.parseDouble(parts[4]);
            return new LocationInfo(parts[0], parts[1], parts[2], lat, lon);
        }
    }
}
