/*
 * Shows a tools card's items in a RecyclerView. refresh filters the caller's list in place and
 * replaces the rows. bindData fills each row's icon, name and optional description, and makes the
 * row open the item's link. Each tap listener holds the item it was bound with, so a tap opens the
 * link of the row as it was last bound.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.xavier.XRouter;

import java.util.Iterator;
import java.util.List;

/**
 * The rows of the service tab's tools card: icon, name and description; a tap opens the tool's
 * link.
 */
public class ServiceToolsAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {

    /**
     * The initial list is shown as given; the show-status filter is applied only by refresh.
     */
    public ServiceToolsAdapter(List<QueryConfigItem.ItemBean> objects, Context context) {
        super(objects, context);
    }

    /**
     * Keeps the items of show status 1, removing the others from the caller's list. A null or
     * empty list keeps the rows shown.
     */
    public synchronized void refresh(List<QueryConfigItem.ItemBean> objects) {
        // Returning early leaves the current rows as they are, instead of clearing the card.
        if (CollectionUtil.isEmpty(objects)) {
            return;
        }
        // Removal goes through the iterator because removing inside a for-each loop would throw
        // ConcurrentModificationException. Example: statuses [1, 0, 1] leave two items in the
        // caller's list and two rows.
        Iterator<QueryConfigItem.ItemBean> iterator = objects.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getShowStatus() != 1) {
                iterator.remove();
            }
        }
        // The rows are cleared first so the filtered items replace the old rows rather than being
        // appended to them.
        clear();
        addItems(objects);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.service_list_tools_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final QueryConfigItem.ItemBean item) {
        ImageLoader.with(mContext).load(item.getItemIconUrl()).into(holder.getImageView(R.id.iv_icon));
        holder.getTextView(R.id.tv_name).setText(item.getItemName());
        TextView desc = holder.getTextView(R.id.tv_desc);
        // GONE lets an empty description take no space. The text is still set, so a recycled
        // holder drops the previous item's description.
        desc.setVisibility(TextUtils.isEmpty(item.getItemDesc()) ? View.GONE : View.VISIBLE);
        desc.setText(item.getItemDesc());
        // Each bind sets a new listener, which replaces the one left on a recycled holder by its
        // previous item.
        holder.getView(R.id.item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getJumpLink())) {
                    XRouter.resolve(ContextUtil.get(), item.getJumpLink()).start(ContextUtil.get());
                }
            }
        });
    }
}
