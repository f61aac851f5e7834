/*
 * Binds finance entries into a RecyclerView using DefaultRecyclerAdapter. refresh applies the same
 * show-status and guest-visibility filter as the other service adapters before replacing the
 * content. bindData shows each item's name, status text, an optional coupon bubble and a subtitle.
 * Every row routes to the single jump link passed to the constructor, not to a per-item link, and
 * records a tap event carrying the item's loan status.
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
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.xavier.XRouter;

import java.util.Iterator;
import java.util.List;

public class ServiceNewLoanAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {
    private final Context mContext;
    /**
     * One destination shared by all rows; when it is empty, tapping any row does nothing.
     */
    private String jumpLink;

    public ServiceNewLoanAdapter(List<QueryConfigItem.ItemBean> data, Context context, String jumpLink) {
        super(data, context);
        this.mContext = context;
        this.jumpLink = jumpLink;
    }

    /**
     * Keeps items with showStatus 1, and for guests drops those with visibleToTourists 0. An empty
     * list returns early and leaves the existing rows. The given list is filtered in place and
     * then replaces the adapter content.
     */
    public synchronized void refresh(List<QueryConfigItem.ItemBean> list) {

        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        Iterator<QueryConfigItem.ItemBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            QueryConfigItem.ItemBean value = iterator.next();

            if (value.getShowStatus() == 1) {
                if (ApiManager.getImpl(AccountService.class).isLogin(mContext)) {
                    continue;
                } else {
                    // 游客不显示
                    if (value.getVisibleToTourists() == 0) {
                        iterator.remove();
                    }
                }
            } else {
                iterator.remove();
            }
        }


        clear();
        addItems(list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // A single layout serves every row, so every row gets the same view type.
        return R.layout.service_list_loan_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean itemDate) {


        TextView tv_loan_title = holder.getTextView(R.id.loan_title);
        TextView tv_loan_status = holder.getTextView(R.id.loan_status);
        ImageView iv_loan_bubble = holder.getImageView(R.id.loan_bubble);
        TextView tv_loan_instructions = holder.getTextView(R.id.loan_instructions);
        // The row is read again with getItem(position) instead of the itemDate argument; this
        // final local is what the click listener captures.
        final QueryConfigItem.ItemBean data = getItem(position);

        tv_loan_title.setText(data.getItemName());

        // The status text, enabled state and bubble all depend on bizData; with no bizData, both
        // the status and the bubble are hidden.
        if (!TextUtils.isEmpty(data.getBizData())) {
            tv_loan_status.setText(data.getBizData());

            // CREDIT_FROZEN disables the title and status views, and any other status enables
            // them, so a reused row does not keep an earlier disabled state.
            if (TextUtils.equals(data.getSmallLoanStatus(), "CREDIT_FROZEN")) {
                tv_loan_title.setEnabled(false);
                tv_loan_status.setEnabled(false);
            } else {
                tv_loan_title.setEnabled(true);
                tv_loan_status.setEnabled(true);
            }


            // The bubble is shown only for COUPON_USABLE, and its image comes from the item's icon
            // URL.
            if (TextUtils.equals(data.getSmallLoanStatus(), "COUPON_USABLE")) {
                iv_loan_bubble.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext)
                        .load(data.getItemIconUrl())
                        .into(iv_loan_bubble);
            } else {
                iv_loan_bubble.setVisibility(View.GONE);
            }

        } else {
            tv_loan_status.setVisibility(View.GONE);
            iv_loan_bubble.setVisibility(View.GONE);
        }

        // 副标题
        if (!TextUtils.isEmpty(data.getItemDesc())) {
            tv_loan_instructions.setText(data.getItemDesc());
        } else {
            tv_loan_instructions.setVisibility(View.GONE);
        }

        holder.getView(R.id.item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap event records the item's smallLoanStatus under the key name before
                // routing to the shared link.
                if (!TextUtils.isEmpty(jumpLink)) {
                    UcModuleHelper.getTracker().tap("service", "click_finance")
                            .region("finance")
                            .param("name", data.getSmallLoanStatus())
                            .track();
                    XRouter.resolve(ContextUtil.get(), jumpLink).start(ContextUtil.get());
                }
            }
        });
    }
}
