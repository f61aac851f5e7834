/*
 * Filters server-supplied configuration cards down to the ones that should appear and shows them
 * in a recycler list, with the card's type driving both the layout and the binding. refresh drops
 * hidden cards, keeps the call card (type 7) only under a driver-client and main-tab check, then
 * replaces the adapter's contents. getItemViewType returns the card type, which getItemLayoutId
 * and bindData both switch on, and all real binding is handed to the ServiceContract.ConfigView.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;

import com.lorvonix.biz.maintab.MaintabService;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.service.contract.ServiceContract;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;

import java.util.Iterator;
import java.util.List;

public class CongigServiceHeaderAdapterNew extends DefaultRecyclerAdapter<QueryConfigItem.ConfigItem> {
    /**
     * Receives every bind call; this adapter only chooses which of its methods to call.
     */
    private final ServiceContract.ConfigView mView;
    private Context mContext;

    public CongigServiceHeaderAdapterNew(List<QueryConfigItem.ConfigItem> data, Context context, ServiceContract.ConfigView view) {
        super(data, context);
        mContext = context;
        mView = view;
    }

    /**
     * Removes rejected cards from the caller's list in place, so the caller's list changes too. A
     * list that CollectionUtil reports as empty returns early and leaves the current items shown.
     * Synchronized so two refreshes cannot interleave their clear and addItems.
     */
    public synchronized void refresh(List<QueryConfigItem.ConfigItem> data) {
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        Iterator<QueryConfigItem.ConfigItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            QueryConfigItem.ConfigItem item = iterator.next();
            // Any status other than 1 drops the card, for example 0 or 2.
            if (!(item.getShowStatus() == 1)) {
                iterator.remove();
            } else if (item.getCardType() == 7) {
                // The call card is only kept for the driver client when the main tab shows the service call page
                MaintabService mainTabService = ApiManager.getImpl(MaintabService.class);
                if (mainTabService != null && ClientUtil.isDriverClient()) {
                    boolean verifyTab = mainTabService.isShowInMainTab("com.solnorix.phantom.plugin.ymm.verify/Service", "serviceCallFragment");
                    if (!verifyTab) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            }

        }
        // Clearing first makes the filtered list replace the old items rather than be appended to
        // them.
        clear();
        addItems(data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 1 gets the grid layout, type 7 the call layout, and any other type the empty view.
        if (viewType == 1) {
            return R.layout.service_config_grid_view_new;
        } else if (viewType == 7) {
            return R.layout.new_service_grid_view_call;
        }
        return R.layout.verify_mine_empty_view;
    }

    @Override
    protected int getItemViewType(int position, QueryConfigItem.ConfigItem item) {
        return item.getCardType();
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem configItem) {
        // Types other than 7 and 1 bind nothing, so they stay as the bare empty layout.
        switch (configItem.getCardType()) {
            case 7:
                mView.loadCallLayoutNew(holder, position, configItem);
                break;
            case 1:
                mView.loadGridLayout(holder, position, configItem);
                break;
        }
    }

}
