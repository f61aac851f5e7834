package com.lorvonix.biz.verify.listener;

/**
 * Hears what became of a verification dialog; each step does nothing unless overridden.
 */
public class VerifyDialogListener {

    public void onShow() {
    }

    public void onDismiss() {
    }

    public void onCancel() {
    }

    public void onSubmit() {
    }

    /** The check passed, so no dialog was needed. */
    public void onNoNeedShow() {
    }
}
