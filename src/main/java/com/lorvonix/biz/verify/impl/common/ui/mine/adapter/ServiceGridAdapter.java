/*
 * Fills a grid of service entries from QueryConfigItem.ItemBean. Each cell has an icon, a name, a
 * text bubble and a number or dot badge, the last two driven by the item's superscript fields.
 * refresh keeps only items with show status 1 and replaces the grid's contents. For items whose
 * variable field is "1", bindData fires an exposure event, and the click handler reports a visit
 * through reportVisit. The click handler also tracks a tap for every item, then opens
 * ServiceMoreActivity for one fixed link or routes any other link through XRouter.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lorvonix.biz.verify.impl.common.ui.service.view.ServiceMoreActivity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceGridAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {

    private final Context mContext;

    public ServiceGridAdapter(List<QueryConfigItem.ItemBean> objects, Context context) {
        super(objects, context);
        mContext = context;
    }

    /**
     * Null or empty input is ignored and the old cells stay. Otherwise rejected items are removed
     * from the given list in place before it replaces the adapter's items.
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
        return R.layout.service_config_grid_item_main;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean data) {
        ImageView imageView = holder.getImageView(R.id.iv_icon);
        TextView hotIcon = holder.getTextView(R.id.hot_icon);
        NumberBadger numBadge = (NumberBadger) holder.getView(R.id.num_badge);
        TextView name = holder.getTextView(R.id.tv_name);
        View container = holder.getView(R.id.container);
        QueryConfigItem.ItemBean item = getItem(position);
        // Shared by the exposure event and the click handler. index and service_url are added only
        // for variable items, and every click puts url into this same map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("service_id", item.getItemElementId());
        params.put("service_name", item.getItemName());

        // Exposure is sent on every bind, so a variable item that is bound again, such as after
        // scrolling back, is reported again.
        if (TextUtils.equals(item.getVariable(), "1")) {
            params.put("index", position);
            params.put("service_url", item.getJumpLink());

            UcModuleHelper.getTracker().exposure("service", "exposure_variable")
                    .region("exposure_variable").param(params).track();

        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.put("url", item.getJumpLink());
                UcModuleHelper.getTracker().tap("service", "click_service_click_item")
                        .region("service_click_item").param(params).track();
                // Only variable items report a visit, passing the fixed element value 1 and dwell
                // time 3000.
                if (TextUtils.equals(item.getVariable(), "1")) {
                    reportVisit(item.getId(), 1, 3000);
                }

                // This one link starts ServiceMoreActivity locally with pageType 3100 instead of
                // routing; any other link, an empty one included, goes to XRouter.
                if (TextUtils.equals(item.getJumpLink(), "ymm://flutter.servicebox/more")) {
                    Intent intent = new Intent(mContext, ServiceMoreActivity.class);
                    intent.putExtra("pageType", 3100);
                    mContext.startActivity(intent);
                } else {
                    XRouter.resolve(mContext, item.getJumpLink()).start(mContext);
                }
            }
        });
        // A 36x36 dp GradientDrawable with nothing else set serves as the placeholder while the
        // icon loads.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(DensityUtil.dip2px(mContext, 36), DensityUtil.dip2px(mContext, 36));
        ImageLoader.with(mContext).load(item.getItemIconUrl())
                .placeHolder(gradientDrawable)
                .into(imageView);
        name.setText(item.getItemName());

        int superscriptType = item.getSuperscriptType();
        // Type 3 with text shows the bubble. Text of at most two characters gets the bubble_bg2_1
        // background; longer text gets bubble_bg3_1, plus 8 dp horizontal padding if it is only
        // ASCII letters and digits and 5 dp otherwise. Example: "NEW" matches and gets 8 dp, while
        // "50%" gets 5 dp.
        if (superscriptType == 3 && !TextUtils.isEmpty(item.getSuperscriptText())) {
            hotIcon.setVisibility(View.VISIBLE);
            if (item.getSuperscriptText().length() <= 2) {
                hotIcon.setBackgroundResource(R.drawable.bubble_bg2_1);
            } else {
                hotIcon.setBackgroundResource(R.drawable.bubble_bg3_1);
                Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
                Matcher matcher = pattern.matcher(item.getSuperscriptText());
                if (matcher.matches()) {
                    hotIcon.setPadding(ClientUtil.dp2px(mContext, 8), ClientUtil.dp2px(mContext, 2), ClientUtil.dp2px(mContext, 8), ClientUtil.dp2px(mContext, 2));
                } else {
                    hotIcon.setPadding(ClientUtil.dp2px(mContext, 5), ClientUtil.dp2px(mContext, 2), ClientUtil.dp2px(mContext, 5), ClientUtil.dp2px(mContext, 2));
                }
            }
            hotIcon.setText(item.getSuperscriptText());
        } else {
            hotIcon.setVisibility(View.GONE);
        }


        // Types 1 and 4 show a red dot and type 2 shows a count; every other type, 3 included,
        // hides the badge. So the bubble and the badge are never both visible.
        if (superscriptType == 1 || superscriptType == 4) {
            numBadge.setVisibility(View.VISIBLE);
            numBadge.showRedDot();
        } else if (superscriptType == 2) {
            String superscriptText = item.getSuperscriptText();

            // The count stays 0 when the text is empty or not an integer, for example "9+". A
            // count of 0 or less hides the badge, while "12" shows 12.
            int numCount = 0;
            if (!TextUtils.isEmpty(superscriptText)) {
                try {
                    numCount = Integer.parseInt(superscriptText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            numBadge.setVisibility(numCount > 0 ? View.VISIBLE : View.GONE);
            numBadge.setBadgerNumber(numCount);
        } else {
            numBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a VisitUploadRequest built from the item id, element and dwell time through
     * UserCenterApi.reportItemsSort asynchronously. The success callback ignores the response, so
     * the result never changes the grid.
     */
    private void reportVisit(long id, int element, int dwellTime) {
        ((UserCenterApi) UcApi.getNetwork().getService(UserCenterApi.class))
                .reportItemsSort(new VisitUploadRequest(id, element, dwellTime))
                .enqueue(new BizSafeCallback<BaseResponse>(mContext) {
                    @Override
                    public void onBizSuccess(BaseResponse response) {

                    }
                });

    }

}
