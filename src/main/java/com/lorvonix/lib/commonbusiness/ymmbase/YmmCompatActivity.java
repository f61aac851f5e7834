/*
 * Base activity that forwards every lifecycle callback and every activity or service launch to a
 * YmmCompatDelegate, which is created lazily. The lifecycle overrides call the superclass first
 * and then tell the delegate. The launch and service overrides never call super themselves. They
 * hand the call to the delegate, and the delegate reaches the real superclass behavior through the
 * inner DelegateCallback. Most method bodies are wrapped in nested AppMethodBeat i/o calls with
 * paired ids.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.amh.lib.base.activity.YmmCompatCallback;
import com.amh.lib.base.activity.YmmCompatDelegate;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.library.proxy.PluginInterceptActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ActivityInvoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ActivityInvoker;
import com.lorvonix.lib.tracker.service.MBTracker;
import com.lorvonix.lib.tracker.service.tracker.model.LogLevel;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

/**
 * Also implements ActivityInvoker through the request-code and invoke methods near the end, which
 * the same delegate serves.
 */
public class YmmCompatActivity extends PluginInterceptActivity implements YmmIntentConst, ActivityInvoker {

    /**
     * Stays null until getYmmDelegate first runs. After that the one instance is reused for the
     * activity's lifetime, so every forwarded call shares its state.
     */
    private YmmCompatDelegate mDelegate;
    /**
     * Set in the constructor, so it already exists when any later method lazily builds the
     * delegate. As an inner-class instance it holds a reference to this activity.
     */
    private DelegateCallback mCallback;

    public YmmCompatActivity() {
        super();
        // Each body opens an outer id and then an inner id, and closes them in reverse order.
        // Where a method returns a value, the value is stored in a local first so the call
        // finishes inside the bracket.
        AppMethodBeat.i(400012);
        AppMethodBeat.i(400069);
        mCallback = new DelegateCallback();
        AppMethodBeat.o(400069);
        AppMethodBeat.o(400012);
    }

    @Override
    public void setContentView(int layoutResID) {
        AppMethodBeat.i(400013);
        AppMethodBeat.i(400070);
        // Super runs first, so the layout is already inflated when the delegate receives the same
        // resource id.
        super.setContentView(layoutResID);
        getYmmDelegate().setContentView(layoutResID);
        AppMethodBeat.o(400070);
        AppMethodBeat.o(400013);
    }

    @Deprecated
    public void setClearFlagLightStatusBar() {
        AppMethodBeat.i(400014);
        AppMethodBeat.i(400073);
        // Only forwards to the delegate; nothing about the status bar is done in this class.
        getYmmDelegate().setClearFlagLightStatusBar();
        AppMethodBeat.o(400073);
        AppMethodBeat.o(400014);
    }


