package com.lorvonix.biz.verify.datasource.impl.chooser;

import android.net.Uri;

import com.lorvonix.biz.verify.datasource.impl.utils.SecretImageUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.InvokeCallback;

/**
 * Takes a chosen picture: encrypts its file in place (the uploader takes every picture for an
 * encrypted one) and then hands it on; a chain that ended without a picture hands nothing on.
 */
public abstract class PreHandleInvokeCallback implements InvokeCallback<Uri> {

    @Override
    public void onResult(Invoke<?, Uri> invoke, Uri result) {
        if (result == null) {
            return;
        }
        SecretImageUtils.encrypt(result);
        onPreHandledResult(invoke, result);
    }

    public abstract void onPreHandledResult(Invoke<?, Uri> parentInvoke, Uri preData);
}
