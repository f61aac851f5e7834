/*
 * Shows service items as an icon and a name, with an optional text bubble or badge chosen by the
 * item's superscript type. A tap logs an event under the current page name and then opens the
 * item's link. The bubble, the badge and the click listener are all set again on every bind, so a
 * recycled view never keeps the previous item's state.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.ymm.widget.NumberBadger;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.service.view.ServiceActivity;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoreServiceAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {
    private Context mContext;
    /**
     * Used only in the tap log; it stays null until setPageName is called.
     */
    private String pageName;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public MoreServiceAdapter(List data, Context context) {
        super(data, context);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every item uses this one layout, so the view type is ignored.
        return R.layout.verify_mine_more_config_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean itemBean) {
        View bigImage = holder.getView(R.id.rl_big_image);
        ImageView iconView = holder.getImageView(R.id.iv_item_icon);
        TextView hotIcon = holder.getTextView(R.id.hot_icon);
        NumberBadger numBadge = holder.getView(R.id.num_badge);
        TextView title = holder.getTextView(R.id.tv_item_name);
        ImageLoader.with(mContext).load(itemBean.getItemIconUrl()).into(iconView);
        title.setText(itemBean.getItemName());
        //0   不展示
        //1  展示小红点
        //2  展示简单数字
        //3  展示其他文案
        //5  展示更新小红点
        int superscriptType = itemBean.getSuperscriptType();
        // The text bubble appears only for type 3 with non-empty text. Text of up to two
        // characters uses the small background with the layout's padding. Longer text uses the
        // wide background, with 8dp side padding when it is purely ASCII letters and digits (for
        // example "ABC") and 5dp otherwise (for example "A B", which has a space).
        if (superscriptType == 3 && !TextUtils.isEmpty(itemBean.getSuperscriptText())) {
            hotIcon.setVisibility(View.VISIBLE);
            if (itemBean.getSuperscriptText().length() <= 2) {
                hotIcon.setBackgroundResource(R.drawable.bubble_bg2_1);
            } else {
                hotIcon.setBackgroundResource(R.drawable.bubble_bg3_1);
                String regx = "^[A-Za-z0-9]+$";
                Pattern pattern = Pattern.compile(regx);
                Matcher matcher = pattern.matcher(itemBean.getSuperscriptText());
                if (matcher.matches()) {
                    hotIcon.setPadding(ClientUtil.dp2px(mContext, 8), ClientUtil.dp2px(mContext, 2), ClientUtil.dp2px(mContext, 8), ClientUtil.dp2px(mContext, 2));
                } else {
                    hotIcon.setPadding(ClientUtil.dp2px(mContext, 5), ClientUtil.dp2px(mContext, 2), ClientUtil.dp2px(mContext, 5), ClientUtil.dp2px(mContext, 2));
                }
            }
            hotIcon.setText(itemBean.getSuperscriptText());
        } else {
            hotIcon.setVisibility(View.GONE);
        }
        // The badge is set separately from the bubble. Types 1 and 5 show a red dot, and type 3
        // hides the badge even while its bubble shows.
        if (superscriptType == 1 || superscriptType == 5) {
            numBadge.setVisibility(View.VISIBLE);
            numBadge.showRedDot();
        } else if (superscriptType == 2) {
            String superscriptText = itemBean.getSuperscriptText();
            // Type 2 parses the text as a count, for example "12" shows 12. Empty text, or text
            // like "abc" that throws NumberFormatException, leaves 0 and hides the badge; a
            // negative value such as "-3" also hides it.
            int num = 0;
            if (!TextUtils.isEmpty(superscriptText)) {
                try {
                    num = Integer.parseInt(superscriptText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            numBadge.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            numBadge.setBadgerNumber(num);
        } else {
            numBadge.setVisibility(View.GONE);
        }

        // Set on every bind, so the listener refers to the item now bound to this view.
        bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmmLogger.commonLog().page(pageName).elementId(itemBean.getItemElementId()).tap().enqueue();
                // Only this exact link opens ServiceActivity directly; any other query string goes
                // through Router. A null link starts nothing.
                if (itemBean.getJumpLink() == null) {
                    return;
                }
                if (itemBean.getJumpLink().equals("ymm://flutter.servicebox/index?source=usercenter")) {
                    Intent intent = new Intent(mContext, ServiceActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                // Router can return null for a link it cannot handle; nothing is started then.
                Intent intent = Router.route(mContext, Uri.parse(itemBean.getJumpLink()));
                if (intent == null) {
                    return;
                }
                mContext.startActivity(intent);
            }
        });
    }
}
