/*
 * Shows QueryConfigItem.EtcButtons as rows with an optional icon and an optional HTML tip text.
 * refresh swaps in the whole list without filtering. bindData hides whichever part has no data and
 * builds a tracking map, which the row's click handler sends before routing to the button's jump
 * URL.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorvonix.biz.verify.datasource.impl.views.HtmlTextView;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.xavier.XRouter;

import java.util.HashMap;
import java.util.List;

public class ServiceEtcOpenedAccountPayAdapter extends DefaultRecyclerAdapter<QueryConfigItem.EtcButtons> {

    private final Context mContext;

    public ServiceEtcOpenedAccountPayAdapter(List<QueryConfigItem.EtcButtons> objects, Context context) {
        super(objects, context);
        mContext = context;
    }

    /**
     * Null or empty input is ignored, keeping the old rows; any other list fully replaces them,
     * with no per-item filtering.
     */
    public synchronized void refresh(List<QueryConfigItem.EtcButtons> objects) {
        if (CollectionUtil.isEmpty(objects)) {
            return;
        }
        clear();
        addItems(objects);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.service_list_etc_opened_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.EtcButtons data) {
        ImageView imageView = holder.getImageView(R.id.verify_pay_icon);
        HtmlTextView verifyPayTips = (HtmlTextView) holder.getTextView(R.id.verify_tips);
        // Reads the item by position from the adapter's list rather than using the data argument.
        QueryConfigItem.EtcButtons etcButtons = getItem(position);

        // An empty icon URL collapses the icon with GONE, and an empty bottom text does the same
        // for the tip view below.
        if (!TextUtils.isEmpty(etcButtons.getButtonIconUrl())) {
            ImageLoader.with(mContext).load(etcButtons.getButtonIconUrl()).centerCrop().into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(etcButtons.getBottomText())) {
            verifyPayTips.setHtmlColorSize(etcButtons.getBottomText());
        } else {
            verifyPayTips.setVisibility(View.GONE);
        }

        // Built once per bind and captured by the click handler. button_place is 1-based, so the
        // first row reports 1, and name reuses the bottom text, which may be empty.
        HashMap<String, Object> params = new HashMap<>();
        params.put("button_place", position + 1);
        params.put("service_url", etcButtons.getButtonJumpUrl());
        params.put("name", etcButtons.getBottomText());

        holder.getView(R.id.item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tracking and routing need a non-empty jump URL; without one the click is
                // ignored.
                if (!TextUtils.isEmpty(etcButtons.getButtonJumpUrl())) {
                    UcModuleHelper.getTracker().tap("service", "click_etc_button")
                            .region("click_etc_button").param(params).track();
                    XRouter.resolve(ContextUtil.get(), etcButtons.getButtonJumpUrl()).start(ContextUtil.get());
                }

            }
        });
    }
}
