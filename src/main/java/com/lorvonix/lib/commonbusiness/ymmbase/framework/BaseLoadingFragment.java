/*
 * Lazily creates one loading dialog per fragment and shows or dismisses it, doing nothing while
 * the fragment is not active.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework;

import com.fentadex.ymm.widget.loading.YmmLoadingDialog;

public class BaseLoadingFragment extends BaseFragment {

    private YmmLoadingDialog loadingDialog;

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean cancelable) {
        if (!isActive()) {
            return;
        }

        // The dialog is built once and reused, while the cancelable flag is reapplied on every
        // call.
        if (loadingDialog == null) {
            loadingDialog = new YmmLoadingDialog(getActivity());
        }
        loadingDialog.setCancelable(cancelable);
        // Checking isShowing avoids calling show on a dialog that is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && isActive()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {

            }

        }
    }
}
