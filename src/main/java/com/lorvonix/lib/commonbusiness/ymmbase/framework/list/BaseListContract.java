package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import java.util.List;

/**
 * Contract between a paged list screen and its presenter.
 */
public interface BaseListContract {

    interface View {
        void setPresenter(Presenter presenter);

        void setContent(List data);

        void addContent(List data);

        void showContentView();

        void showErrorView(String message);

        void showLoadingView();

        void showEmptyView();
    }

    interface Presenter {
        void start();

        PageRetriever getPageRetriever();

        /**
         * May be null when the list cannot be refreshed.
         */
        Refresher getRefresher();
    }

    interface Refresher {
        void refresh();
    }
}
