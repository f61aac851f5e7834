/*
 * Shows new-car service entries in a RecyclerView built on DefaultRecyclerAdapter. refresh filters
 * a list of config items by show status and login state, then replaces the adapter's contents, and
 * bindData fills each row. The hasLoanCard flag, fixed at construction, picks one row layout for
 * every item: a compact card, or a larger card with title and subtitle. Both cards send a tap
 * event and route to the item's jump link when tapped.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.RoundImageView;
import com.lorvonix.biz.verify.datasource.impl.views.HtmlHelper;
import com.lorvonix.biz.verify.datasource.impl.views.HtmlTextView;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceNewCarAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {
    private final Context mContext;
    /**
     * Chooses the view type for every row: true gives type 2 and the small card, false gives type
     * 1 and the big card.
     */
    private boolean hasLoanCard;

    public ServiceNewCarAdapter(List<QueryConfigItem.ItemBean> data, Context context, boolean hasLoanCard) {
        super(data, context);
        this.mContext = context;
        this.hasLoanCard = hasLoanCard;
    }


    /**
     * Filters the given list in place through its iterator, then makes it the adapter's whole
     * content. The method is synchronized, so two refresh calls on the same adapter run one after
     * the other.
     */
    public synchronized void refresh(List<QueryConfigItem.ItemBean> list) {


        // An empty list returns before clear, so the rows already shown stay in place.
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        Iterator<QueryConfigItem.ItemBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            QueryConfigItem.ItemBean value = iterator.next();

            // Keeps an item only when showStatus is 1 and either the user is logged in or
            // visibleToTourists is non-zero; any other showStatus drops it. For example,
            // showStatus 1 with visibleToTourists 0 stays for a logged-in user but is removed for
            // a guest.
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


        // clear runs before addItems, so the filtered items replace the old ones instead of being
        // appended after them.
        clear();
        addItems(list);
    }

    @Override
    protected int getItemViewType(int position, QueryConfigItem.ItemBean itemDate) {
        // The type depends only on hasLoanCard, so all rows share one layout.
        return hasLoanCard ? 2 : 1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 2 maps to the small card layout; any other value, including 1, gets the big card
        // layout.
        return viewType == 2 ?
                R.layout.service_list_new_small_car_item : R.layout.service_list_new_big_car_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean configItem) {
        // Tracking payload built once per bind and captured by the click listener: the row
        // position as index and the jump link as service_url.
        Map<String, Object> params = new HashMap<>();
        params.put("index", position);
        params.put("service_url", configItem.getJumpLink());

        // Calls this adapter's own getItemViewType, so the branch matches the layout chosen for
        // the row.
        if (getItemViewType(position, configItem) == 2) {
            RoundImageView iv_small_car_frame = (RoundImageView) holder.getView(R.id.img_small_car_frame);
            HtmlTextView tv_small_car_price = (HtmlTextView) holder.getTextView(R.id.text_small_car_price);

            if (!TextUtils.isEmpty(configItem.getBizData())) {
                // A %s marker splits the text into a highlighted part and a plain tail. For
                // example, "99%s per unit" splits into "99" and " per unit"; the first part is
                // wrapped by createSpanHtmlStr with colour #FF5B00, size 10 and the true flag,
                // then the tail is appended unchanged.
                if (configItem.getBizData().contains("%s")) {
                    String mstrArr[] = configItem.getBizData().split("%s");
                    // split drops trailing empty strings, so text ending in %s, such as "99%s",
                    // yields one element and this call sets no price text.
                    if (mstrArr.length > 1) {
                        //html格式 改变颜色和大小
                        String temp = HtmlHelper.createSpanHtmlStr(mstrArr[0], "#FF5B00", 10, true);
                        tv_small_car_price.setHtmlColorSize(temp + mstrArr[1]);
                    }
                } else {
                    tv_small_car_price.setHtmlColorSize(configItem.getBizData());
                }

            } else {
                //没有数值收起
                tv_small_car_price.setVisibility(View.GONE);
            }

            ImageLoader.with(mContext)
                    .load(configItem.getItemIconUrl())
                    .centerCrop()
                    .into(iv_small_car_frame);


            holder.getView(R.id.small_item_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a jump link ignore taps and send no tracking event.
                    if (TextUtils.isEmpty(configItem.getJumpLink())) {
                        return;
                    }
                    if (!TextUtils.isEmpty(configItem.getJumpLink())) {
                        UcModuleHelper.getTracker().tap("service", "click_new_car_service")
                                .region("new_car_service")
                                .param(params)
                                .track();
                        // The small card routes through the context from ContextUtil, while the
                        // big card uses the adapter's mContext.
                        XRouter.resolve(ContextUtil.get(), configItem.getJumpLink()).start(ContextUtil.get());
                    }
                }
            });
        } else {
            // Big card: icon, title, optional subtitle and price, with the icon, subtitle and
            // price views hidden when their field is empty.
            RoundImageView iv_frame = (RoundImageView) holder.getView(R.id.img_big_car_frame);

            TextView tv_title = holder.getTextView(R.id.text_big_car_title);
            TextView tv_label = holder.getTextView(R.id.text_big_car_label);
            HtmlTextView tv_price = (HtmlTextView) holder.getTextView(R.id.text_big_car_price);

            // 图标
            if (!TextUtils.isEmpty(configItem.getItemIconUrl())) {
                ImageLoader.with(mContext)
                        .load(configItem.getItemIconUrl())
                        .centerCrop()
                        .into(iv_frame);
            } else {
                iv_frame.setVisibility(View.GONE);
            }

            //标题
            tv_title.setText(configItem.getItemName());

            //副标题
            if (!TextUtils.isEmpty(configItem.getItemDesc())) {
                tv_label.setVisibility(View.VISIBLE);
                tv_label.setText(configItem.getItemDesc());
            } else {
                tv_label.setVisibility(View.GONE);
            }

            //价格
            if (!TextUtils.isEmpty(configItem.getBizData())) {
                if (configItem.getBizData().contains("%s")) {
                    String mstrArr[] = configItem.getBizData().split("%s");
                    if (mstrArr.length > 1) {
                        //html格式 改变颜色和大小
                        String temp = HtmlHelper.createSpanHtmlStr(mstrArr[0], "#FF5B00", 16, true);
                        tv_price.setHtmlColorSize(temp + mstrArr[1]);
                    }
                } else {
                    tv_price.setHtmlColorSize(configItem.getBizData());
                }
            } else {
                //没有数值收起
                tv_price.setVisibility(View.GONE);
            }


            holder.getView(R.id.big_item_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The big card also tracks and routes only when the jump link is non-empty,
                    // resolving through mContext.
                    if (!TextUtils.isEmpty(configItem.getJumpLink())) {
                        UcModuleHelper.getTracker().tap("service", "click_new_car_service")
                                .region("new_car_service")
                                .param(params)
                                .track();
                        XRouter.resolve(mContext, configItem.getJumpLink()).start(mContext);
                    }

                }
            });
        }
    }
}
