/*
 * Wraps an asynchronous network call so that a non-cancelable progress dialog appears when the
 * call is enqueued and is dismissed after the caller's callback has run, on success and on failure
 * alike. The progress() factory builds the one implementation shown here. It holds the context
 * through a weak reference, and if that context has already been collected when the call starts,
 * no dialog is shown.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

import java.lang.ref.WeakReference;

public abstract class LoadingHelper {
    public static LoadingHelper progress(Context context, String message) {
        return new ProgressDialogLoading(context, message);
    }

    public abstract <T> void enqueue(Call<T> call, Callback<T> callback);

    private static class ProgressDialogLoading extends LoadingHelper {

        private YmmProgressDialog progress;
        private String message;
        private WeakReference<Context> contextWR;

        public ProgressDialogLoading(Context context, String message) {
            this.message = message;
            this.contextWR = new WeakReference<>(context);

        }

        @Override
        public <T> void enqueue(Call<T> call, final Callback<T> callback) {
            showProgress();
            // The wrapping callback is what ties the dialog's lifetime to the call; the caller's
            // callback is still invoked unchanged.
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // The caller's callback runs first, so the dialog stays visible while the
                    // response is handled.
                    callback.onResponse(call, response);
                    dismissProgress();
                }

                @Override
                public void onFailure(Call<T> call, Throwable e) {
                    callback.onFailure(call, e);
                    dismissProgress();
                }
            });
        }

        public void showProgress() {
            Context context = contextWR.get();
            if (context == null) {
                return;
            }
            // An existing dialog instance is reused until dismissProgress clears it, and the
            // isShowing check stops a second show on the same instance.
            if (progress == null) {
                progress = new YmmProgressDialog(context);
            }
            if (!progress.isShowing()) {
                progress.setMessage(message);
                progress.setCancelable(false);
                DialogHelper.show(context, progress);
            }
        }

        public void dismissProgress() {
            if (progress == null) {
                return;
            }
            if (progress.isShowing()) {
                progress.dismiss();
            }
            // Clearing the field means the next showProgress builds a new dialog from whatever
            // context is current then.
            progress = null;
        }
    }
}
