/*
 * A variant of ConfigUserToolsView whose only change is the adapter it returns from the overridden
 * getAdapter hook, which here is ConfigUserServiceAdapter.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ConfigUserCenterToolsAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ConfigUserServiceAdapter;

import java.util.List;

public class ConfigServiceGrid extends ConfigUserToolsView {

    public ConfigServiceGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The showTitle flag is ignored; the service adapter is built from just the context and the
     * item list.
     */
    @Override
    protected ConfigUserCenterToolsAdapter getAdapter(List<QueryConfigItem.ItemBean> datas, boolean showTitle) {
        return new ConfigUserServiceAdapter(getContext(), datas);
    }
}
