/*
 * Feeds a RecyclerView of service entries from QueryConfigItem.ItemBean objects, each row showing
 * an icon loaded by URL and a name. refresh filters the incoming list and replaces the adapter's
 * contents. The click handler set in bindData first sends a tap event to the module tracker, then
 * routes to the item's jump link through XRouter when there is one. The constructor's context is
 * kept for both image loading and routing.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.xavier.XRouter;

import java.util.Iterator;
import java.util.List;

public class SecondListAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {
    private final Context mContext;

    public SecondListAdapter(List<QueryConfigItem.ItemBean> objects, Context context) {
        super(objects, context);
        mContext = context;
    }

    /**
     * Replaces the shown items with the filtered list. A null or empty list returns at once and
     * leaves the previous items in place. Rejected items are removed from the caller's own list
     * through its iterator, so that list must support remove.
     */
    public synchronized void refresh(List<QueryConfigItem.ItemBean> objects) {
        if (CollectionUtil.isEmpty(objects)) {
            return;
        }
        // only items with show status 1 are displayed
        Iterator<QueryConfigItem.ItemBean> iterator = objects.iterator();
        while (iterator.hasNext()) {
            QueryConfigItem.ItemBean itemBean = iterator.next();
            if (itemBean.getShowStatus() == 1) {
                continue;
            }
            iterator.remove();
        }
        clear();
        addItems(objects);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.service_list_rectuangle_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean data) {
        ImageView imgTitle = holder.getImageView(R.id.img_title);
        TextView name = holder.getTextView(R.id.name);
        ImageLoader.with(mContext).load(data.getItemIconUrl()).into(imgTitle);
        name.setText(data.getItemName());

        holder.getView(R.id.item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap event uses the item's own element and region ids only when both are
                // non-empty. If either is missing, the fixed social-card entry ids are sent
                // instead; both cases send the item name as text_content.
                if (!TextUtils.isEmpty(data.getItemElementId()) && !TextUtils.isEmpty(data.getItemRegionId())) {
                    UcModuleHelper.getTracker().tap("service", data.getItemElementId())
                            .region(data.getItemRegionId()).param("text_content", data.getItemName()).track();
                }else{
                    UcModuleHelper.getTracker().tap("service", "click_social_card_entry")
                            .region("social_card_entry").param("text_content", data.getItemName()).track();
                }
                // Tracking above happens even when there is no link; only navigation is skipped.
                if (!TextUtils.isEmpty(data.getJumpLink())) {
                    XRouter.resolve(mContext, data.getJumpLink()).start(mContext);
                }
            }
        });
    }
}
