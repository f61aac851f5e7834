/*
 * Renders business service cards from config items; refresh keeps only items whose show status is
 * 1 and replaces the adapter contents. bindData reads the item at the bound position and sets
 * HTML-formatted headline, subhead and button text. It styles the button from an optional colour,
 * hides the divider on the last card and tracks an exposure. The same tracking parameters are
 * reused by two click handlers, on the card body and on the button. Both track a tap and open the
 * button URL or else the jump link.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.xavier.XRouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigServiceBizAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {
    private final Context mContext;

    public ConfigServiceBizAdapter(List<QueryConfigItem.ItemBean> list, Context context) {
        super(list, context);
        this.mContext = context;
    }

    /**
     * Removes hidden items from the passed list itself before clearing and refilling; an empty
     * list returns early without clearing.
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
        clear();
        addItems(list);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.service_list_view_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean data) {
        View ll_content = holder.getView(R.id.ll_content);
        TextView tv_headline = holder.getTextView(R.id.tv_headline);
        TextView tv_subhead =  holder.getTextView(R.id.tv_subhead);
        TextView btn_check =  holder.getTextView(R.id.btn_check);
        View list_divider =  holder.getView(R.id.list_divider);
        // Uses getItem(position) for all fields rather than the data argument.
        QueryConfigItem.ItemBean item = getItem(position);
        // Empty texts skip setText, so a recycled view keeps whatever text it showed before.
        if (!TextUtils.isEmpty(item.getItemName())) {
            tv_headline.setText(Html.fromHtml(item.getItemName()));
        }
        if (!TextUtils.isEmpty(item.getItemDesc())) {
            tv_subhead.setText(Html.fromHtml(item.getItemDesc()));
        }
        if (!TextUtils.isEmpty(item.getBottomButtonText())) {
            btn_check.setText(Html.fromHtml(item.getBottomButtonText()));
        }

        if (!TextUtils.isEmpty(item.getBottomButtonColor())) {
            // Builds a rounded rectangle with an 8 pixel corner radius. The resource colour is set
            // first, so it remains when parseColor throws on an unknown colour name, while a value
            // like "#FF8800" replaces it.
            GradientDrawable statusHintDrawable = new GradientDrawable();
            statusHintDrawable.setShape(GradientDrawable.RECTANGLE);
            statusHintDrawable.setCornerRadius(8);
            statusHintDrawable.setColor(mContext.getResources().getColor(R.color.text_fa871e));
            try {
                statusHintDrawable.setColor(Color.parseColor(item.getBottomButtonColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            btn_check.setBackground(statusHintDrawable);
        }else {
            btn_check.setBackground(mContext.getDrawable(R.drawable.verify_shape_add_license));
        }
        // Only the last card hides its divider; the else branch restores it because views are
        // recycled.
        if (position == getItemCount() - 1) {
            list_divider.setVisibility(View.GONE);
        } else {
            list_divider.setVisibility(View.VISIBLE);
        }
        // One map per bind, shared by the exposure and both click handlers, with the zero-based
        // position as index.
        Map<String, Object> params = new HashMap<>();
        params.put("title", item.getItemName());
        params.put("url", item.getJumpLink());
        params.put("index", position);
        // Tracked on each bind, so a card scrolled back into view is reported again; empty element
        // or region ids fall back to a fixed id.
        UcModuleHelper.getTracker()
                .exposure("service", TextUtils.isEmpty(item.getItemElementId()) ? "biz_card_content_item_exp" : item.getItemElementId())
                .region(TextUtils.isEmpty(item.getItemRegionId()) ? "biz_card_content_item_exp" : item.getItemRegionId())
                .param(params)
                .track();
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UcModuleHelper.getTracker()
                        .tap("service", "biz_card_content_item")
                        .region(TextUtils.isEmpty(item.getItemRegionId()) ? "biz_card_content_item_exp" : item.getItemRegionId())
                        .param(params)
                        .track();
                // The bottom button URL takes precedence over the jump link.
                String targetUrl = null;
                if (!TextUtils.isEmpty(item.getBottomButtonUrl())) {
                    targetUrl = item.getBottomButtonUrl();
                } else if (!TextUtils.isEmpty(item.getJumpLink())) {
                    targetUrl = item.getJumpLink();
                }
                XRouter.resolve(ContextUtil.get(), targetUrl).start(ContextUtil.get());
            }
        });

        // The button click differs from the card click only in the tapped element id; both open
        // the same target.
        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UcModuleHelper.getTracker()
                        .tap("service", "biz_card_content_btn")
                        .region(TextUtils.isEmpty(item.getItemRegionId()) ? "biz_card_content_item_exp" : item.getItemRegionId())
                        .param(params)
                        .track();
                String targetUrl = null;
                if (!TextUtils.isEmpty(item.getBottomButtonUrl())) {
                    targetUrl = item.getBottomButtonUrl();
                } else if (!TextUtils.isEmpty(item.getJumpLink())) {
                    targetUrl = item.getJumpLink();
                }
                XRouter.resolve(ContextUtil.get(), targetUrl).start(ContextUtil.get());
            }
        });
    }
}
