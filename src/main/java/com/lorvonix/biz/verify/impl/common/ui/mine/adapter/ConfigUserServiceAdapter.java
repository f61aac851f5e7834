/*
 * Binds each configured service entry into a grid cell. It loads the entry's icon and name, then
 * shows a text bubble, a red dot or a number badge according to its superscript type, and records
 * exposure and tap events. A click first runs the inherited auth-intercept check. It then either
 * opens ServiceActivity for one fixed link or resolves the link through Router. For a routed
 * type-4 item it clears the type, sends a visit report, and one second later refreshes the list
 * and updates the notification.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.lorvonix.biz.verify.impl.common.ui.service.view.ServiceActivity;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.dimension.scale.ScaleDisplayUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Inherits data handling, context and pageName from ConfigUserCenterToolsAdapter, and overrides
 * only the cell layout and the binding.
 */
public class ConfigUserServiceAdapter extends ConfigUserCenterToolsAdapter {

    public ConfigUserServiceAdapter(Context context, List<QueryConfigItem.ItemBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.verify_mine_config_grid_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean bean) {
        ImageView imageView = holder.getImageView(R.id.img);
        TextView nameView = holder.getTextView(R.id.name);
        TextView hotIcon = holder.getTextView(R.id.hot_icon);
        NumberBadger badgeView = (NumberBadger) holder.getView(R.id.num_badge);

        // The click listener below captures this item object, so the click acts on the entry bound
        // here; the mode-3 bubble text is read from bean instead.
        final QueryConfigItem.ItemBean app = getItem(position);

        if (!TextUtils.isEmpty(app.getItemIconUrl())) {
            ImageLoader.with(context).load(app.getItemIconUrl()).into(imageView);
        }

        nameView.setText(app.getItemName());

        // The superscript type picks the decoration: 3 shows a text bubble, 1 and 4 show a red
        // dot, 2 shows a number badge, and any other value hides the badge.
        int tipMode = app.getSuperscriptType();

        if (tipMode == 3 && !TextUtils.isEmpty(bean.getSuperscriptText())) {
            hotIcon.setVisibility(View.VISIBLE);
            // Text of at most two characters gets the small bubble. Longer text gets the wide
            // bubble, with padding chosen by content: "NEW" matches the letters-and-digits pattern
            // and gets 8dp sides, while text with any other character gets 5dp.
            if (bean.getSuperscriptText().length() <= 2) {
                hotIcon.setBackgroundResource(R.drawable.bubble_bg2_1);
            } else {
                hotIcon.setBackgroundResource(R.drawable.bubble_bg3_1);

                String regex = "^[A-Za-z0-9]+$";
                if (Pattern.compile(regex).matcher(bean.getSuperscriptText()).matches()) {
                    hotIcon.setPadding(ClientUtil.dp2px(context,8), ClientUtil.dp2px(context,2), ClientUtil.dp2px(context,8), ClientUtil.dp2px(context,2));
                } else {
                    hotIcon.setPadding(ClientUtil.dp2px(context,5), ClientUtil.dp2px(context,2), ClientUtil.dp2px(context,5), ClientUtil.dp2px(context,2));
                }
            }
            // Under display scaling the bubble text is pinned at 8sp.
            if (ScaleDisplayUtils.isScaled()){
                hotIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            }
            hotIcon.setText(bean.getSuperscriptText());
        } else {
            // Hidden explicitly because recycled holders may still show a previous item's bubble.
            hotIcon.setVisibility(View.GONE);
        }

        if (tipMode == 1 || tipMode == 4) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.showRedDot();
        } else if (tipMode == 2) {
            // Empty or non-numeric text leaves count at 0, which hides the badge. For example, "5"
            // shows 5, while "abc" logs the exception and hides the badge.
            String postInfo = app.getSuperscriptText();
            int count = 0;
            if (!TextUtils.isEmpty(postInfo)) {
                try {
                    count = Integer.parseInt(postInfo);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            badgeView.setBadgerNumber(count);
        } else {
            badgeView.setVisibility(View.GONE);
        }

        // Exposure is tracked on every bind, so a cell that scrolls back into view is reported
        // again.
        if (!TextUtils.isEmpty(app.getItemExposureId())) {
            UcModuleHelper.getTracker().exposure(pageName, app.getItemExposureId()).region(app.getItemRegionId()).track();
        }

        holder.setClickListener(R.id.root_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(app.getItemElementId())) {
                    UcModuleHelper.getTracker().tap(pageName, app.getItemElementId()).region(app.getItemRegionId()).track();
                }

                // When the intercept dialog is shown, the click ends here with only the tap
                // recorded.
                if (showAuthInterceptDialog(context, app.getAuthInterceptPopUpMsg())) {
                    return;
                }

                if (!TextUtils.isEmpty(app.getJumpLink())) {
                    // This exact link skips Router and opens ServiceActivity directly, without
                    // resetting the tip or reporting a visit.
                    if (TextUtils.equals(app.getJumpLink(), "ymm://flutter.servicebox/index?source=usercenter")) {
                        Intent intent = new Intent(context, ServiceActivity.class);
                        context.startActivity(intent);
                        return;
                    } else {
                        Intent intent = Router.route(context, Uri.parse(app.getJumpLink()));
                        // The reset and the report happen only when Router resolves the link; an
                        // unresolved link does nothing beyond tracking.
                        if (intent != null) {
                            resetTipMode(tipMode, app);

                            reportVisit(app.getItemType(), tipMode);

                            context.startActivity(intent);
                        }
                    }

                }
            }
        });

    }

    /**
     * Only type-4 items send a visit report; a successful response is ignored.
     */
    private void reportVisit(final int type, int tipMode) {
        if (tipMode != 4) {
            return;
        }

        VisitUploadRequest request = new VisitUploadRequest(type);
        UcApi.getNetwork().getService(UserCenterApi.class).reportVisit(request).enqueue(new BizSafeCallback<BaseResponse>(context) {
            @Override
            public void onBizSuccess(BaseResponse response) {
            }
        });
    }

    /**
     * Setting the type to 0 in the bean makes the next bind hide the red dot. The refresh is
     * posted 1000 ms later on the looper of the clicking thread, and then the notification is
     * updated with 0 and false.
     */
    private void resetTipMode(int tipMode, QueryConfigItem.ItemBean app) {
        if (tipMode == 4) {
            app.setSuperscriptType(0);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();

                    NotificationHelper.updateNotification(0 , false);
                }
            }, 1000);
        }
    }
}
