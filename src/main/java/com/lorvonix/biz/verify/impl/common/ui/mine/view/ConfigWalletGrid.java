/*
 * A variant of ConfigUserToolsView whose only change is the adapter it returns from the overridden
 * getAdapter hook, which here is ConfigUserWalletAdapter.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ConfigUserCenterToolsAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ConfigUserWalletAdapter;

import java.util.List;

public class ConfigWalletGrid extends ConfigUserToolsView {

    public ConfigWalletGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the service grid, this passes showTitle through, so the wallet adapter gets the flag
     * along with the context and items.
     */
    @Override
    protected ConfigUserCenterToolsAdapter getAdapter(List<QueryConfigItem.ItemBean> datas, boolean showTitle) {
        return new ConfigUserWalletAdapter(getContext(), datas, showTitle);
    }
}