    /* lifecycle */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(400015);
        AppMethodBeat.i(400076);
        // As in every lifecycle override below, the platform callback runs before the delegate's.
        // If nothing earlier touched the delegate, it is created here.
        super.onCreate(savedInstanceState);
        getYmmDelegate().onCreate(savedInstanceState);
        AppMethodBeat.o(400076);
        AppMethodBeat.o(400015);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(400016);
        AppMethodBeat.i(400078);
        super.onStart();
        getYmmDelegate().onStart();
        AppMethodBeat.o(400078);
        AppMethodBeat.o(400016);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(400017);
        AppMethodBeat.i(400081);
        super.onResume();
        getYmmDelegate().onResume();
        AppMethodBeat.o(400081);
        AppMethodBeat.o(400017);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(400018);
        AppMethodBeat.i(400083);
        super.onPause();
        getYmmDelegate().onPause();
        AppMethodBeat.o(400083);
        AppMethodBeat.o(400018);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(400019);
        AppMethodBeat.i(400086);
        super.onStop();
        getYmmDelegate().onStop();
        AppMethodBeat.o(400086);
        AppMethodBeat.o(400019);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(400020);
        AppMethodBeat.i(400087);
        super.onDestroy();
        // The delegate is told after the superclass is destroyed, and mDelegate is not cleared
        // afterwards.
        getYmmDelegate().onDestroy();
        AppMethodBeat.o(400087);
        AppMethodBeat.o(400020);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(400021);
        AppMethodBeat.i(400088);
        super.onNewIntent(intent);
        // The new intent reaches the delegate only through this argument.
        getYmmDelegate().onNewIntent(intent);
        AppMethodBeat.o(400088);
        AppMethodBeat.o(400021);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppMethodBeat.i(400022);
        AppMethodBeat.i(400184);
        super.onSaveInstanceState(outState);
        // The delegate writes into the same Bundle after super, so both sets of saved state end up
        // in one outState.
        getYmmDelegate().onSaveInstanceState(outState);
        AppMethodBeat.o(400184);
        AppMethodBeat.o(400022);
    }

    public ReferData getRefer() {
        AppMethodBeat.i(400023);
        AppMethodBeat.i(400185);
        // Read from the delegate on each call; this class keeps no copy.
        ReferData referData = getYmmDelegate().getRefer();
        AppMethodBeat.o(400185);
        AppMethodBeat.o(400023);
        return referData;
    }

    /* delegate */

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(400024);
        AppMethodBeat.i(400189);
        // Any Exception from the platform back handling is logged at ERROR level with the runtime
        // class name and then swallowed, so the delegate's onBackPressed still runs. For a
        // subclass named MyPage, the message is "MyPage.onBackPressed() caught an exception". The
        // exception itself is not attached to the log.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            MBTracker.create(TrackerModuleInfo.APP_MODULE)
                .log(LogLevel.ERROR, getClass().getSimpleName() + ".onBackPressed() caught an exception")
                .track();
        }
        getYmmDelegate().onBackPressed();
        AppMethodBeat.o(400189);
        AppMethodBeat.o(400024);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(400025);
        AppMethodBeat.i(400190);
        // The superclass finish runs before the delegate is told.
        super.finish();
        getYmmDelegate().finish();
        AppMethodBeat.o(400190);
        AppMethodBeat.o(400025);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(400026);
        AppMethodBeat.i(400191);
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate sees every result, including those for request codes registered through
        // addActivityInvoke.
        getYmmDelegate().onActivityResult(requestCode, resultCode, data);
        AppMethodBeat.o(400191);
        AppMethodBeat.o(400026);
    }

    @Override
    public void startActivity(Intent intent) {
        AppMethodBeat.i(400027);
        AppMethodBeat.i(400192);
        // Call chain: startActivity(intent) → startActivity(intent, null) →
        // startActivityForResult(intent, -1) → startActivityForResult(intent, -1, null) →
        // delegate. A negative request code tells the platform that no result is wanted.
        startActivity(intent, null);
        AppMethodBeat.o(400192);
        AppMethodBeat.o(400027);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        AppMethodBeat.i(400028);
        AppMethodBeat.i(400194);
        // Both branches end in the three-argument startActivityForResult. The null case goes
        // through the two-argument overload, which adds the null back, so a subclass overriding
        // either overload still sees plain starts.
        if (options != null) {
            startActivityForResult(intent, -1, options);
        } else {
            startActivityForResult(intent, -1);
        }
        AppMethodBeat.o(400194);
        AppMethodBeat.o(400028);
    }

    @Override
    public void startActivities(Intent[] intents) {
        AppMethodBeat.i(400029);
        AppMethodBeat.i(400195);
        startActivities(intents, null);
        AppMethodBeat.o(400195);
        AppMethodBeat.o(400029);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        AppMethodBeat.i(400030);
        AppMethodBeat.i(400196);
        // No super call here. The real launch happens only if the delegate calls
        // startActivitiesInternal on the callback.
        getYmmDelegate().startActivities(intents, options);
        AppMethodBeat.o(400196);
        AppMethodBeat.o(400030);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        AppMethodBeat.i(400031);
        AppMethodBeat.i(400197);
        startActivityForResult(intent, requestCode, null);
        AppMethodBeat.o(400197);
        AppMethodBeat.o(400031);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        AppMethodBeat.i(400032);
        AppMethodBeat.i(400198);
        // Every single-activity start in this class funnels into this call. The delegate launches
        // through startActivityForResultInternal, which calls the superclass version directly.
        // Calling this override from there would re-enter the delegate without end.
        getYmmDelegate().startActivityForResult(intent, requestCode, options);
        AppMethodBeat.o(400198);
        AppMethodBeat.o(400032);
    }

    @Override
    @Deprecated
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        AppMethodBeat.i(400033);
        AppMethodBeat.i(400199);
        // Platform Fragment variant; the three-argument form adds null options and goes to the
        // four-argument one.
        startActivityFromFragment(fragment, intent, requestCode, null);
        AppMethodBeat.o(400199);
        AppMethodBeat.o(400033);
    }

    @Override
    @Deprecated
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        AppMethodBeat.i(400034);
        AppMethodBeat.i(400200);
        // The delegate must choose the platform-Fragment callback overload to finish the launch.
        getYmmDelegate().startActivityFromFragment(fragment, intent, requestCode, options);
        AppMethodBeat.o(400200);
        AppMethodBeat.o(400034);
    }

    public void startActivityFromFragment(androidx.fragment.app.Fragment fragment, Intent intent, int requestCode) {
        AppMethodBeat.i(400035);
        AppMethodBeat.i(400201);
        startActivityFromFragment(fragment, intent, requestCode, null);
        AppMethodBeat.o(400201);
        AppMethodBeat.o(400035);
    }

    @Override
    public void startActivityFromFragment(androidx.fragment.app.Fragment fragment, Intent intent, int requestCode, Bundle options) {
        AppMethodBeat.i(400036);
        AppMethodBeat.i(400202);
        // Overload resolution picks the delegate's androidx variant because of the fragment's
        // static type.
        getYmmDelegate().startActivityFromFragment(fragment, intent, requestCode, options);
        AppMethodBeat.o(400202);
        AppMethodBeat.o(400036);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        AppMethodBeat.i(400037);
        AppMethodBeat.i(400203);
        // Adds null options and goes through the four-argument form, which forwards to the
        // delegate.
        startActivityFromChild(child, intent, requestCode, null);
        AppMethodBeat.o(400203);
        AppMethodBeat.o(400037);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
        AppMethodBeat.i(400038);
        AppMethodBeat.i(400205);
        getYmmDelegate().startActivityFromChild(child, intent, requestCode, options);
        AppMethodBeat.o(400205);
        AppMethodBeat.o(400038);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        AppMethodBeat.i(400039);
        AppMethodBeat.i(400207);
        // Returns the delegate's answer unchanged, which comes through the three-argument form.
        boolean started = startActivityIfNeeded(intent, requestCode, null);
        AppMethodBeat.o(400207);
        AppMethodBeat.o(400039);
        return started;
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        AppMethodBeat.i(400040);
        AppMethodBeat.i(400208);
        // The boolean comes from the delegate, which may come from startActivityIfNeededInternal
        // on the superclass.
        boolean started = getYmmDelegate().startActivityIfNeeded(intent, requestCode, options);
        AppMethodBeat.o(400208);
        AppMethodBeat.o(400040);
        return started;
    }

    @Override
    public ComponentName startService(Intent intent) {
        AppMethodBeat.i(400041);
        AppMethodBeat.i(400210);
        // Service calls follow the same path as launches. The delegate receives the request and
        // reaches the platform through the matching Internal callback method.
        ComponentName name = getYmmDelegate().startService(intent);
        AppMethodBeat.o(400210);
        AppMethodBeat.o(400041);
        return name;
    }

    @Override
    public ComponentName startForegroundService(Intent intent) {
        AppMethodBeat.i(400042);
        AppMethodBeat.i(400211);
        // Result is whatever the delegate returns; this class adds no handling.
        ComponentName name = getYmmDelegate().startForegroundService(intent);
        AppMethodBeat.o(400211);
        AppMethodBeat.o(400042);
        return name;
    }

    @Override
    public boolean stopService(Intent intent) {
        AppMethodBeat.i(400043);
        AppMethodBeat.i(400212);
        // Returns the delegate's result without changing it.
        boolean result = getYmmDelegate().stopService(intent);
        AppMethodBeat.o(400212);
        AppMethodBeat.o(400043);
        return result;
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        AppMethodBeat.i(400044);
        AppMethodBeat.i(400213);
        // The connection object is passed through as is, so unbindService must receive the same
        // instance to match it.
        boolean result = getYmmDelegate().bindService(intent, conn, flags);
        AppMethodBeat.o(400213);
        AppMethodBeat.o(400044);
        return result;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        AppMethodBeat.i(400045);
        AppMethodBeat.i(400214);
        // Forwarded to the delegate, which performs the real unbind through unbindServiceInternal.
        getYmmDelegate().unbindService(conn);
        AppMethodBeat.o(400214);
        AppMethodBeat.o(400045);
    }

    public void addReferList(Intent intent) {
        AppMethodBeat.i(400046);
        AppMethodBeat.i(400215);
        // Only forwards the intent to the delegate; nothing is read or changed here.
        getYmmDelegate().addReferList(intent);
        AppMethodBeat.o(400215);
        AppMethodBeat.o(400046);
    }

    /* invoke */

    public void addActivityInvoke(int requestCode, ActivityInvoke invoke) {
        AppMethodBeat.i(400047);
        AppMethodBeat.i(400216);
        // The registration is kept in the delegate. The same delegate receives onActivityResult,
        // so a registration and its result meet in one object.
        getYmmDelegate().addActivityInvoke(requestCode, invoke);
        AppMethodBeat.o(400216);
        AppMethodBeat.o(400047);
    }

    public int createRequestCode() {
        AppMethodBeat.i(400048);
        AppMethodBeat.i(400217);
        // The code is produced by the delegate; any uniqueness of the values depends on that
        // implementation.
        int code = getYmmDelegate().createRequestCode();
        AppMethodBeat.o(400217);
        AppMethodBeat.o(400048);
        return code;
    }

    public void startActivity(ActivityInvoke invoke, Intent intent, int requestCode) {
        AppMethodBeat.i(400049);
        AppMethodBeat.i(400219);
        // Goes straight to the delegate and does not pass through this class's
        // startActivityForResult override.
        getYmmDelegate().startActivity(invoke, intent, requestCode);
        AppMethodBeat.o(400219);
        AppMethodBeat.o(400049);
    }

    private YmmCompatDelegate getYmmDelegate() {
        AppMethodBeat.i(400050);
        AppMethodBeat.i(400222);
        // The first call on any path builds the delegate around mCallback. Later calls return the
        // same instance. The check has no locking.
        if (mDelegate == null) {
            mDelegate = YmmCompatDelegate.create(mCallback);
        }
        AppMethodBeat.o(400222);
        AppMethodBeat.o(400050);
        return mDelegate;
    }

    /**
     * The delegate's only way back into this activity. The Internal methods reach the superclass
     * directly, skipping the overrides above that would send the call back to the delegate.
     */
    private class DelegateCallback implements YmmCompatCallback {
        @Override
        public Activity getActivity() {
            // Gives the delegate the outer activity instance, not a copy.
            return YmmCompatActivity.this;
        }

        @Override
        public void startActivityForResultInternal(Intent intent, int requestCode, Bundle options) {
            AppMethodBeat.i(400001);
            AppMethodBeat.i(400034);
            // YmmCompatActivity.super binds to PluginInterceptActivity's method at compile time,
            // so this override is skipped and the call cannot loop back into the delegate.
            YmmCompatActivity.super.startActivityForResult(intent, requestCode, options);
            AppMethodBeat.o(400034);
            AppMethodBeat.o(400001);
        }

        @Override
        public void startActivitiesInternal(Intent[] intents, Bundle options) {
            AppMethodBeat.i(400002);
            AppMethodBeat.i(400036);
            // Same bypass as above: startActivities here would re-enter the delegate, while super
            // does not.
            YmmCompatActivity.super.startActivities(intents, options);
            AppMethodBeat.o(400036);
            AppMethodBeat.o(400002);
        }

        @Override
        public void startActivityFromFragmentInternal(Fragment fragment, Intent intent, int requestCode, Bundle options) {
            AppMethodBeat.i(400003);
            AppMethodBeat.i(400039);
            // Skips both overrides of this class, so the platform Fragment launch runs only once.
            YmmCompatActivity.super.startActivityFromFragment(fragment, intent, requestCode, options);
            AppMethodBeat.o(400039);
            AppMethodBeat.o(400003);
        }

        @Override
        public void startActivityFromFragmentInternal(androidx.fragment.app.Fragment fragment, Intent intent, int requestCode, Bundle options) {
            AppMethodBeat.i(400004);
            AppMethodBeat.i(400043);
            // The androidx fragment is passed on to the superclass method with the same signature.
            YmmCompatActivity.super.startActivityFromFragment(fragment, intent, requestCode, options);
            AppMethodBeat.o(400043);
            AppMethodBeat.o(400004);
        }

        @Override
        public void startActivityFromChildInternal(Activity child, Intent intent, int requestCode, Bundle options) {
            AppMethodBeat.i(400005);
            AppMethodBeat.i(400046);
            // The start-from-child call goes straight to the superclass with the caller's options.
            YmmCompatActivity.super.startActivityFromChild(child, intent, requestCode, options);
            AppMethodBeat.o(400046);
            AppMethodBeat.o(400005);
        }

        @Override
        public boolean startActivityIfNeededInternal(Intent intent, int requestCode, Bundle options) {
            AppMethodBeat.i(400006);
            AppMethodBeat.i(400047);
            // The superclass boolean is returned to the delegate unchanged.
            boolean started = YmmCompatActivity.super.startActivityIfNeeded(intent, requestCode, options);
            AppMethodBeat.o(400047);
            AppMethodBeat.o(400006);
            return started;
        }

        @Override
        public ComponentName startServiceInternal(Intent intent) {
            AppMethodBeat.i(400007);
            AppMethodBeat.i(400050);
            // Direct superclass call; using startService here would send it back through the
            // delegate.
            ComponentName name = YmmCompatActivity.super.startService(intent);
            AppMethodBeat.o(400050);
            AppMethodBeat.o(400007);
            return name;
        }

        @Override
        public ComponentName startForegroundServiceInternal(Intent intent) {
            AppMethodBeat.i(400008);
            AppMethodBeat.i(400051);
            // The foreground start skips this class's override in the same way.
            ComponentName name = YmmCompatActivity.super.startForegroundService(intent);
            AppMethodBeat.o(400051);
            AppMethodBeat.o(400008);
            return name;
        }

        @Override
        public boolean stopServiceInternal(Intent intent) {
            AppMethodBeat.i(400009);
            AppMethodBeat.i(400052);
            // Result from the superclass is handed back without change.
            boolean stopped = YmmCompatActivity.super.stopService(intent);
            AppMethodBeat.o(400052);
            AppMethodBeat.o(400009);
            return stopped;
        }

        @Override
        public boolean bindServiceInternal(Intent intent, ServiceConnection conn, int flags) {
            AppMethodBeat.i(400010);
            AppMethodBeat.i(400056);
            // The result of the superclass bind goes back to the delegate, which returns it from
            // bindService above.
            boolean bindSuc = YmmCompatActivity.super.bindService(intent, conn, flags);
            AppMethodBeat.o(400056);
            AppMethodBeat.o(400010);
            return bindSuc;
        }

        @Override
        public void unbindServiceInternal(ServiceConnection conn) {
            AppMethodBeat.i(400011);
            AppMethodBeat.i(400059);
            // Completes the unbind that the delegate started, bypassing this class's
            // unbindService.
            YmmCompatActivity.super.unbindService(conn);
            AppMethodBeat.o(400059);
            AppMethodBeat.o(400011);
        }
    }

}
