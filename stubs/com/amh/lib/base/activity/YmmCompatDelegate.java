package com.amh.lib.base.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.SparseArray;

import com.lorvonix.lib.commonbusiness.ymmbase.ReferData;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmIntentConst;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ActivityInvoke;

/**
 * Stand-in for the host base library's activity delegate. It keeps what the plug-in relies on:
 * the refer (the page that opened this one, read from the start intent and handed on to every
 * activity this one starts), request codes and the ActivityInvoke waiting for each result, and it
 * reaches the platform through the callback. The host's status-bar styling and page tracking are
 * left out.
 */
public class YmmCompatDelegate {

    private static final int FIRST_REQUEST_CODE = 0x100;
    private static final int MAX_REQUEST_CODE = 0xffff;

    private final YmmCompatCallback callback;
    private final SparseArray<ActivityInvoke> invokes = new SparseArray<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;
    private ReferData refer;

    private YmmCompatDelegate(YmmCompatCallback callback) {
        this.callback = callback;
    }

    public static YmmCompatDelegate create(YmmCompatCallback callback) {
        return new YmmCompatDelegate(callback);
    }

    public void setContentView(int layoutResID) {
    }

    public void setClearFlagLightStatusBar() {
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(YmmIntentConst.EXTRA_REFER)) {
            refer = new ReferData(savedInstanceState.getString(YmmIntentConst.EXTRA_REFER));
        } else {
            readRefer(callback.getActivity().getIntent());
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Results that arrive after this are dropped with their invokes.
     */
    public void onDestroy() {
        invokes.clear();
    }

    public void onNewIntent(Intent intent) {
        readRefer(intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (refer != null) {
            outState.putString(YmmIntentConst.EXTRA_REFER, refer.getRefer());
        }
    }

    public ReferData getRefer() {
        return refer;
    }

    public void onBackPressed() {
    }

    public void finish() {
    }

    /**
     * Hands the result to the invoke registered for the request code, once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityInvoke invoke = invokes.get(requestCode);
        if (invoke != null) {
            invokes.remove(requestCode);
            invoke.onActivityResult(resultCode, data);
        }
    }

    public void startActivities(Intent[] intents, Bundle options) {
        for (Intent intent : intents) {
            addReferList(intent);
        }
        callback.startActivitiesInternal(intents, options);
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        addReferList(intent);
        callback.startActivityForResultInternal(intent, requestCode, options);
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        addReferList(intent);
        callback.startActivityFromFragmentInternal(fragment, intent, requestCode, options);
    }

    public void startActivityFromFragment(androidx.fragment.app.Fragment fragment, Intent intent, int requestCode, Bundle options) {
        addReferList(intent);
        callback.startActivityFromFragmentInternal(fragment, intent, requestCode, options);
    }

    public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
        addReferList(intent);
        callback.startActivityFromChildInternal(child, intent, requestCode, options);
    }

    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        addReferList(intent);
        return callback.startActivityIfNeededInternal(intent, requestCode, options);
    }

    public ComponentName startService(Intent intent) {
        return callback.startServiceInternal(intent);
    }

    public ComponentName startForegroundService(Intent intent) {
        return callback.startForegroundServiceInternal(intent);
    }

    public boolean stopService(Intent intent) {
        return callback.stopServiceInternal(intent);
    }

    public boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        return callback.bindServiceInternal(intent, conn, flags);
    }

    public void unbindService(ServiceConnection conn) {
        callback.unbindServiceInternal(conn);
    }

    /**
     * Names this page as the refer of the started one, unless the caller already named one.
     */
    public void addReferList(Intent intent) {
        if (intent != null && !intent.hasExtra(YmmIntentConst.EXTRA_REFER)) {
            intent.putExtra(YmmIntentConst.EXTRA_REFER, callback.getActivity().getClass().getSimpleName());
        }
    }

    public void addActivityInvoke(int requestCode, ActivityInvoke invoke) {
        invokes.put(requestCode, invoke);
    }

    /**
     * Codes stay in the 16 bits that fragment activities allow and are never handed out twice
     * while pending.
     */
    public int createRequestCode() {
        do {
            nextRequestCode = nextRequestCode >= MAX_REQUEST_CODE ? FIRST_REQUEST_CODE : nextRequestCode + 1;
        } while (invokes.indexOfKey(nextRequestCode) >= 0);
        return nextRequestCode;
    }

    public void startActivity(ActivityInvoke invoke, Intent intent, int requestCode) {
        addActivityInvoke(requestCode, invoke);
        startActivityForResult(intent, requestCode, null);
    }

    private void readRefer(Intent intent) {
        String name = intent == null ? null : intent.getStringExtra(YmmIntentConst.EXTRA_REFER);
        if (name != null) {
            refer = new ReferData(name);
        }
    }
}
