/*
 * Shows QueryConfigItem.ItemBean entries as a text list with dividers between rows. refresh keeps
 * only items that are shown and, when the user is not logged in, also marked visible to tourists,
 * then replaces the rows. bindData renders each name as HTML and hides the divider under the last
 * row. It also wires a click that tracks the row and routes to its bottom button URL.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvonix.biz.verify.datasource.impl.views.HtmlTextView;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.xavier.XRouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ServiceEtcOpenedAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {

    private final Context mContext;

    public ServiceEtcOpenedAdapter(List<QueryConfigItem.ItemBean> objects, Context context) {
        super(objects, context);
        mContext = context;
    }

    /**
     * Empty or null input returns early and keeps the current rows. Items failing the filter are
     * removed from the caller's list itself through the iterator.
     */
    public synchronized void refresh(List<QueryConfigItem.ItemBean> objects) {
        if (CollectionUtil.isEmpty(objects)) {
            return;
        }
        // keep shown items; when not logged in, only those visible to tourists
        Iterator<QueryConfigItem.ItemBean> iterator = objects.iterator();
        while (iterator.hasNext()) {
            QueryConfigItem.ItemBean itemBean = iterator.next();
            // The login state is looked up through ApiManager's AccountService for every item.
            // Example: when logged out, an item with show status 1 and visibleToTourists 0 is
            // dropped, while the same item stays when logged in. Any show status other than 1
            // drops the item either way.
            if (itemBean.getShowStatus() == 1 && (((AccountService) ApiManager.getImpl(AccountService.class)).isLogin(mContext) || itemBean.getVisibleToTourists() != 0)) {
                continue;
            }
            iterator.remove();
        }
        clear();
        addItems(objects);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.service_list_etc_opened_second_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean data) {
        HtmlTextView textView = (HtmlTextView) holder.getTextView(R.id.item_text);
        QueryConfigItem.ItemBean itemBean = getItem(position);
        if (!TextUtils.isEmpty(itemBean.getItemName())) {
            textView.setHtmlColorSize(itemBean.getItemName());
        }
        View subDivider = holder.getView(R.id.item_divider);
        // With three rows, positions 0 and 1 show the divider and position 2 hides it. INVISIBLE,
        // unlike GONE, keeps the space the divider takes in the layout.
        if (position == getItemCount() - 1) {
            subDivider.setVisibility(View.INVISIBLE);
        } else {
            subDivider.setVisibility(View.VISIBLE);
        }

        // button_place is 1-based and service_url is the same bottom button URL the click routes
        // to. The map is built per bind and captured by the click handler.
        HashMap<String, Object> params = new HashMap<>();
        params.put("button_place", (position + 1));
        params.put("service_url", itemBean.getBottomButtonUrl());
        params.put("name", itemBean.getItemName());
        holder.getView(R.id.item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No tracking or navigation happens when the row has no bottom button URL.
                if (!TextUtils.isEmpty(itemBean.getBottomButtonUrl())) {
                    UcModuleHelper.getTracker().tap("service", "click_etc_service")
                            .region("click_etc_service").param(params).track();
                    XRouter.resolve(ContextUtil.get(), itemBean.getBottomButtonUrl()).start(ContextUtil.get());
                }

            }
        });
    }

}
