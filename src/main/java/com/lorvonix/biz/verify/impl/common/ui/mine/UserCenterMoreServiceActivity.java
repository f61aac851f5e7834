/*
 * Displays a four-column grid of services for one group, fed in one of two ways chosen in
 * onCreate. When the intent carries a group id, a MyServiceAdapter is attached and filled
 * asynchronously by getUserCenterMyOrderMoreInfo. Otherwise the parceled item list, minus some
 * item types, goes straight into a MoreServiceAdapter. The two buildIntent overloads produce these
 * two launch forms, and the title comes from the group name in both. A page view is logged
 * whichever path runs.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.lorvonix.biz.maintab.MaintabService;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.MoreServiceAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.MyServiceAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.data.UserCenterMoreServiceRequest;
import com.lorvonix.biz.verify.impl.common.ui.mine.data.UserCenterMyServiceInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 各项服务更多/我的服务更多详情页
 */
public class UserCenterMoreServiceActivity extends CommonActivity {
    private MyServiceAdapter mAdapter;
    public static final String pageName = "user_center_subpage";

    /**
     * Launch form for an already loaded list; with no groupId extra, onCreate falls to the list
     * branch.
     */
    public static Intent buildIntent(Context context, String groupName, ArrayList<QueryConfigItem.ItemBean> list) {
        Intent intent = new Intent(context, UserCenterMoreServiceActivity.class);
        intent.putExtra("groupName", groupName);
        intent.putParcelableArrayListExtra("parcelable", list);
        return intent;
    }

    /**
     * Launch form that makes onCreate fetch the items by group code.
     */
    public static Intent buildIntent(Context context, String groupCode, String groupName) {
        Intent intent = new Intent(context, UserCenterMoreServiceActivity.class);
        intent.putExtra("groupId", groupCode);
        intent.putExtra("groupName", groupName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_mine_more_service);

        // Either extra may be null, depending on which buildIntent made the intent.
        String groupCode = getIntent().getStringExtra("groupId");
        String groupName = getIntent().getStringExtra("groupName");
        XwTitlebar titlebar = findViewById(R.id.xwtitle);
        titlebar.setTitle(groupName);
        titlebar.setLeftBack(this);
        RecyclerView moreServiceRv = findViewById(R.id.user_center_more_order_rv);
        moreServiceRv.setLayoutManager(new GridLayoutManager(this.getActivity(), 4));
        ArrayList<QueryConfigItem.ItemBean> itemList = getIntent().getParcelableArrayListExtra("parcelable");
        // A group id wins over a parceled list. If neither is present, the grid stays without an
        // adapter and only the page view is logged. The id must be a decimal integer string for
        // parseInt to succeed.
        if (!TextUtils.isEmpty(groupCode)) {
            mAdapter = new MyServiceAdapter(this);
            mAdapter.setPageName(pageName);
            moreServiceRv.setAdapter(mAdapter);
            getUserCenterMyOrderMoreInfo(Integer.parseInt(groupCode));
        } else if (CollectionUtil.isNotEmpty(itemList)) {
            // Removes items of types 401, 402 and 403 through the iterator, which avoids a
            // ConcurrentModificationException while filtering in place.
            Iterator<QueryConfigItem.ItemBean> i = itemList.iterator();
            while (i.hasNext()) {
                QueryConfigItem.ItemBean itemBean = i.next();
                if (itemBean.getItemType() == 401 || itemBean.getItemType() == 402 || itemBean.getItemType() == 403) {
                    i.remove();
                }
            }
            // The adapter starts empty and receives the filtered items through addItems after it
            // is attached.
            MoreServiceAdapter moreServiceAdapter = new MoreServiceAdapter(new ArrayList<>(), this);
            moreServiceAdapter.setPageName(pageName);
            moreServiceRv.setAdapter(moreServiceAdapter);
            moreServiceAdapter.addItems(itemList);
        }
        YmmLogger.commonLog()
                .page(pageName)
                .elementPageView()
                .view()
                .enqueue();
    }

    /**
     * Builds the request from the group code plus fixed filter values, then shows loading until
     * the call completes.
     */
    private void getUserCenterMyOrderMoreInfo(int groupCode) {
        UserCenterMoreServiceRequest request = new UserCenterMoreServiceRequest();
        request.setGroupCode(groupCode);
        UserCenterMoreServiceRequest.FilterParams filterParams = new UserCenterMoreServiceRequest.FilterParams();
        filterParams.setRate("2");
        // The remove-order-tab flag is set only when the main tab service reports that orders show
        // in the main tab.
        if (ApiManager.getImpl(MaintabService.class).willShowOrderInMainTab()) {
            filterParams.setRemoveOrderTab("1");
        }
        request.setFilterParams(filterParams);
        showLoading();
        UcApi.getNetwork().getService(UserCenterApi.class)
                .getUserCenterMyOrderMoreInfo(request)
                .enqueue(new BizSafeCallback<UserCenterMyServiceInfo>(this) {

                    @Override
                    public void onBizSuccess(UserCenterMyServiceInfo data) {
                        // A null body or an empty item list leaves the grid as it was.
                        if (data == null) {
                            return;
                        }
                        List<UserCenterMyServiceInfo.OrderMoreInfo> list = data.getItemList();
                        if (CollectionUtil.isNotEmpty(list) && mAdapter != null) {
                            mAdapter.loadData(list);
                        }
                    }

                    @Override
                    public void onComplete(Call<UserCenterMyServiceInfo> call) {
                        // Hides the indicator shown before enqueue; this is kept out of
                        // onBizSuccess, which returns early on a null body.
                        super.onComplete(call);
                        UserCenterMoreServiceActivity.this.hideLoading();
                    }
                });
    }
}
