/*
 * Shows configuration cards in a vertical list, where each card holds a four-column grid of its
 * items. refresh filters the incoming cards and stores pageType. bindData later passes that stored
 * pageType into a new ConfigServiceAdapter for every card it binds, so refresh must run before
 * binding for the grid items to get the right page type. Each bound card also gets its own
 * GridLayoutManager and grid adapter, which fill the card's grid.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.service.adapter.ConfigServiceAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 配置卡片列表，每张卡片内为四列宫格
 */
public class ConfigServiceGridAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ConfigItem> {
    private final Context mContext;
    /**
     * Set only by refresh and read by bindData; it stays 0 until refresh is called with a
     * non-empty list.
     */
    private int pageType;

    public ConfigServiceGridAdapter(List mData, Context context) {
        super(mData, context);
        mContext = context;
    }

    /**
     * Keeps a card only when its showStatus is 1 and its cardType is 0, 4 or 302. Every other card
     * is removed from the caller's list in place before that list goes to addItems. For example,
     * cards with (showStatus, cardType) of (1, 4), (1, 5) and (0, 0) leave only the first. A list
     * that CollectionUtil reports empty returns at once, so the old cards and pageType stay as
     * they were.
     */
    public synchronized void refresh(List<QueryConfigItem.ConfigItem> data, int pageType) {
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        this.pageType = pageType;
        Iterator<QueryConfigItem.ConfigItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            QueryConfigItem.ConfigItem item = iterator.next();

            if (item.getShowStatus() == 1) {
                if (item.getCardType() == 0 || item.getCardType() == 4
                        || item.getCardType() == 302) {
                    continue;
                }
            }

            iterator.remove();
        }
        clear();
        addItems(data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.service_config_list_view;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem data) {
        TextView titleTv = holder.getTextView(R.id.title);
        XRecyclerView gridView = (XRecyclerView) holder.getView(R.id.grid_view);
        // A new four-column GridLayoutManager is set on every bind and replaces the one on the
        // recycled view.
        gridView.setLayoutManager(new GridLayoutManager(mContext, 4));
        View llContent = holder.getView(R.id.ll_content);
        // A titled card gets fixed margins and padding, given as raw pixel values rather than dp,
        // and a rounded white background. The else branch resets all of these, which matters
        // because holders are recycled and a titled card's styling would otherwise stay on an
        // untitled one.
        if (!TextUtils.isEmpty(data.getCardName())) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(36, 12, 36, 24);
            llContent.setLayoutParams(layoutParams);
            llContent.setPadding(0, 24, 0, 24);
            llContent.setBackground(mContext.getDrawable(R.drawable.verify_shape_8_radius_white));
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(data.getCardName());
        } else {
            llContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            llContent.setPadding(0, 0, 0, 0);
            llContent.setBackground(null);
            titleTv.setVisibility(View.GONE);
        }
        ArrayList<QueryConfigItem.ItemBean> itemBeans = data.getItemList();
        // The grid adapter starts empty and is filled through its own refresh after it is
        // attached, using the pageType stored by the last refresh call.
        ConfigServiceAdapter adapter = new ConfigServiceAdapter(new ArrayList(), mContext, pageType);
        gridView.setAdapter(adapter);
        adapter.refresh(itemBeans);
    }
}
