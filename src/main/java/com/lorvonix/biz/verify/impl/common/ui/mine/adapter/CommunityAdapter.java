/*
 * Lists community cards from config items. refresh keeps only items with show status 1 and
 * replaces the adapter contents. bindData fills the title and subtitle, spaces the cards apart,
 * and wires a click that tracks a tap and opens the item's jump link.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

import java.util.Iterator;
import java.util.List;

public class CommunityAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {
    private final Context mContext;

    public CommunityAdapter(List<QueryConfigItem.ItemBean> list, Context context) {
        super(list, context);
        this.mContext = context;
    }

    /**
     * Filters the passed list itself, so the caller's list loses the hidden items; an empty list
     * returns early and keeps the current contents.
     */
    public synchronized void refresh(List<QueryConfigItem.ItemBean> list) {
        if (CollectionUtil.isEmpty(list)) return;
        Iterator<QueryConfigItem.ItemBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            QueryConfigItem.ItemBean item = iterator.next();
            if (item.getShowStatus() != 1) {
                iterator.remove();
            }
        }
        // Clearing after filtering leaves the adapter with exactly the visible items instead of
        // appending them.
        clear();
        addItems(list);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.service_list_community_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean data) {
        TextView title = holder.getTextView(R.id.tv_title);
        TextView tvSubtitle = holder.getTextView(R.id.tv_subtitle);
        title.setText(data.getItemName());
        tvSubtitle.setText(data.getItemDesc());
        View view = holder.getView(R.id.item_container);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
            // Every card but the last gets a 7dp bottom margin converted to pixels; in a list of
            // 3, positions 0 and 1 get the margin and position 2 gets 0.
            if (position == getItemCount() - 1) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = DensityUtil.dip2px(mContext, 7);
            }
            view.setLayoutParams(params);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to fixed element and region ids when either configured id is empty,
                // so both ids must be set for the item's own ids to be used.
                if (TextUtils.isEmpty(data.getItemElementId()) || TextUtils.isEmpty(data.getItemRegionId())) {
                    UcModuleHelper.getTracker()
                            .tap("service", "click_social_card_topic")
                            .region("social_card_topic")
                            .param("server_social_topic_card", position + 1)
                            .track();
                } else {
                    // The reported card index is one-based: position 0 is sent as 1.
                    UcModuleHelper.getTracker()
                            .tap("service", data.getItemElementId())
                            .region(data.getItemRegionId())
                            .param("server_social_topic_card", position + 1)
                            .track();
                }

                // Without a jump link, the click is only tracked.
                if (!TextUtils.isEmpty(data.getJumpLink())) {
                    XRouter.resolve(mContext, data.getJumpLink()).start(mContext);
                }
            }
        });
    }
}
