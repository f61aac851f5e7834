/*
 * Declares the three roles of the service page: a list view that takes follow-up config items and
 * a refresh-finished signal, a config view that binds each ConfigItem into a RecyclerViewHolder
 * row by layout kind and redraws the header grid, and a presenter that starts the first and
 * follow-up loads.
 */
package com.lorvonix.biz.verify.impl.common.ui.service.contract;

import android.content.Context;

import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem.ConfigItem;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;

import java.util.List;

public class ServiceContract {
    public interface View {

        /**
         * Receives the items fetched for a follow-up page; ServicePresenter calls it only when the
         * reply holds a non-empty list.
         */
        void loadServiceMoreData(List<ConfigItem> result);

        void refreshComplete();

    }

    public interface ConfigView {
        void loadOilLayout(RecyclerViewHolder holder, int position, ConfigItem configItem, boolean isOilLogin);

        void loadCallLayout(RecyclerViewHolder holder, int position, ConfigItem configItem);

        void loadCallLayoutNew(RecyclerViewHolder holder, int position, ConfigItem configItem);

        void loadEtcOpenLayout(RecyclerViewHolder holder, int position, ConfigItem configItem, boolean isCtpLogin);

        void loadEtcNotOpenLayout(RecyclerViewHolder holder, int position, ConfigItem configItem, boolean isCtpLogin);

        void loadNewLoanLayout(RecyclerViewHolder holder, int position, ConfigItem configItem, boolean isLoanLogin);

        void loadCarImageLayout(RecyclerViewHolder holder, int position, ConfigItem configItems, boolean isTrueMan);

        void loadCommunityLayout(RecyclerViewHolder holder, int position, ConfigItem configItem, boolean isLogin);

        void loadToolsLayout(RecyclerViewHolder holder, int position, ConfigItem configItem);

        void loadConfigAdData(RecyclerViewHolder holder, int position, ConfigItem configItem);

        void loadGridLayout(RecyclerViewHolder holder, int position, ConfigItem configItem);

        void loadConfigImageCard(RecyclerViewHolder holder, int position, ConfigItem configItem);

        void loadConfigBizCard(RecyclerViewHolder holder, int position, ConfigItem configItem);


        /**
         * Replaces the header grid with the given items; ServicePresenter passes null when the
         * cache or the server reply has nothing to show.
         */
        void refreshGridCallLayout(List<ConfigItem> result);
    }

    public interface Presenter {
        /**
         * ServicePresenter's implementation reads the second argument as the load trigger and the
         * third as the guest or user refresh key.
         */
        void loadServiceData(Context context, String source, String from);

        void loadMoreServiceData(Context context, int pageType, String from);
    }
}
