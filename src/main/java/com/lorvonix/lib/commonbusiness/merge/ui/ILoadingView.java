package com.lorvonix.lib.commonbusiness.merge.ui;

/**
 * A view that can cover its content with a loading state.
 */
public interface ILoadingView {

    void showLoading();

    /**
     * @param pullToFresh true when the load was started by pulling the list down
     */
    void showLoading(boolean pullToFresh);

    void hideLoading();
}
