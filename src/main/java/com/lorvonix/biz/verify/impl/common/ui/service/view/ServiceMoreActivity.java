/*
 * Shows the server's configured service cards for one page type. onCreate sets the title from
 * pageType, attaches an empty grid adapter, and asks a ServicePresenter for the data in user or
 * guest mode depending on login. The presenter answers through the ServiceContract.View callbacks.
 */
package com.lorvonix.biz.verify.impl.common.ui.service.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ConfigServiceGridAdapter;
import com.lorvonix.biz.verify.impl.common.ui.service.contract.ServiceContract;
import com.lorvonix.biz.verify.impl.common.ui.service.contract.ServicePresenter;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The more-services page of the service tab: the cards of the page type the opener names in the
 * "pageType" extra (3100 all services, 4100 all tools), each a four-column grid.
 */
public class ServiceMoreActivity extends YmmCompatActivity implements ServiceContract.View {
    private ConfigServiceGridAdapter mAdapter;
    /**
     * Kept in a field because loadServiceMoreData needs it later to refresh the adapter.
     */
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_service_more_activity);
        // Without the extra the type is 0, which gets the general services title, because only
        // 4100 selects the tools title.
        pageType = getIntent().getIntExtra("pageType", 0);
        XwTitlebar titlebar = findViewById(R.id.xwtitle);
        // For example, pageType 4100 shows the tools title; 3100, 0 or any other value shows the
        // general more-services title.
        titlebar.setTitle(getString(pageType == 4100 ? R.string.verify_service_more_tools : R.string.verify_service_more));
        titlebar.setLeftBack(this);
        XRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, so the grid shows nothing until the presenter delivers the
        // cards.
        mAdapter = new ConfigServiceGridAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(mAdapter);
        // The login state decides whether the presenter loads the user's cards or the guest cards.
        boolean isLogin = ApiManager.getImpl(AccountService.class).isLogin(this);
        // The presenter is not kept in a field; its only path back to this page is through the
        // View callbacks.
        new ServicePresenter(this).loadMoreServiceData(this, pageType,
                isLogin ? ServicePresenter.LOAD_MORE_DATA_BY_USER : ServicePresenter.LOAD_MORE_DATA_BY_GUEST);
    }

    @Override
    public void loadServiceMoreData(List<QueryConfigItem.ConfigItem> result) {
        mAdapter.refresh(result, pageType);
    }

    /**
     * Kept empty because this page sets up no refresh state in onCreate that would need to end.
     */
    @Override
    public void refreshComplete() {
    }
}
