/*
 * Builds the card adapter from the given cards or the cache, and loads fresh cards for page type
 * 1000 and the last city. A non-empty reply is saved to the cache and then passed to the view. The
 * view's refreshComplete runs from onComplete. Only a tab-visible load also sends the switch-tab
 * request. The two requests are independent, so their replies can arrive in either order.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.contract;

import android.content.Context;

import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.response.BizObjResponse;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.datasource.impl.utils.Cookies;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.api.response.mine.SwithTabActionBean;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.CongigUserCenterAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.utils.UserCenterCache;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the user centre's cards (page type 1000) for the signed-in user, showing the cached ones
 * first, and, when the tab shows, what the tab does then (capacity and guide pop-ups).
 */
public class UserCenterPresenter implements UserCenterContract.Presenter {

    private static final int PAGE_TYPE = 1000;
    /**
     * Only type 0 marks the view refresh as a pull. Type 2 (resume) reloads the cards without the
     * pull flag and without the tab action.
     */
    private static final int TYPE_PULL_OR_CREATE = 0;
    /**
     * Only this type sends the switch-tab request.
     */
    private static final int TYPE_TAB_VISIBLE = 1;

    private final UserCenterContract.View mView;

    public UserCenterPresenter(UserCenterContract.View view) {
        mView = view;
    }

    @Override
    public CongigUserCenterAdapter getConfigAdapter(Context context, List<QueryConfigItem.ConfigItem> list) {
        CongigUserCenterAdapter adapter = new CongigUserCenterAdapter(new ArrayList<>(), context, mView);
        // A null or empty list falls back to the cache, which returns an empty list when nothing
        // was saved, so the adapter is never refreshed with null.
        adapter.refresh(CollectionUtil.isEmpty(list) ? UserCenterCache.getInstance().getConfigItems() : list, false);
        return adapter;
    }

    @Override
    public void loadData(Context context, final int type) {
        Map<String, Number> params = new HashMap<>();
        params.put("pageType", PAGE_TYPE);
        params.put("city", Cookies.getLastCityId());
        UserCenterApi api = UcApi.getNetwork().getService(UserCenterApi.class);
        api.queryConfigItems(params).enqueue(new BizSafeCallback<QueryConfigItem>(context) {
            @Override
            public void onBizSuccess(QueryConfigItem response) {
                // A missing or empty reply leaves both the cache and the shown cards unchanged.
                if (response.getData() == null || CollectionUtil.isEmpty(response.getData().getAppConfigurationItemList())) {
                    return;
                }
                List<QueryConfigItem.ConfigItem> items = response.getData().getAppConfigurationItemList();
                // The reply is cached before the view refresh, so the next getConfigAdapter call
                // without cards shows this reply.
                UserCenterCache.getInstance().saveConfigItems(items);
                mView.refreshConfigView(items, type == TYPE_PULL_OR_CREATE);
            }

            @Override
            public void onComplete(Call<QueryConfigItem> call) {
                super.onComplete(call);
                // Placed in onComplete, so the early return in onBizSuccess does not skip it.
                mView.refreshComplete();
            }
        });
        if (type == TYPE_TAB_VISIBLE) {
            api.switchTabAction(new EmptyRequest()).enqueue(new BizSafeCallback<BizObjResponse<SwithTabActionBean>>(context) {
                @Override
                public void onBizSuccess(BizObjResponse<SwithTabActionBean> response) {
                    // The view gets the reply's data as it is, which may be null.
                    mView.onTabSwithed(response.getData());
                }
            });
        }
    }
}
