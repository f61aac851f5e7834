/*
 * Shows the holder's view inside a Dialog that the subclass builds anew on each show. Before a
 * dialog is built and again after it is dismissed, the view is removed from any parent, so the
 * next dialog can take it. One Callback instance is installed on every dialog and fans show,
 * cancel and dismiss events out to the registered listener lists. The dialog field stays set from
 * show until onDismiss clears it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DialogHolder extends ViewHolder {

    /**
     * Copy-on-write lists let a listener add or remove listeners while an event is being delivered
     * without a ConcurrentModificationException.
     */
    private List<DialogInterface.OnShowListener> onShowListenerList = new CopyOnWriteArrayList<>();
    private List<DialogInterface.OnCancelListener> onCancelListenerList = new CopyOnWriteArrayList<>();
    private List<DialogInterface.OnDismissListener> onDismissListenerList = new CopyOnWriteArrayList<>();
    private Dialog dialog;
    private Callback callback;

    protected DialogHolder(View view) {
        super(view);
        callback = new Callback();
    }

    public void addOnShowListener(DialogInterface.OnShowListener listener) {
        onShowListenerList.add(listener);
    }

    public void addOnCancelListener(DialogInterface.OnCancelListener listener) {
        onCancelListenerList.add(listener);
    }

    public void addOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListenerList.add(listener);
    }

    public void removeOnShowListener(DialogInterface.OnShowListener listener) {
        onShowListenerList.remove(listener);
    }

    public void removeOnCancelListener(DialogInterface.OnCancelListener listener) {
        onCancelListenerList.remove(listener);
    }

    public void removeOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListenerList.remove(listener);
    }

    /**
     * Called on each show that passes the visibility guard; the result is used immediately, so it
     * must not be null.
     */
    protected abstract Dialog onCreateDialog(Context context);

    public void show() {
        // Calling show while a dialog is visible is a no-op and builds no second dialog.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // A view can have only one parent, so it is detached here before the new dialog can take
        // it.
        if (getView().getParent() != null) {
            ((ViewGroup) getView().getParent()).removeView(getView());
        }
        dialog = onCreateDialog(getContext());

        // These setters replace any listener that onCreateDialog put on the dialog, so subclasses
        // should use the add methods to observe events.
        dialog.setOnCancelListener(callback);
        dialog.setOnDismissListener(callback);
        dialog.setOnShowListener(callback);
        dialog.show();
    }

    public void dismiss() {
        // Dismissing when nothing is showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private class Callback implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

        @Override
        public void onShow(DialogInterface dialog) {
            for (DialogInterface.OnShowListener listener : onShowListenerList) {
                listener.onShow(dialog);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            for (DialogInterface.OnCancelListener listener : onCancelListenerList) {
                listener.onCancel(dialog);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Runs before the listeners, so a listener that calls show finds no stale dialog and a
            // view already detached from the old one.
            DialogHolder.this.dialog = null;
            if (getView().getParent() != null) {
                ((ViewGroup) getView().getParent()).removeView(getView());
            }
            for (DialogInterface.OnDismissListener listener : onDismissListenerList) {
                listener.onDismiss(dialog);
            }
        }
    }
}
