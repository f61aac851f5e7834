/*
 * Static helpers for common UI chores: briefly disabling a view against repeated taps, toasts and
 * simple alerts, showing or hiding the soft keyboard, and building dial and camera intents. Toasts
 * go through the plugin controller's host context when one is registered, and sendToCall reports
 * bad numbers through those toasts.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class UiTools {
    /**
     * Must match the whole string: 3 to 12 ASCII digits, so an 11-digit number passes while one
     * starting with "+" or holding spaces fails.
     */
    private static final String REG_NUM_PHONE = "[0-9]{3,12}";

    public static void delayEnable(final View view) {
        delayEnable(view, 300);
    }

    /**
     * The handler binds to the calling thread's looper, so this must run on a thread that has one,
     * normally the main thread. Each call posts its own message, so the first call's message
     * re-enables the view early if a second call follows within the delay.
     */
    public static void delayEnable(final View view, int delay) {
        view.setEnabled(false);
        new DelayEnableHandler(view).sendEmptyMessageDelayed(0, delay);
    }

    private static class DelayEnableHandler extends Handler {
        /**
         * Held weakly so the pending message does not keep a destroyed view alive; if the view was
         * collected, handleMessage does nothing.
         */
        private WeakReference<View> mViewRef;

        public DelayEnableHandler(View view) {
            mViewRef = new WeakReference<View>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mViewRef == null || mViewRef.get() == null) {
                return;
            }
            mViewRef.get().setEnabled(true);
        }
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, CharSequence msg) {
        // With a registered plugin controller the toast uses the host context derived from the
        // application context; otherwise the caller's context is used as is.
        IPluginController pluginController = (IPluginController) ApiManager.getImpl(IPluginController.class);
        if (pluginController != null) {
            ToastUtil.showToast(pluginController.getHostContext(context.getApplicationContext()), msg);
        } else {
            ToastUtil.showToast(context, msg);
        }
    }

    public static void showSimpleAlert(String message, Context context) {
        // Skips the dialog when LifecycleUtils reports the context inactive.
        if (!LifecycleUtils.isActive(context)) {
            return;
        }
        XWAlertDialog XWAlertDialog = com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog.simpleAlert(context, message, "simpleAlertDialog1");
        XWAlertDialog.show();
    }

    public static void showSimpleAlert(int msgId, Context context) {
        if (!LifecycleUtils.isActive(context)) {
            return;
        }
        XWAlertDialog XWAlertDialog = com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog.simpleAlert(context, context.getString(msgId), "simpleAlertDialog");
        XWAlertDialog.show();
    }

    public static void hideSoftInputWindow(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only acts while the input method is active; the view supplies the window token whose
        // keyboard is hidden.
        if (inputManager.isActive()) {
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                inputManager.hideSoftInputFromInputMethod(null, 0);
            }
        }
    }

    public static void showSoftInputWindow(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            inputManager.showSoftInput(null, InputMethodManager.SHOW_FORCED);
        }
    }

    private static boolean isMatchs(String pattern, CharSequence input) {
        return Pattern.compile(pattern).matcher(input).matches();
    }

    /**
     * Opens the dialer prefilled with the number rather than placing the call. Returns true for
     * any valid number, even if no dialer app was found, and false after a toast for an empty or
     * malformed number.
     */
    public static boolean sendToCall(Context context, String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            if (isMatchs(REG_NUM_PHONE, phoneNum)) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phoneNum));
                // Needed because the method may be called with a non-activity context such as the
                // application context.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(callIntent);
                } catch (Exception e) {
                    UiTools.showToast(context.getApplicationContext(), "未能找到拨号软件");
                }
                return true;
            } else {
                UiTools.showToast(context.getApplicationContext(), "手机号码格式不正确");
                return false;
            }
        } else {
            UiTools.showToast(context.getApplicationContext(), "手机号码为空");
            return false;
        }
    }

    public static Intent getCameraIntent(String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the captured image to path: from Android 7 through a content URI
        // of the plug-in's file provider (the capture folder of the cache), before that through a
        // file URI.
        File file = new File(path);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(ContextUtil.get(), "com.solnorix.phantom.plugin.ymm.verify.fileprovider", file)
                : Uri.fromFile(file));
        // Lets the camera app write to the content URI passed on newer Android versions.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Unlike sendToCall, the number is not validated and startActivity is not wrapped in a try, so
     * a missing handler throws to the caller.
     */
    public static void call(Context context, String num) {
        Intent callIntent = new Intent(Intent.ACTION_VIEW);
        callIntent.setData(Uri.parse("tel:" + num));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }

}
