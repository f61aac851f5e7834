/*
 * Binds the service-grid cells: each one shows an icon, a name, an optional text bubble, and a
 * red-dot or number badge chosen by the item's superscript type. A tap tracks the click, routes to
 * the item's jump link and may clear the badge. refresh filters the list before anything is bound.
 * On a tap, the click listener reads the superscript type, resetTipMode clears it on the item and
 * schedules a redraw one second later, and reportVisit sends a visit report only when the old type
 * was 4. All of them work on the same item object held in the adapter's list, which is how the
 * cleared badge disappears on the next bind.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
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
import com.lorvonix.biz.verify.impl.common.ui.mine.utils.NotificationHelper;
import com.lorvonix.biz.verify.impl.common.ui.service.view.ServiceMoreActivity;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.componentcore.ApiManager;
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

/**
 * 服务宫格条目
 */
public class ConfigServiceGridAdapterNew extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {
    private final Context mContext;

    public ConfigServiceGridAdapterNew(List mData, Context context) {
        super(mData, context);
        mContext = context;
    }

    /**
     * Keeps an item only when its showStatus is 1 and either the account service reports the user
     * as logged in or the item's visibleToTourists is non-zero. Other items are removed from the
     * caller's list in place. For a logged-out user, an item with showStatus 1 and
     * visibleToTourists 0 is dropped. An empty list returns without clearing the current items.
     */
    public synchronized void refresh(List<QueryConfigItem.ItemBean> data) {
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        Iterator<QueryConfigItem.ItemBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            QueryConfigItem.ItemBean itemBean = iterator.next();

            if (itemBean.getShowStatus() == 1) {
                AccountService accountService = ApiManager.getImpl(AccountService.class);
                if (accountService.isLogin(mContext) || itemBean.getVisibleToTourists() != 0) {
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
        return R.layout.service_config_grid_item_new;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean item) {
        ImageView iconIv = holder.getImageView(R.id.iv_icon);
        TextView mTipIcon = holder.getTextView(R.id.hot_icon);
        NumberBadger mNumBadge = (NumberBadger) holder.getView(R.id.num_badge);
        TextView titleTv = holder.getTextView(R.id.tv_name);
        View containerView = holder.getView(R.id.container);

        // The item is fetched by position and captured by the click listener, which later reads
        // and changes it.
        QueryConfigItem.ItemBean data = getItem(position);
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                param.put("service_id", data.getItemElementId());
                param.put("service_name", data.getItemName());
                param.put("service_url", data.getJumpLink());
                // The tap event carries a region only when the item has a region id; both branches
                // send the same id, name and link params.
                if (!TextUtils.isEmpty(data.getItemRegionId())) {
                    UcModuleHelper.getTracker().tap("service", "service_item")
                            .region(data.getItemRegionId())
                            .param(param)
                            .track();
                } else {
                    UcModuleHelper.getTracker().tap("service", "service_item")
                            .param(param).track();
                }

                // The type is read before resetTipMode sets it to 0, so reportVisit still receives
                // the old value. If it were read afterwards, reportVisit would see 0 and never
                // send the report.
                int tipMode = data.getSuperscriptType();
                resetTipMode(tipMode, data);
                reportVisit(data.getItemType(), tipMode);

                // This one link opens ServiceMoreActivity directly; every other link goes through
                // XRouter.
                if (TextUtils.equals(data.getJumpLink(), "ymm://flutter.servicebox/more")) {
                    Intent intent = new Intent(mContext, ServiceMoreActivity.class);
                    mContext.startActivity(intent);
                } else {
                    XRouter.resolve(mContext, data.getJumpLink()).start(mContext);
                }
            }
        });
        // An empty 36dp square drawable keeps the icon's space while the image loads.
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setSize(DensityUtil.dip2px(mContext, 36), DensityUtil.dip2px(mContext, 36));
        ImageLoader.with(mContext)
                .load(data.getItemIconUrl())
                .placeHolder(placeholder)
                .into(iconIv);
        titleTv.setText(data.getItemName());
        int superscriptType = data.getSuperscriptType();
        // Type 3 with non-empty text shows the text bubble. Text of at most two characters uses
        // the small bubble. Longer text uses the wide bubble, with 8dp side padding when it is
        // only ASCII letters and digits, such as "HOT5", and 5dp otherwise, such as for Chinese
        // text.
        if (superscriptType == 3 && !TextUtils.isEmpty(data.getSuperscriptText())) {
            mTipIcon.setVisibility(View.VISIBLE);
            if (data.getSuperscriptText().length() <= 2
            ) {
                mTipIcon.setBackgroundResource(R.drawable.bubble_bg2_1);
            } else {
                mTipIcon.setBackgroundResource(R.drawable.bubble_bg3_1);
                String regex = "^[A-Za-z0-9]+$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(data.getSuperscriptText());
                if (matcher.matches()) {//英文数字 占用比较少的位数
                    mTipIcon.setPadding(ClientUtil.dp2px(mContext, 8),
                            ClientUtil.dp2px(mContext, 2),
                            ClientUtil.dp2px(mContext, 8),
                            ClientUtil.dp2px(mContext, 2));
                } else {
                    mTipIcon.setPadding(ClientUtil.dp2px(mContext, 5),
                            ClientUtil.dp2px(mContext, 2),
                            ClientUtil.dp2px(mContext, 5),
                            ClientUtil.dp2px(mContext, 2));
                }
            }
            mTipIcon.setText(data.getSuperscriptText());
        } else {
            mTipIcon.setVisibility(View.GONE);
        }
        // Types 1 and 4 show a plain red dot. Type 2 shows a number parsed from the superscript
        // text, where empty or non-numeric text counts as 0 and a value of 0 or less hides the
        // badge. So "7" shows 7, while "abc" or "-1" hides it. Any other type hides the badge.
        if (superscriptType == 1 || superscriptType == 4) {
            mNumBadge.setVisibility(View.VISIBLE);
            mNumBadge.showRedDot();
        } else {
            if (superscriptType == 2) {
                int number;
                String text = data.getSuperscriptText();
                if (!TextUtils.isEmpty(text)) {
                    try {
                        number = Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        number = 0;
                        e.printStackTrace();
                    }
                } else {
                    number = 0;
                }
                mNumBadge.setVisibility(number <= 0 ? View.GONE : View.VISIBLE);
                mNumBadge.setBadgerNumber(number);
            } else {
                mNumBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only an old superscript type of 4 sends the request; its success callback is empty, so the
     * response is not used.
     */
    private void reportVisit(int itemType, int superscriptType) {
        if (superscriptType != 4) {
            return;
        }
        UcApi.getNetwork()
                .getService(UserCenterApi.class)
                .reportVisit(new VisitUploadRequest(itemType))
                .enqueue(new BizSafeCallback<BaseResponse>(mContext) {
                    @Override
                    public void onBizSuccess(BaseResponse result) {

                    }
                });


    }

    /**
     * For type 4, the item's superscript type is set to 0 at once, but the grid is redrawn only
     * after a 1000 ms delay, posted through a Handler on the calling thread's looper. The red dot
     * therefore stays visible for about a second after the tap.
     * NotificationHelper.updateNotification is called with 0 and false at that same moment.
     */
    private void resetTipMode(int oldTipMode, QueryConfigItem.ItemBean item) {
        if (oldTipMode == 4) {
            item.setSuperscriptType(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    NotificationHelper.updateNotification(0, false);
                }
            }, 1000);
        }
    }
}
