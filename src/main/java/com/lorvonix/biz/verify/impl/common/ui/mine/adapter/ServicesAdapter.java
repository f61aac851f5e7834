package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.service.contract.ServiceContract;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of the service tab's two-column body (the header list shows the grid and call cards).
 * A card shows when its show status is 1 and it has items; the ETC card and the ad banner show
 * without items. A card of show mode 1 is a single card. The ETC card is the opened account's card
 * when it carries pay buttons, else the card that invites to open one.
 */
public class ServicesAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ConfigItem> {
    public static final int TYPE_AD = 5;
    public static final int TYPE_BIZ = 8;
    public static final int TYPE_IMAGE = 9;
    public static final int TYPE_TOOLS = 10;
    public static final int TYPE_OIL = 11;
    public static final int TYPE_ETC = 12;
    public static final int TYPE_LOAN = 13;
    public static final int TYPE_CAR = 14;
    public static final int TYPE_COMMUNITY = 15;
    public static final int TYPE_BIZ_LIST_1 = 101;
    public static final int TYPE_BIZ_LIST_2 = 102;
    public static final int TYPE_BIZ_LIST_3 = 103;
    /** The view type of the opened ETC card; the card type stands for the one not opened. */
    private static final int VIEW_ETC_OPENED = 1200;

    private final ServiceContract.ConfigView mView;

    public ServicesAdapter(List<QueryConfigItem.ConfigItem> data, Context context, ServiceContract.ConfigView view) {
        super(data, context);
        mView = view;
    }

    /**
     * Takes the body's cards from the list without changing it, which the header list reads
     * after. A null or empty list keeps the cards shown.
     */
    public synchronized void refresh(List<QueryConfigItem.ConfigItem> data) {
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        List<QueryConfigItem.ConfigItem> cards = new ArrayList<>();
        for (QueryConfigItem.ConfigItem item : data) {
            int type = item.getCardType();
            if (item.getShowStatus() == 1 && isBodyCard(type)
                    && (type == TYPE_AD || type == TYPE_ETC || !CollectionUtil.isEmpty(item.getItemList()))) {
                cards.add(item);
            }
        }
        clear();
        addItems(cards);
    }

    private static boolean isBodyCard(int type) {
        return type == TYPE_AD || type == TYPE_BIZ || type == TYPE_IMAGE || (type >= TYPE_TOOLS && type <= TYPE_COMMUNITY)
                || (type >= TYPE_BIZ_LIST_1 && type <= TYPE_BIZ_LIST_3);
    }

    @Override
    protected int getItemViewType(int position, QueryConfigItem.ConfigItem item) {
        if (item.getCardType() == TYPE_ETC && !CollectionUtil.isEmpty(item.getEtcButtons())) {
            return VIEW_ETC_OPENED;
        }
        return item.getCardType();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case TYPE_AD:
                return R.layout.item_config_service_banner;
            case TYPE_ETC:
                return R.layout.service_card_etc_not_open;
            case VIEW_ETC_OPENED:
                return R.layout.service_card_etc_opened;
            case TYPE_COMMUNITY:
                return R.layout.service_card_community;
            case TYPE_TOOLS:
            case TYPE_OIL:
            case TYPE_LOAN:
            case TYPE_CAR:
                return R.layout.service_card_list;
            default:
                return R.layout.service_config_list;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item) {
        boolean single = item.getShowMode() == 1;
        switch (getItemViewType(position, item)) {
            case TYPE_AD:
                if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
                }
                mView.loadConfigAdData(holder, position, item);
                break;
            case TYPE_IMAGE:
                mView.loadConfigImageCard(holder, position, item);
                break;
            case TYPE_TOOLS:
                mView.loadToolsLayout(holder, position, item);
                break;
            case TYPE_OIL:
                mView.loadOilLayout(holder, position, item, single);
                break;
            case TYPE_ETC:
                mView.loadEtcNotOpenLayout(holder, position, item, single);
                break;
            case VIEW_ETC_OPENED:
                mView.loadEtcOpenLayout(holder, position, item, single);
                break;
            case TYPE_LOAN:
                mView.loadNewLoanLayout(holder, position, item, single);
                break;
            case TYPE_CAR:
                mView.loadCarImageLayout(holder, position, item, single);
                break;
            case TYPE_COMMUNITY:
                mView.loadCommunityLayout(holder, position, item, single);
                break;
            default:
                mView.loadConfigBizCard(holder, position, item);
        }
    }
}
