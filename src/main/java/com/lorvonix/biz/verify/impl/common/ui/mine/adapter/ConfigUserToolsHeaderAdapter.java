/*
 * Binds the tab-area entries at the top of the personal center, giving each cell an icon, a name
 * and a count. A divider is drawn after every cell except the last. The constructor keeps the same
 * list it passes to the base adapter, so the divider check follows that list's current size.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * @Description 个人中心-顶部tab区adapter
 **/
public class ConfigUserToolsHeaderAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {

    private Context context;
    private List<QueryConfigItem.ItemBean> headerItemDataList;
    private String pageName;

    /**
     * The raw List is stored unchecked, so callers must pass ItemBean elements.
     */
    public ConfigUserToolsHeaderAdapter(List headerItemDataList, Context context) {
        super(headerItemDataList, context);
        this.headerItemDataList = headerItemDataList;
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.verify_user_tools_header_item;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QueryConfigItem.ItemBean dataBean) {
        ImageView itemImage = holder.getImageView(R.id.item_image);
        TextView itemDesc = holder.getTextView(R.id.item_desc);
        TextView itemCount = holder.getTextView(R.id.item_count);
        View itemView = holder.getView(R.id.item_view);

        if (!TextUtils.isEmpty(dataBean.getItemIconUrl())) {
            ImageLoader.with(context).load(dataBean.getItemIconUrl()).into(itemImage);
        }

        itemDesc.setText(dataBean.getItemName());

        // postInfo is shown as given, with no parsing or formatting.
        itemCount.setText(dataBean.getPostInfo());

        // The divider is hidden only at the last position; for example, with 4 items, position 3
        // gets no divider.
        if (position == headerItemDataList.size() - 1) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    private long lastClickTime;

    private static final int MIN_CLICK_DELAY = 2000;

    /**
     * Returns true for a click within 2000 ms of the last accepted one. Only accepted clicks
     * update lastClickTime, so a run of fast taps stays blocked until 2 s after the first accepted
     * tap.
     */
    private boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime <= MIN_CLICK_DELAY) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
