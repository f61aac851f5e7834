/*
 * Holds the service page's cards and maps each card type to a layout and a ConfigView loader
 * method. refresh filters the incoming list in place and then replaces the adapter's items. The
 * card type doubles as the view type, so the layout choice in getItemLayoutId and the loader in
 * bindData both key off the same value and must stay in step.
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

public class CongigServiceHeaderAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ConfigItem> {

    private Context mContext;
    private final ServiceContract.ConfigView mView;

    public CongigServiceHeaderAdapter(List<QueryConfigItem.ConfigItem> mData, Context context,ServiceContract.ConfigView view) {
        super(mData, context);
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Mutates the caller's list. A null or empty list returns early without clearing, so the
     * previous cards stay on screen.
     */
    public synchronized void refresh(List<QueryConfigItem.ConfigItem> mData) {
        if (CollectionUtil.isEmpty(mData)) {
            return;
        }
        Iterator<QueryConfigItem.ConfigItem> iterator = mData.iterator();
        while (iterator.hasNext()) {
            QueryConfigItem.ConfigItem item = iterator.next();
            // Only a show status of exactly 1 keeps a card; 0 or any other value removes it.
            if (item.getShowStatus() != 1) {
                iterator.remove();
                continue;//是否显示该卡片 1显示 0隐藏
            }
            // Type 7 cards survive only on the driver client, and only when MaintabService reports
            // the call fragment in the main tab; a missing service removes them too.
            if (item.getCardType() == 7) {
                // 货车的需要 判断呼叫页面是否菜单的框架里。
                MaintabService maintabService = ApiManager.getImpl(MaintabService.class);
                if (maintabService != null && ClientUtil.isDriverClient()) {
                    boolean isCallFragment = maintabService.isShowInMainTab("com.solnorix.phantom.plugin.ymm.verify/Service", "serviceCallFragment");
                    if (!isCallFragment) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            }
            // List-style cards 101 to 103 with no items are dropped so they never render as empty
            // shells; type 8 is not checked.
            if (item.getCardType() == 101 || item.getCardType() == 102 || item.getCardType() == 103) {
                // List自适应样式数据为空时移除
                if (CollectionUtil.isEmpty(item.getItemList())) {
                    iterator.remove();
                    continue;
                }
            }
        }
        // Clearing first means the filtered list fully replaces the old content.
        clear();
        addItems(mData);
    }

    @Override
    public int getItemLayoutId(int cardType) {
        if (cardType == 1) {
            return R.layout.service_config_grid_view;
        } else if (cardType == 7) {
            return R.layout.service_grid_view_call;
        } else if (cardType == 101 || cardType == 102 || cardType == 103 || cardType == 8 || cardType == 9) {
            // 101 102 103 list 自适应样式
            // 8 自适应样式
            return R.layout.service_config_list;
        } else if (cardType == 5) {
            //ADbanner
            return R.layout.item_config_service_banner;
        } else {
            // Unknown card types get the empty view, and bindData leaves them unbound.
            return R.layout.verify_mine_empty_view;
        }
    }

    @Override
    protected int getItemViewType(int position, QueryConfigItem.ConfigItem configItem) {
        // Returning the card type keeps view recycling separate per type, so a holder inflated for
        // one layout is never bound as another.
        return configItem.getCardType();
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem configItem) {
        switch (configItem.getCardType()) {
            case 1:
                mView.loadGridLayout(holder, position, configItem);
                break;
            case 7:
                mView.loadCallLayout(holder, position, configItem);
                break;
            case 5:
                mView.loadConfigAdData(holder, position, configItem);
                break;
            case 8:
            case 101:
            case 102:
            case 103:
                mView.loadConfigBizCard(holder, position, configItem);
                break;
            case 9:
                mView.loadConfigImageCard(holder, position, configItem);
                break;
            // Types without a case, including those on the empty layout, are left as inflated.
            default:
        }
    }

}
