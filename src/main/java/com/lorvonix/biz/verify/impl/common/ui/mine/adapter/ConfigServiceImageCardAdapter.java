/*
 * Shows a list of image cards, each a rounded picture that opens its jump link when tapped.
 * refresh filters items by show status and login state. bindData loads the picture and attaches a
 * click listener that tracks the tap and routes through XRouter.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
import com.lorvonix.lib.util.client.AppClientUtil;
import com.lorvonix.lib.xavier.XRouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigServiceImageCardAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {
    private final Context mContext;

    public ConfigServiceImageCardAdapter(List mData, Context context) {
        super(mData, context);
        mContext = context;
    }

    /**
     * Keeps an item only when its showStatus is 1 and either the user is logged in or
     * visibleToTourists is non-zero; all other items are removed from the caller's list in place.
     * An empty list returns without touching the current items.
     */
    public synchronized void refresh(List<QueryConfigItem.ItemBean> data) {
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        Iterator<QueryConfigItem.ItemBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            QueryConfigItem.ItemBean item = iterator.next();

            if (item.getShowStatus() == 1) {
                AccountService accountService = ApiManager.getImpl(AccountService.class);
                if (accountService.isLogin(mContext) || item.getVisibleToTourists() != 0) {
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
        return R.layout.service_image_config_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean item) {
        ImageView image = holder.getImageView(R.id.iv_picture);
        View containerView = holder.getView(R.id.containers);

        QueryConfigItem.ItemBean data = getItem(position);

        // AppClientUtil.isHCBApp picks which placeholder logo is used, and the loaded picture is
        // drawn with a corner rounding of 8.
        ImageLoader.with(mContext).load(data.getItemIconUrl()).placeHolder(AppClientUtil.isHCBApp(mContext) ? R.drawable.service_logo_hcb : R.drawable.service_logo_ymm).round(8).into(image);
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card without a jump link does nothing on tap, not even tracking.
                if (TextUtils.isEmpty(data.getJumpLink())) {
                    return;
                }
                Map<String, Object> param = new HashMap<>();
                param.put("card_title", data.getItemName());
                param.put("action_url", data.getJumpLink());
                // The item's element id is used as the tap name when present, otherwise
                // "image_card_action".
                UcModuleHelper.getTracker().tap("service", TextUtils.isEmpty(data.getItemElementId()) ? "image_card_action" : data.getItemElementId())
                        .param(param).track();

                // Routing uses the context from ContextUtil.get() rather than the adapter's own
                // context.
                XRouter.resolve(ContextUtil.get(), data.getJumpLink()).start(ContextUtil.get());
            }
        });
    }
}
