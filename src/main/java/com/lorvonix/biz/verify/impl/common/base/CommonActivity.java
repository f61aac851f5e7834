/*
 * Gives each of the plug-in's pages one loading dialog, built on the first showLoading and reused
 * after that; showLoading and hideLoading may be called repeatedly.
 */
package com.lorvonix.biz.verify.impl.common.base;

import android.app.Activity;

import com.fentadex.ymm.widget.loading.YmmLoadingDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;

/**
 * The base of the plug-in's own pages: a loading dialog over the page while it waits.
 */
public class CommonActivity extends YmmCompatActivity {

    private YmmLoadingDialog loadingDialog;

    public Activity getActivity() {
        return this;
    }

    public void showLoading() {
        // Once the page is finishing, no dialog is created or shown.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new YmmLoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing before the first showLoading or when the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
