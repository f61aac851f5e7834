/*
 * Feeds a recycler list of configured service entries. refresh keeps only entries whose show
 * status is 1 and replaces the adapter contents. getItemLayoutId picks a layout from the page
 * type, and bindData fills each cell with an icon, a name, a text bubble and a badge. Tapping a
 * cell that has a jump link records a tracking event tagged by page type, may report the visit
 * through the network API, and then routes to the link.
 */
package com.lorvonix.biz.verify.impl.common.ui.service.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.response.BaseResponse;
import com.fentadex.ymm.widget.NumberBadger;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.mine.data.VisitUploadRequest;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigServiceAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {
    private static final String TAG = "ConfigServiceAdapter";
    /**
     * Set once in the constructor. Values 3100 and 4100 select the alternate layout and their own
     * click tracking events; any other value uses the default layout and tracks with the item's
     * region id.
     */
    private int pageType;
    private Context mContext;

    public ConfigServiceAdapter(List<QueryConfigItem.ItemBean> list, Context context, int pageType) {
        super(list, context);
        this.pageType = pageType;
        this.mContext = context;
    }

    /**
     * Filters the given list in place, so the caller's list loses every entry whose show status is
     * not 1. A null or empty list returns early and leaves the current contents untouched rather
     * than clearing them.
     */
    public synchronized void refresh(List<QueryConfigItem.ItemBean> list) {
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        for (Iterator<QueryConfigItem.ItemBean> iterator = list.iterator(); iterator.hasNext(); ) {
            QueryConfigItem.ItemBean itemBean = iterator.next();
            if (itemBean.getShowStatus() != 1) {
                iterator.remove();
            }
        }
        // Clearing before adding makes the result a full replacement, not an append.
        clear();
        addItems(list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (pageType == 3100 || pageType == 4100) {
            return R.layout.service_config_grid_item_more;
        } else {
            return R.layout.service_config_grid_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean bean) {
        final ImageView iv_icon = holder.getImageView(R.id.iv_icon);
        final TextView bubble = holder.getTextView(R.id.hot_icon);
        final NumberBadger badger = (NumberBadger) holder.getView(R.id.num_badge);
        final TextView name = holder.getTextView(R.id.tv_name);
        final View container = holder.getView(R.id.container);
        // The click listener below reads this captured item, so each click acts on the entry bound
        // at this position.
        final QueryConfigItem.ItemBean data = getItem(position);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Items without a jump link do nothing on click: no tracking, no visit report and
                // no navigation.
                if (!TextUtils.isEmpty(data.getJumpLink())) {
                    Map<String, String> param = new HashMap<>();
                    param.put("service_id", data.getItemElementId());
                    param.put("service_name", data.getItemName());
                    if (pageType == 3100) {
                        param.put("url", data.getJumpLink());
                        UcModuleHelper.getTracker()
                                .tap("service", "click_service_more_click_item")
                                .region("service_more_click_item")
                                .param(param)
                                .track();
                    } else if (pageType == 4100) {
                        param.put("service_url", data.getJumpLink());
                        UcModuleHelper.getTracker()
                                .tap("service", "click_tools_more_click_item")
                                .region("tools_more_click_item")
                                .param(param)
                                .track();
                    } else {
                        param.put("service_url", data.getJumpLink());
                        UcModuleHelper.getTracker().tap("service", "service_item")
                                .region(data.getItemRegionId())
                                .param(param)
                                .track();
                    }
                    // Only items whose variable flag is the string "1" report the visit, with
                    // group id 0 and the current page type. The report is enqueued before routing,
                    // so navigation does not wait for it.
                    if (TextUtils.equals(data.getVariable(), "1")) {
                        reportVisit(data.getId(), 0, pageType);
                    }
                    XRouter.resolve(mContext, data.getJumpLink()).start(mContext);
                }
            }
        });
        // A blank drawable sized 24 by 24 dp serves as the placeholder while the icon loads.
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setSize(DensityUtil.dip2px(mContext, 24), DensityUtil.dip2px(mContext, 24));
        ImageLoader.with(mContext).load(data.getItemIconUrl()).placeHolder(defaultDrawable).into(iv_icon);
        name.setText(data.getItemName());
        // The text bubble shows only for superscript type 3 with non-empty text; every other case
        // hides it.
        if (data.getSuperscriptType() == 3 && !TextUtils.isEmpty(data.getSuperscriptText())) {
            bubble.setVisibility(View.VISIBLE);
            // Text of up to two characters gets the smaller background and keeps whatever padding
            // the view already has. Longer text gets the wider background and the padding chosen
            // below.
            if (data.getSuperscriptText().length() <= 2) {
                bubble.setBackgroundResource(R.drawable.bubble_bg2_1);
            } else {
                bubble.setBackgroundResource(R.drawable.bubble_bg3_1);
                Pattern p2 = Pattern.compile("^[A-Za-z0-9]+$");
                Matcher m2 = p2.matcher(data.getSuperscriptText());
                // Text made only of ASCII letters and digits, such as "NEW", gets 8 dp horizontal
                // padding. Text with any other character gets 5 dp. Vertical padding is 2 dp
                // either way.
                if (m2.matches()) {
                    bubble.setPadding(ClientUtil.dp2px(mContext, 8), ClientUtil.dp2px(mContext, 2), ClientUtil.dp2px(mContext, 8),
                            ClientUtil.dp2px(mContext, 2));
                } else {
                    bubble.setPadding(ClientUtil.dp2px(mContext, 5), ClientUtil.dp2px(mContext, 2), ClientUtil.dp2px(mContext, 5),
                            ClientUtil.dp2px(mContext, 2));
                }
            }
            bubble.setText(data.getSuperscriptText());
        } else {
            bubble.setVisibility(View.GONE);
        }

        // Type 2 treats the text as a count. "5" shows the badge with 5, while empty, non-numeric
        // or non-positive text leaves num at or below 0 and hides the badge.
        if (data.getSuperscriptType() == 2) {
            String superscriptText = data.getSuperscriptText();
            int num = 0;
            if (!TextUtils.isEmpty(superscriptText)) {
                try {
                    num = Integer.parseInt(superscriptText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            badger.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            badger.setBadgerNumber(num);
        } else if (data.getSuperscriptType() == 1 || data.getSuperscriptType() == 4) {
            badger.setVisibility(View.VISIBLE);
            badger.showRedDot();
        } else {
            badger.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the visit report asynchronously. The success callback body is empty, so the response
     * is ignored.
     */
    private void reportVisit(long id, int groupId, int pageType) {
        UserCenterApi userCenterApi = UcApi.getNetwork().getService(UserCenterApi.class);
        userCenterApi.reportItemsSort(new VisitUploadRequest(id, groupId, pageType)).enqueue(new BizSafeCallback<BaseResponse>(mContext) {
            @Override
            public void onBizSuccess(BaseResponse baseResponse) {
            }
        });
    }

}
