/*
 * Lists plain strings as HTML-formatted rows, each rendered through HtmlTextView.setHtmlColorSize.
 * Every row's text opens the same target, the URL given to the constructor as etcButtonIconUrl,
 * after a tap event is tracked.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvonix.biz.verify.datasource.impl.views.HtmlTextView;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.xavier.XRouter;

import java.util.List;

public class ServiceEtcNotOpenAdapter extends DefaultRecyclerAdapter<String> {

    private final Context mContext;
    /**
     * Single jump target shared by all rows; it is set only in the constructor.
     */
    private String etcButtonIconUrl;

    public ServiceEtcNotOpenAdapter(List<String> objects, Context context, String etcButtonIconUrl) {
        super(objects, context);
        mContext = context;
        this.etcButtonIconUrl = etcButtonIconUrl;
    }

    /**
     * A null or empty list is ignored and the current rows stay; otherwise all rows are cleared
     * and the new strings appended in order.
     */
    public synchronized void refresh(List<String> objects) {
        if (CollectionUtil.isEmpty(objects)) {
            return;
        }
        clear();
        addItems(objects);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.service_list_etc_not_open_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String data) {
        HtmlTextView textView = (HtmlTextView) holder.getTextView(R.id.item_content);
        textView.setHtmlColorSize(data);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty URL the click does nothing at all, not even tracking. Routing
                // resolves and starts with the context from ContextUtil.get() rather than the
                // adapter's stored context.
                if (!TextUtils.isEmpty(etcButtonIconUrl)) {
                    UcModuleHelper.getTracker().tap("service", "click_etc_more")
                            .region("etc_more").param("exposure_etc", "01").track();
                    XRouter.resolve(ContextUtil.get(), etcButtonIconUrl).start(ContextUtil.get());
                }
            }
        });
    }
}
