/*
 * Builds the user-center list from configuration cards plus three placeholder rows the adapter
 * makes itself. refresh removes hidden cards, puts a header and a middle row in front and, when a
 * stored flag is set, a cargo-list row at the end, then replaces the adapter's items. Each row's
 * card type is its view type, and getItemLayoutId and bindData both map it to a method on
 * UserCenterContract.View, which supplies the layouts and does the binding.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.mine.contract.UserCenterContract;
import com.lorvonix.biz.verify.impl.common.ui.mine.data.UserCenterResp;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.kv.KVStoreHelper;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;

import java.util.Iterator;
import java.util.List;

public class CongigUserCenterAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ConfigItem> {
    private final UserCenterContract.View mView;
    /**
     * The placeholder types sit far above 0 to 6, the server card types these switches handle, so
     * the rows the adapter creates are told apart from server cards.
     */
    private static final int TYPE_ICON_KEY_HEADER = 10000;
    private static final int TYPE_ICON_KEY_MIDDLE = 10001;
    private static final int TYPE_ICON_KEY_CARGO_LIST = 10002;

    public CongigUserCenterAdapter(List<QueryConfigItem.ConfigItem> data, Context context, UserCenterContract.View view) {
        super(data, context);
        mView = view;
    }

    /**
     * Edits the caller's list in place. Middle is inserted at index 0 before header, so header
     * ends up first: a visible list [A, B] becomes [header, middle, A, B], plus a cargo-list row
     * at the end when the flag is on.
     */
    public synchronized void refresh(List<QueryConfigItem.ConfigItem> data, boolean isPullToRef) {
        // An empty input returns before the placeholders are added, so the previous rows stay.
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        Iterator<QueryConfigItem.ConfigItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            QueryConfigItem.ConfigItem item = iterator.next();
            // Only cards whose status is exactly 1 survive; the placeholders are added after this
            // loop, so they are never filtered.
            if (!(item.getShowStatus() == 1)) {
                iterator.remove();
            }
        }
        clear();

        // 在data头部插入header和middle两个item。
        QueryConfigItem.ConfigItem middle = new QueryConfigItem.ConfigItem();
        middle.setCardType(TYPE_ICON_KEY_MIDDLE);
        data.add(0, middle);
        QueryConfigItem.ConfigItem header = new QueryConfigItem.ConfigItem();
        header.setCardType(TYPE_ICON_KEY_HEADER);
        data.add(0, header);
        // The flag is read from the key-value store on every refresh, so a change shows up on the
        // next refresh.
        if (KVStoreHelper.getBoolean("userConfig", "isLoadRecommendCargoList")){
            QueryConfigItem.ConfigItem cargoConfig = new QueryConfigItem.ConfigItem();
            cargoConfig.setCardType(TYPE_ICON_KEY_CARGO_LIST);
            data.add(cargoConfig);
        }

        addItems(data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            // Types 0 and 4 share the common item layout, and 5 and 6 share the ad layout; unknown
            // types get the empty view.
            case 0:
                return mView.getCommonItemLayoutId();
            case 3:
                return mView.getDepositTipsLayoutId();
            case 2:
                return mView.getWalletConfigLayoutId();
            case 4:
                return mView.getCommonItemLayoutId();
            case 5:
            case 6:
                return mView.getAdItemLayoutId();
            case TYPE_ICON_KEY_HEADER:
                return mView.getHeaderLayoutId();
            case TYPE_ICON_KEY_MIDDLE:
                return mView.getMiddleLayoutId();
            case TYPE_ICON_KEY_CARGO_LIST:
                return mView.getCargoListLayoutId();
            default:
                return R.layout.verify_mine_empty_view;
        }
    }

    @Override
    protected int getItemViewType(int position, QueryConfigItem.ConfigItem item) {
        return item.getCardType();
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem configItem) {
        // Unknown types bind nothing and show as the empty layout.
        switch (configItem.getCardType()) {
            case 0:
                mView.bindServiceConfigData(holder, position, configItem);
                break;
            case 2:
                mView.bindConfigWalletData(holder, position, configItem);
                break;
            case 5:
            case 6:
                mView.bindConfigAdData(holder, position, configItem);
                break;
            case 4:
                mView.bindServiceConfigData(holder, position, configItem);
                break;
            case 3:
                mView.bindConfigDepositTipsData(holder, position, configItem);
                break;
            case TYPE_ICON_KEY_HEADER:
                // Header and middle are bound with a new empty AppEntryGroup rather than the
                // placeholder item, so nothing from the list reaches them.
                mView.bindHeaderData(holder, position, new UserCenterResp.AppEntryGroup());
                break;
            case TYPE_ICON_KEY_MIDDLE:
                mView.bindMiddleData(holder, position, new UserCenterResp.AppEntryGroup());
                break;
            case TYPE_ICON_KEY_CARGO_LIST:
                mView.bindCargoList(holder, position, configItem);
                break;
        }
    }

}
