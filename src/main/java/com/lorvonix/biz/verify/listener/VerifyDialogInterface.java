package com.lorvonix.biz.verify.listener;

/** Listeners of a verification dialog. */
public interface VerifyDialogInterface {

    interface OnDismissListener {
        void onDismiss();
    }
}
