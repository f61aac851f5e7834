/*
 * Binds fuel and energy service entries into a RecyclerView through DefaultRecyclerAdapter.
 * refresh filters items by show status and login state and replaces the content. bindData reads
 * each item's EnergyItem and, from its show type, reveals one of three blocks in the same row: a
 * two-section block, a three-section block or a recommended-station card. The isRight flag, set at
 * construction, tags every exposure and tap event with 01 or 02 and, when true, fixes the visible
 * block's height. Position 0 is tracked under a different area name from the other rows.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.RoundImageView;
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
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

import java.util.Iterator;
import java.util.List;

public class ServiceOilAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {
    private final Context mContext;
    /**
     * Selects the tracking value 01 (true) or 02 (false) and turns on the fixed 107 dp block
     * height.
     */
    private boolean isRight;

    public ServiceOilAdapter(List<QueryConfigItem.ItemBean> data, Context context, boolean right) {
        super(data, context);
        this.mContext = context;
        this.isRight = right;
    }


    /**
     * Same filter as the other service adapters: showStatus must be 1, and guests lose items with
     * visibleToTourists 0. An empty list returns without touching the current rows.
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
        // One layout holds all three blocks; bindData switches their visibility per item.
        return R.layout.service_list_oil_item_new;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final QueryConfigItem.ItemBean configItem) {
        View etc_recommend_container = holder.getView(R.id.etc_recommend_container);
        HtmlTextView recommend_title = (HtmlTextView) holder.getTextView(R.id.recommend_title);
        TextView recommend_label = holder.getTextView(R.id.recommend_label);
        RoundImageView etc_recommend_frame = (RoundImageView) holder.getView(R.id.etc_recommend_frame);
        HtmlTextView recommend_price_text = (HtmlTextView) holder.getTextView(R.id.recommend_price_text);
        TextView recommend_distance = holder.getTextView(R.id.recommend_distance);
        View recommend_distance_container = holder.getView(R.id.recommend_distance_container);

        View etc_two_sections_container = holder.getView(R.id.etc_two_sections_container);
        HtmlTextView two_secton_title = (HtmlTextView) holder.getTextView(R.id.two_secton_title);
        HtmlTextView two_secton_help = (HtmlTextView) holder.getTextView(R.id.two_secton_help);

        View etc_threee_sections_container = holder.getView(R.id.etc_threee_sections_container);
        HtmlTextView threee_secton_title = (HtmlTextView) holder.getTextView(R.id.threee_secton_title);
        HtmlTextView threee_secton_price_text = (HtmlTextView) holder.getTextView(R.id.threee_secton_price_text);
        HtmlTextView threee_secton_help = (HtmlTextView) holder.getTextView(R.id.threee_secton_help);

        View item_divider = holder.getView(R.id.item_divider);

        // Rows without an EnergyItem return here, before any tracking, visibility change or click
        // listener is set up.
        QueryConfigItem.EnergyItem data = configItem.getEnergyItem();

        if (data == null) {
            return;

        }

        // An exposure event is sent on every bind of a row: position 0 reports area1, and any
        // other position reports area2. For example, with isRight false, the row at position 3
        // sends exposure_fill_gas_area2 with the value 02.
        if (position == 0) {
            UcModuleHelper.getTracker().exposure("service", "exposure_fill_gas_area1")
                    .region("fill_gas_area1")
                    .param("exposure_fill_gas", isRight ? "01" : "02")
                    .track();

        } else {
            UcModuleHelper.getTracker().exposure("service", "exposure_fill_gas_area2")
                    .region("fill_gas_area2")
                    .param("exposure_fill_gas", isRight ? "01" : "02")
                    .track();
        }
        // The show type selects exactly one of the three containers to display. TWO_SECTIONS puts
        // the first-level and third-level titles into the two-section block.
        if (TextUtils.equals(data.getShowType(), "TWO_SECTIONS")) {
            etc_recommend_container.setVisibility(View.GONE);
            etc_two_sections_container.setVisibility(View.VISIBLE);
            etc_threee_sections_container.setVisibility(View.GONE);
            two_secton_title.setHtmlColorSize(data.getFirstLevelTitle());
            two_secton_help.setHtmlColorSize(data.getThreeLevelTitle());
            // The row at position 1 gets zero padding on its container.
            if (position == 1) {
                etc_two_sections_container.setPadding(0, 0, 0, 0);
            }
            // The fixed height applies only when isRight is true.
            if (isRight) {
                setFixHeight(etc_two_sections_container);
            }
        } else if (TextUtils.equals(data.getShowType(), "THREE_SECTIONS")) {
            etc_recommend_container.setVisibility(View.GONE);
            etc_two_sections_container.setVisibility(View.GONE);
            etc_threee_sections_container.setVisibility(View.VISIBLE);
            threee_secton_title.setHtmlColorSize(data.getFirstLevelTitle());
            threee_secton_price_text.setHtmlColorSize(data.getSecondLevelTitle());
            threee_secton_help.setHtmlColorSize(data.getThreeLevelTitle());
            if (position == 1) {
                etc_threee_sections_container.setPadding(0, 0, 0, 0);
            }
            if (isRight) {
                setFixHeight(etc_threee_sections_container);
            }
        } else if (TextUtils.equals(data.getShowType(), "RECOMMEND_STATION")) {
            etc_recommend_container.setVisibility(View.VISIBLE);
            etc_two_sections_container.setVisibility(View.GONE);
            etc_threee_sections_container.setVisibility(View.GONE);
            recommend_title.setHtmlColorSize(data.getFirstLevelTitle());
            if (!TextUtils.isEmpty(data.getItemLabel())) {
                recommend_label.setVisibility(View.VISIBLE);
                recommend_label.setText(data.getItemLabel());
            } else {
                recommend_label.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getItemImg())) {
                ImageLoader.with(mContext)
                        .load(data.getItemImg())
                        .centerCrop()
                        .into(etc_recommend_frame);
            } else {
                etc_recommend_frame.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getSecondLevelTitle())) {

                recommend_price_text.setHtmlColorSize(data.getSecondLevelTitle());
            } else {
                recommend_price_text.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getItemDistance())) {
                recommend_distance.setText(data.getItemDistance());
            } else {
                // An empty distance hides its whole container, not only the text view.
                recommend_distance_container.setVisibility(View.GONE);
            }
            if (position == 1) {
                etc_recommend_container.setPadding(0, 0, 0, 0);
            }
            if (isRight) {
                setFixHeight(etc_recommend_container);
            }
        } else {
            etc_recommend_container.setVisibility(View.GONE);
            etc_two_sections_container.setVisibility(View.GONE);
            etc_threee_sections_container.setVisibility(View.GONE);
        }


        // The last row's divider is INVISIBLE rather than GONE, so it still takes up its space but
        // is not drawn.
        if (position == getItemCount() - 1) {
            item_divider.setVisibility(View.INVISIBLE);
        } else {
            item_divider.setVisibility(View.VISIBLE);
        }
        // Taps on rows with an empty jump link do nothing. Otherwise the tap event for area1 or
        // area2 is sent, and then the app routes through the context from ContextUtil.
        holder.getView(R.id.item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(configItem.getJumpLink())) {

                    if (position == 0) {
                        UcModuleHelper.getTracker().tap("service", "click_fill_gas_area1")
                                .region("fill_gas_area1")
                                .param("exposure_fill_gas", isRight ? "01" : "02")
                                .track();
                    } else {
                        UcModuleHelper.getTracker().tap("service", "click_fill_gas_area2")
                                .region("fill_gas_area2")
                                .param("exposure_fill_gas", isRight ? "01" : "02")
                                .track();
                    }

                    XRouter.resolve(ContextUtil.get(), configItem.getJumpLink()).start(ContextUtil.get());
                }
            }
        });
    }


    /**
     * Sets the view's height to 107 dp, converted to pixels with DensityUtil. Only views holding
     * LinearLayout.LayoutParams are changed; any other params are left as they are.
     */
    private void setFixHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) lp;
            lp1.height = DensityUtil.dip2px(mContext, 107);
            // The params are set again so the view picks up the new height on its next layout
            // pass.
            view.setLayoutParams(lp1);
        }

    }
}
