/*
 * Builds and drives a service page: onCreateView creates a ServicePresenter, styles the title bar
 * by app flavor and tab placement, sets up the main list, and asks the presenter for data tagged
 * with a reason and the login state. Data arrives through refreshGridCallLayout, which hands the
 * config items to the header and list adapters. The load*Layout methods bind a single card of each
 * kind to a given view holder and config item, attaching tracking and routing to its clicks. The
 * isInCurrentFragment flag is set by initView and onTabVisible and gates page-view tracking,
 * banner visibility and the navigation overlay in onPause and onResume. initMillis, recorded in
 * onCreate, is the base for the duration and launch reports sent from onResume.
 */
package com.lorvonix.biz.verify.impl.common.ui.service.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonObject;
import com.mb.framework.MBModule;
import com.mb.lib.bridge.service.INativeInvokeBridgeService;
import com.solnorix.phantom.plugin.amap.service.bean.navi.model.MBAMapNaviState;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.lorvonix.biz.maintab.IMainTabFragment;
import com.lorvonix.biz.maintab.MaintabService;
import com.lorvonix.biz.statusbar.IFragmentStatusbar;
import com.lorvonix.biz.verify.datasource.impl.monitor.UcMonitor;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.biz.verify.datasource.impl.views.HtmlTextView;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.PluginTabFragment;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.CommunityAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ConfigServiceBizAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ConfigServiceGridAdapterNew;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ConfigServiceImageCardAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.CongigServiceHeaderAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.CongigServiceHeaderAdapterNew;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.SecondListAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ServiceEtcNotOpenAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ServiceEtcOpenedAccountPayAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ServiceEtcOpenedAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ServiceGridAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ServiceNewCarAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ServiceNewLoanAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ServiceOilAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ServiceToolsAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ServicesAdapter;
import com.lorvonix.biz.verify.impl.common.ui.service.adapter.ConfigServiceCallAdapter;
import com.lorvonix.biz.verify.impl.common.ui.service.contract.ServiceContract;
import com.lorvonix.biz.verify.impl.common.ui.service.contract.ServicePresenter;
import com.lorvonix.biz.verify.impl.common.ui.service.data.NaviShows;
import com.lorvonix.biz.verify.impl.common.utils.ConfigUtil;
import com.lorvonix.biz.verify.impl.common.utils.PluginUtil;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.advert.data.AdvertParams;
import com.lorvonix.lib.advert.view.banner.AdvertisementBanner;
import com.lorvonix.lib.common_service.launch.AppLaunchTimeService;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonSwipeRefreshLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.NoScrollGridView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AppClientUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.tracker.service.pub.MonitorEvent;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.util.JsonUtils;
import com.lorvonix.lib.xavier.XRouter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFragment extends PluginTabFragment
        implements View.OnClickListener, IMainTabFragment, IFragmentStatusbar,
        ServiceContract.ConfigView, ServiceContract.View, IPage {
    /**
     * Log tag used by every Ymmlog call in this class.
     */
    private static final String TAG = "ServiceFragment";
    private LinearLayout mllScanQrCode;
    private LinearLayout mllCustomerService;
    private LinearLayout mLlTitle;
    private TextView mTvTitle;
    /**
     * Strip above the title bar; initView shows it and colors it only in the tab-placement style.
     */
    private TextView frameMask;
    private XRecyclerView mRecyclerView;
    private ImageView mImageView;
    private AdvertisementBanner adBanner;
    /**
     * Null until onCreateView runs, which is why loadData checks it before every call.
     */
    private ServiceContract.Presenter mPresenter;
    private CommonSwipeRefreshLayout mCommonSwipeRefreshLayout;

    /**
     * Route started when the scan entry in the title bar is tapped.
     */
    private static final String QRCODE_URL = "wlqq://activity/rich_scan?qrCodeLink=wlqq%3a%2f%2factivity%2fidentity_code";
    /**
     * Customer-service route used when the web server base URL matches the www host marker or no
     * known marker at all.
     */
    private static final String CUSTOMER_SERVICE_URL = "ymm://im/customerservice?user_id=600608457610864272&scene=53DE5607";
    /**
     * Customer-service route chosen by onClick when the web server base URL contains the dev host
     * marker.
     */
    private static final String CUSTOMER_SERVICE_URL_DEV = "ymm://im/customerservice?user_id=9289918188&scene=C31F53B5";
    /**
     * Customer-service route chosen by onClick when the web server base URL contains the qa host
     * marker.
     */
    private static final String CUSTOMER_SERVICE_URL_QA = "ymm://im/customerservice?user_id=215842931&scene=881767B3";
    /**
     * Read from the "ServiceActivity" argument in initView; when true, the tab-placement title
     * style and grid strip are not used.
     */
    private boolean fromServiceActivity;
    /**
     * Created only in the new layout (ConfigUtil.isServicePageFixNew true), as the adapter of the
     * nested header list; otherwise stays null.
     */
    private CongigServiceHeaderAdapterNew headerAdapter;
    /**
     * Created only in the new layout as the adapter of the two-column staggered grid;
     * refreshGridCallLayout null-checks it.
     */
    private ServicesAdapter mServicesAdapter;
    /**
     * Created only in the old single-column layout; stays null when the new layout is used.
     */
    private CongigServiceHeaderAdapter mPrevioutAdapter;
    /**
     * True while the page is the one shown; onPause and onResume do their tracking, banner and
     * navigation work only when it is set.
     */
    private boolean isInCurrentFragment = false;

    /**
     * Guards the launch monitor in onResume so it is sent at most once per fragment instance.
     */
    private boolean isReportLanuch = false;
    /**
     * Armed in initView and cleared by the first onResume, so the page duration gauge is reported
     * once.
     */
    private boolean isCurrentClientReport = false;
    /**
     * Wall-clock time at onCreate; onResume subtracts it from the current time to get the duration
     * and launch cost.
     */
    private long initMillis;
    /**
     * Page name passed to every tracker call, to the ad banner and returned by getPageAlias.
     */
    private static final String PAGE_NAME = "service";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before the view is built, so the durations reported in onResume include inflation
        // and the first data request.
        initMillis = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Ymmlog.i(TAG, "onCreateView");
        mPresenter = new ServicePresenter(this, this);
        // Inflates through the outer inflater rather than the inflater passed in, and builds the
        // views before the first load so the adapters exist when data comes back.
        LayoutInflater cloneInXLayout = getOutterInflater();
        View outterView = cloneInXLayout.inflate(R.layout.verify_service_fragment, container, false);
        initView(outterView);
        loadData("load_data_on_create");
        return outterView;
    }

    /**
     * Safe to call before the view exists: with no title layout yet it does nothing.
     */
    public void setTitleHide(boolean hide) {
        if (mLlTitle != null) {
            mLlTitle.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setTabParam(String tabParam) {

    }

    /**
     * Both branches make the same presenter call and differ only in the third argument. For
     * example, a pull-to-refresh by a logged-in user becomes loadServiceData(context,
     * "load_data_by_refresh", "load_data_by_user"), and the same refresh as a guest passes
     * "load_data_by_guest".
     */
    private void loadData(String reason) {
        // Login state is read fresh on every call, so a user who logs in between refreshes gets
        // the user tag on the next load.
        boolean isLogin = ApiManager.getImpl(AccountService.class).isLogin(getOutterContext());
        if (isLogin) {
            Ymmlog.i(TAG, "loadDataByUser--->" + reason);
            if (mPresenter != null) {
                mPresenter.loadServiceData(getOutterContext(), reason, "load_data_by_user");
            }
        } else {
            Ymmlog.i(TAG, "loadDataByGuest--->" + reason);
            if (mPresenter != null) {
                mPresenter.loadServiceData(getOutterContext(), reason, "load_data_by_guest");
            }
        }
    }

    /**
     * Wires the title bar, the refresh handler, the footer and the recycler; its branches decide
     * which adapters exist for the life of the fragment.
     */
    private void initView(View view) {
        Ymmlog.i(TAG, "initView--->start");
        mLlTitle = view.findViewById(R.id.ll_title);
        mTvTitle = view.findViewById(R.id.tv_title);
        frameMask = view.findViewById(R.id.tv_frame_mask);
        mCommonSwipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Pulling down the refresh layout calls loadData through the inner PtrHandler.
        mCommonSwipeRefreshLayout.setPtrHandler(new PtrHandler());
        mllScanQrCode = view.findViewById(R.id.ll_scan_qrcode);
        mllScanQrCode.setOnClickListener(this);
        mllCustomerService = view.findViewById(R.id.ll_service);
        mllCustomerService.setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // The footer is inflated without a parent, so it gets no layout params from the XML and
        // they are set by hand: full width, content height, centered.
        View footer_view = LayoutInflater.from(getOutterContext()).inflate(R.layout.service_footer_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        footer_view.setLayoutParams(params);
        mImageView = footer_view.findViewById(R.id.iv_logo);
        MaintabService maintabService = ApiManager.getImpl(MaintabService.class);
        // Must be read before the title styling below, which depends on it.
        if (getArguments() != null) {
            fromServiceActivity = getArguments().getBoolean("ServiceActivity", false);
        }
        // Arms the one-time duration report sent from the next onResume.
        isCurrentClientReport = true;
        // In the isHCBApp flavor the page counts as shown straight away; in the other flavor
        // isInCurrentFragment stays false until onTabVisible(true).
        if (AppClientUtil.isHCBApp()) {
            isInCurrentFragment = true;
            // The tab style is used only when the main tab hosts the service-call fragment and the
            // page is not opened from ServiceActivity; otherwise the plain white title is used.
            if (maintabService != null && maintabService.isShowInMainTab("com.solnorix.phantom.plugin.ymm.verify/Service", "serviceCallFragment")
                    && !fromServiceActivity) {
                frameMask.setVisibility(View.VISIBLE);
                frameMask.setBackgroundColor(getOutterContext().getResources().getColor(R.color.text_ffdb48));
                mLlTitle.setBackgroundColor(getOutterContext().getResources().getColor(R.color.text_ffdb48));
                mTvTitle.setText(getOutterContext().getString(R.string.ymm_service_call));
                mTvTitle.setTextColor(getOutterContext().getResources().getColor(R.color.text_414141));
            } else {
                frameMask.setVisibility(View.GONE);
                mLlTitle.setBackgroundColor(Color.WHITE);
                mTvTitle.setTextColor(Color.BLACK);
                mTvTitle.setText(getOutterContext().getString(R.string.hcb_service));
            }
            // The scan and customer-service entries are shown only in the isHCBApp flavor and
            // hidden in the other.
            mllScanQrCode.setVisibility(View.VISIBLE);
            mllCustomerService.setVisibility(View.VISIBLE);
            mImageView.setBackgroundResource(R.drawable.service_logo_hcb);

        } else {
            if (maintabService != null && maintabService.isShowInMainTab("com.solnorix.phantom.plugin.ymm.verify/Service", "serviceCallFragment")
                    && !fromServiceActivity) {
                frameMask.setVisibility(View.VISIBLE);
                mLlTitle.setBackgroundColor(getOutterContext().getResources().getColor(R.color.text_fa871e));
                mTvTitle.setText(getOutterContext().getString(R.string.ymm_service_call));
                mTvTitle.setTextColor(Color.WHITE);
            } else {
                frameMask.setVisibility(View.GONE);
                mLlTitle.setBackgroundColor(Color.WHITE);
                mTvTitle.setTextColor(Color.BLACK);
                mTvTitle.setText(getOutterContext().getString(R.string.ymm_service));
            }
            mllScanQrCode.setVisibility(View.GONE);
            mllCustomerService.setVisibility(View.GONE);
            mImageView.setBackgroundResource(R.drawable.service_logo_ymm);
        }
        // The footer is added before either branch sets an adapter, so it applies to both layouts.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addFooterView(footer_view);
        // New layout: a nested vertical list is added as the recycler header and the main list
        // becomes a two-column staggered grid; both adapters later receive the same data list.
        if (ConfigUtil.isServicePageFixNew(getOutterContext())) {
            RecyclerView xRecyclerViewFirst = new RecyclerView(getOutterContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            xRecyclerViewFirst.setLayoutManager(new LinearLayoutManager(getOutterContext()));
            xRecyclerViewFirst.setHasFixedSize(true);
            headerAdapter = new CongigServiceHeaderAdapterNew(new ArrayList<>(), getOutterContext(), this);
            xRecyclerViewFirst.setLayoutParams(layoutParams);
            xRecyclerViewFirst.setAdapter(headerAdapter);
            mRecyclerView.addHeaderView(xRecyclerViewFirst);
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL));
            mServicesAdapter = new ServicesAdapter(new ArrayList<>(), getOutterContext(), this);
            mRecyclerView.setAdapter(mServicesAdapter);
        } else {
            mRecyclerView.setBackgroundColor(getOutterContext().getResources().getColor(R.color.color_f6f6f6));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getOutterContext()));
            mPrevioutAdapter = new CongigServiceHeaderAdapter(new ArrayList<>(), getOutterContext(), this);
            mRecyclerView.setAdapter(mPrevioutAdapter);
        }
        Ymmlog.i(TAG, "initView--->end");
    }

    /**
     * The outer context must be set before the fragment creates its view, since the view-building
     * code reads it through getOutterContext.
     */
    public static ServiceFragment newInstance(Context context) {
        ServiceFragment serviceFragment = new ServiceFragment();
        serviceFragment.setOutterContext(context);
        return serviceFragment;
    }

    /**
     * True only when the map service is available, a navigation drive is running and its source
     * type is 0; any other case, including no map service, gives false.
     */
    private boolean navigationOnline() {
        IMapService mapService = ApiManager.getImpl(IMapService.class);
        if (mapService != null) {
            MBAMapNaviState naviState = mapService.getNaviDriveManager().getNaviState();
            return naviState.isNaviDriving() && naviState.getNaviSourceType() == 0;
        }

        return false;
    }

    @Override
    public void loadCallLayout(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem) {
        TextView tvTitle = recyclerViewHolder.getTextView(R.id.title);
        NoScrollGridView gridView = recyclerViewHolder.getView(R.id.grid_view);
        tvTitle.setText(configItem.getCardName());
        ImageView im = recyclerViewHolder.getImageView(R.id.frame_mask);
        View linearLayout = recyclerViewHolder.getView(R.id.ll_content);
        if (ClientUtil.isHCBApp()) {
            im.setImageResource(R.drawable.verify_driver_service_hcb_call);
            linearLayout.setBackgroundResource(R.drawable.verify_call_hcb_bg);
        }

        // A new adapter is created on each bind, so nothing from a previously bound item carries
        // over into this holder.
        ConfigServiceCallAdapter adapter = new ConfigServiceCallAdapter(new ArrayList<>(), getOutterContext());
        UcModuleHelper.getTracker().exposure(PAGE_NAME, "call_records")
                .region("call_records").track();
        gridView.setAdapter(adapter);
        adapter.refresh(configItem);
    }

    @Override
    public void loadCallLayoutNew(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem) {
        TextView tvTitle = recyclerViewHolder.getTextView(R.id.title);
        NoScrollGridView gridView = recyclerViewHolder.getView(R.id.grid_view);
        tvTitle.setText(configItem.getCardName());
        View linearLayout = recyclerViewHolder.getView(R.id.verify_call_container);
        if (ClientUtil.isHCBApp()) {
            linearLayout.setBackgroundColor(getOutterContext().getResources().getColor(R.color.text_ffdb48));
        }
        ConfigServiceCallAdapter adapter = new ConfigServiceCallAdapter(new ArrayList<>(), getOutterContext());
        UcModuleHelper.getTracker().exposure(PAGE_NAME, "call_records")
                .region("call_records").track();
        gridView.setAdapter(adapter);
        adapter.refresh(configItem);
    }

    @Override
    public void loadGridLayout(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem) {
        XRecyclerView gridView = recyclerViewHolder.getView(R.id.grid_view);
        View gridRadius = recyclerViewHolder.getView(R.id.grid_radius);
        gridView.setLayoutManager(new GridLayoutManager(getOutterContext(), 4));
        if (ConfigUtil.isServicePageFixNew(getOutterContext())) {
            // The strip view may be absent from the holder, so it is touched only when found; it
            // is shown, in the flavor's color, only in the tab placement outside ServiceActivity.
            if (gridRadius != null) {
                MaintabService maintabService = ApiManager.getImpl(MaintabService.class);
                if (ApiManager.getImpl(MaintabService.class) != null && maintabService.isShowInMainTab("com.solnorix.phantom.plugin.ymm.verify/Service", "serviceCallFragment")
                        && !fromServiceActivity) {
                    gridRadius.setVisibility(View.VISIBLE);
                    if (ClientUtil.isHCBApp()) {
                        gridRadius.setBackgroundColor(getOutterContext().getResources().getColor(R.color.text_ffdb48));
                    } else {
                        gridRadius.setBackgroundColor(getOutterContext().getResources().getColor(R.color.text_edit_btn));
                    }
                } else {
                    gridRadius.setVisibility(View.GONE);
                }
            }
            ServiceGridAdapter adapter = new ServiceGridAdapter(new ArrayList<>(), getOutterContext());
            gridView.setAdapter(adapter);
            adapter.refresh(configItem.getItemList());
        } else {
            ConfigServiceGridAdapterNew adapter = new ConfigServiceGridAdapterNew(new ArrayList<>(), getOutterContext());
            gridView.setAdapter(adapter);
            adapter.refresh(configItem.getItemList());
        }
    }

    @Override
    public void loadConfigBizCard(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem) {
        ImageView ivIcon = recyclerViewHolder.getImageView(R.id.iv_icon);
        TextView tvTitle = recyclerViewHolder.getTextView(R.id.tv_title);
        TextView tvMoreText = recyclerViewHolder.getTextView(R.id.tv_more_text);
        View viewLine = recyclerViewHolder.getView(R.id.view_line);
        XRecyclerView recyclerView = recyclerViewHolder.getView(R.id.recyclers_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getOutterContext()));
        ConfigServiceBizAdapter adapter = new ConfigServiceBizAdapter(new ArrayList<>(), getOutterContext());
        recyclerView.setAdapter(adapter);
        adapter.refresh(configItem.getItemList());
        if (CollectionUtil.isEmpty(configItem.getItemList())) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        // The icon is shown and loaded only when a title icon URL is present; otherwise it is
        // hidden so no stale image from a reused holder stays visible.
        if (!TextUtils.isEmpty(configItem.getCardTitleIconUrl())) {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(getOutterContext())
                    .load(configItem.getCardTitleIconUrl())
                    .centerCrop()
                    .into(ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        tvTitle.setText(configItem.getCardName());
        if (!TextUtils.isEmpty(configItem.getMoreText())) {
            tvMoreText.setVisibility(View.VISIBLE);
            tvMoreText.setText(configItem.getMoreText());
        } else {
            tvMoreText.setVisibility(View.GONE);
        }

        // The listener is attached even when the "more" text is hidden; a tap does nothing unless
        // the card has a jump link.
        tvMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(configItem.getJumpLink())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("card_title", configItem.getCardName());
                    map.put("action_url", configItem.getJumpLink());
                    // The tap uses the card's element id when present and "biz_card_action"
                    // otherwise; the card title and link go along as parameters.
                    UcModuleHelper.getTracker().tap(PAGE_NAME, TextUtils.isEmpty(configItem.getCardElementId()) ? "biz_card_action" : configItem.getCardElementId())
                            .param(map).track();
                    XRouter.resolve(ContextUtil.get(), configItem.getJumpLink()).start(ContextUtil.get());
                }
            }
        });
    }

    @Override
    public void loadToolsLayout(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem) {
        View layout = recyclerViewHolder.getView(R.id.containers);
        TextView tvTitle = recyclerViewHolder.getTextView(R.id.tv_title);
        tvTitle.setText(configItem.getCardName());
        TextView tvMoreText = recyclerViewHolder.getTextView(R.id.tv_more_text);
        if (!TextUtils.isEmpty(configItem.getMoreText())) {
            tvMoreText.setVisibility(View.VISIBLE);
            tvMoreText.setText(configItem.getMoreText());
            // Unlike the other cards, this "more" action opens a fixed activity with a fixed page
            // type instead of the card's jump link.
            tvMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UcModuleHelper.getTracker().tap(PAGE_NAME, "click_tools_more")
                            .region("tools_more").track();
                    Intent intent = new Intent(getOutterContext(), ServiceMoreActivity.class);
                    intent.putExtra("pageType", 4100);
                    getOutterContext().startActivity(intent);
                }
            });
        } else {
            tvMoreText.setVisibility(View.GONE);
        }
        XRecyclerView recyclerView = recyclerViewHolder.getView(R.id.new_recyclers_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getOutterContext()));
        ServiceToolsAdapter adapter = new ServiceToolsAdapter(new ArrayList<>(), getOutterContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(0, (int) DensityUtil.dip2px(getOutterContext(), 4f),
                0, (int) DensityUtil.dip2px(getOutterContext(), 4f));
        adapter.refresh(configItem.getItemList());
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        // Margins depend on the column: a card in span 1 (right column) gets 0dp on the left and
        // 12dp on the right; any other card gets 12dp on the left and 10dp on the right. With two
        // columns that gives 12dp outer edges and a 10dp gap between the cards.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (params.getSpanIndex() == 1) {
                params.leftMargin = 0;
                params.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
            } else {
                params.leftMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
                params.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 10);
            }
            layout.setLayoutParams(lp);
        }
    }

    @Override
    public void loadEtcNotOpenLayout(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem, boolean isSingle) {
        View layout = recyclerViewHolder.getView(R.id.container_etc_not_open);
        TextView tvTitle = recyclerViewHolder.getTextView(R.id.tv_title);
        tvTitle.setText(configItem.getCardName());
        ImageView imgToOpen = recyclerViewHolder.getImageView(R.id.img_to_open);
        // The placeholder drawable shows until the remote icon loads, and stays if it fails.
        ImageLoader.with(getOutterContext())
                .load(configItem.getEtcButtonIcon())
                .placeHolder(R.drawable.etc_to_open)
                .into(imgToOpen);
        imgToOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only tracks and routes when the button link is non-empty; the exposure
                // parameter "01" marks this card state.
                if (!TextUtils.isEmpty(configItem.getEtcButtonIconUrl())) {
                    UcModuleHelper.getTracker().tap(PAGE_NAME, "click_etc_more")
                            .region("etc_more").param("exposure_etc", "01").track();
                    XRouter.resolve(ContextUtil.get(), configItem.getEtcButtonIconUrl()).start(ContextUtil.get());
                }
            }
        });
        //标题特殊处理
        HtmlTextView subTitle = (HtmlTextView) recyclerViewHolder.getTextView(R.id.sub_title);
        // The subtitle is HTML: the first item's name when the list has items, otherwise a fixed
        // HTML string with colored spans.
        if (!CollectionUtil.isEmpty(configItem.getItemList())) {
            subTitle.setHtmlColorSize(configItem.getItemList().get(0).getItemName());
        } else {
            subTitle.setHtmlColorSize("高速通行<font color='#457DFF'>85折起</font>，每年<font color='#457DFF'>省5000+</font>");
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(configItem.getEtcButtonIconUrl())) {
                    UcModuleHelper.getTracker().tap(PAGE_NAME, "click_etc_more")
                            .region("etc_more").param("exposure_etc", "01").track();
                    XRouter.resolve(ContextUtil.get(), configItem.getEtcButtonIconUrl()).start(ContextUtil.get());
                }
            }
        };
        subTitle.setOnClickListener(clickListener);
        XRecyclerView recyclerView = recyclerViewHolder.getView(R.id.new_recyclers_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getOutterContext()));
        ServiceEtcNotOpenAdapter adapter = new ServiceEtcNotOpenAdapter(new ArrayList<>(), getOutterContext(), configItem.getEtcButtonIconUrl());
        recyclerView.setAdapter(adapter);
        // The first item's description is split on "&" into one row per part; for example "a&b&c"
        // becomes three rows. An empty or missing description leaves the list empty.
        if (!CollectionUtil.isEmpty(configItem.getItemList())) {
            String data = configItem.getItemList().get(0).getItemDesc();
            if (!TextUtils.isEmpty(data)) {
                adapter.refresh(Arrays.asList(data.split("&")));
            }
        }
        UcModuleHelper.getTracker().exposure(PAGE_NAME, "exposure_etc").region("exposure_etc")
                .param("exposure_etc", "01").track();
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Same column margins as the tools card, but a card with no span assigned yet
            // (INVALID_SPAN_ID) is also given the right-column margins.
            if (params.getSpanIndex() == 1 || params.getSpanIndex() == StaggeredGridLayoutManager.LayoutParams.INVALID_SPAN_ID) {
                params.leftMargin = 0;
                params.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
            } else {
                params.leftMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
                params.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 10);
            }
            layout.setLayoutParams(lp);
        }
    }

    @Override
    public void loadEtcOpenLayout(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem, boolean isSingle) {
        View layout = recyclerViewHolder.getView(R.id.container_etc_opened);
        TextView tvTitle = recyclerViewHolder.getTextView(R.id.tv_title);
        tvTitle.setText(configItem.getCardName());
        TextView tvMoreText = recyclerViewHolder.getTextView(R.id.tv_more_text);
        if (!TextUtils.isEmpty(configItem.getMoreText())) {
            tvMoreText.setVisibility(View.VISIBLE);
            tvMoreText.setText(configItem.getMoreText());
            tvMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracked with "02" for this card state, against "01" on the not-opened card,
                    // and routed only when a jump link exists.
                    if (!TextUtils.isEmpty(configItem.getJumpLink())) {
                        UcModuleHelper.getTracker().tap(PAGE_NAME, "click_etc_more")
                                .region("etc_more").param("exposure_etc", "02").track();
                        XRouter.resolve(ContextUtil.get(), configItem.getJumpLink()).start(ContextUtil.get());
                    }
                }
            });
        } else {
            tvMoreText.setVisibility(View.GONE);
        }
        View second_container = recyclerViewHolder.getView(R.id.two_recycler_container);
        // Margins are set on every bind (14dp above the second container, 0dp above the button
        // grid, 8dp above the list) so a recycled holder always ends up in the same state.
        second_container.setBackground(getOutterContext().getDrawable(R.drawable.verify_shape_8_radius_white));
        ViewGroup.LayoutParams params_second = second_container.getLayoutParams();
        if (params_second instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params_second).topMargin = (int) DensityUtil.dip2px(getOutterContext(), 14);
            second_container.setLayoutParams(params_second);
        }
        XRecyclerView recyclerView_first = recyclerViewHolder.getView(R.id.new_recyclers_first);
        recyclerView_first.setLayoutManager(new GridLayoutManager(getOutterContext(), 2));
        ViewGroup.LayoutParams paramsFirst = recyclerView_first.getLayoutParams();
        if (paramsFirst instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) paramsFirst).topMargin = 0;
            recyclerView_first.setLayoutParams(paramsFirst);
        }
        // The button grid adapter is given the buttons list directly rather than an empty list
        // followed by refresh.
        recyclerView_first.setAdapter(new ServiceEtcOpenedAccountPayAdapter(configItem.getEtcButtons(), getOutterContext()));

        XRecyclerView recyclerView = recyclerViewHolder.getView(R.id.new_recyclers_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getOutterContext()));
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).topMargin = (int) DensityUtil.dip2px(getOutterContext(), 8);
            recyclerView.setLayoutParams(params);
        }
        ServiceEtcOpenedAdapter adapter = new ServiceEtcOpenedAdapter(new ArrayList<>(), getOutterContext());
        recyclerView.setAdapter(adapter);
        adapter.refresh(configItem.getItemList());
        UcModuleHelper.getTracker().exposure(PAGE_NAME, "exposure_etc").region("exposure_etc")
                .param("exposure_etc", "02").track();
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params1 = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Only span index 1 gets the right-column margins here; an unassigned span falls
            // through to the left-column values.
            if (params1.getSpanIndex() == 1) {
                params1.leftMargin = 0;
                params1.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
            } else {
                params1.leftMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
                params1.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 10);
            }
            layout.setLayoutParams(lp);
        }
    }

    @Override
    public void loadOilLayout(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem, boolean isSingle) {
        View layout = recyclerViewHolder.getView(R.id.containers);
        TextView tvTitle = recyclerViewHolder.getTextView(R.id.tv_title);
        tvTitle.setText(configItem.getCardName());
        TextView tvMoreText = recyclerViewHolder.getTextView(R.id.tv_more_text);
        if (!TextUtils.isEmpty(configItem.getMoreText())) {
            tvMoreText.setVisibility(View.VISIBLE);
            tvMoreText.setText(configItem.getMoreText());
            tvMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(configItem.getJumpLink())) {
                        UcModuleHelper.getTracker().tap(PAGE_NAME, "click_fill_gas_more")
                                .region("fill_gas_more").track();
                        XRouter.resolve(ContextUtil.get(), configItem.getJumpLink()).start(ContextUtil.get());
                    }
                }
            });
        } else {
            tvMoreText.setVisibility(View.GONE);
        }
        XRecyclerView recyclerView = recyclerViewHolder.getView(R.id.new_recyclers_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getOutterContext()));
        ServiceOilAdapter adapter = new ServiceOilAdapter(new ArrayList<>(), getOutterContext(), isSingle);
        recyclerView.setAdapter(adapter);
        UcModuleHelper.getTracker().exposure(PAGE_NAME, "exposure_fill_gas").region("exposure_fill_gas")
                .param("exposure_fill_gas", isSingle ? "01" : "02").track();
        // In single mode only the first item is shown; for example three items become one. In the
        // other mode every item is shown.
        if (isSingle && !CollectionUtil.isEmpty(configItem.getItemList()) && configItem.getItemList().size() > 1) {
            adapter.refresh(configItem.getItemList().subList(0, 1));
        } else {
            adapter.refresh(configItem.getItemList());
        }
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Margins follow isSingle rather than the span index: single cards take the
            // right-column margins (0dp left, 12dp right), others the left-column ones (12dp left,
            // 10dp right).
            if (isSingle) {
                params.leftMargin = 0;
                params.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
            } else {
                params.leftMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
                params.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 10);
            }
            layout.setLayoutParams(lp);
        }
    }

    @Override
    public void loadNewLoanLayout(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem, boolean isSingle) {
        View layout = recyclerViewHolder.getView(R.id.containers);
        UcModuleHelper.getTracker().exposure(PAGE_NAME, "exposure_finance").region("exposure_finance").track();
        TextView tvTitle = recyclerViewHolder.getTextView(R.id.tv_title);
        tvTitle.setText(configItem.getCardName());
        TextView tvMoreText = recyclerViewHolder.getTextView(R.id.tv_more_text);
        if (!TextUtils.isEmpty(configItem.getMoreText())) {
            tvMoreText.setVisibility(View.VISIBLE);
            tvMoreText.setText(configItem.getMoreText());
            tvMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(configItem.getJumpLink())) {
                        UcModuleHelper.getTracker().tap(PAGE_NAME, "click_finance")
                                .region("finance").track();
                        XRouter.resolve(ContextUtil.get(), configItem.getJumpLink()).start(ContextUtil.get());
                    }
                }
            });
        } else {
            tvMoreText.setVisibility(View.GONE);
        }
        XRecyclerView recyclerView = recyclerViewHolder.getView(R.id.new_recyclers_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getOutterContext()));
        ServiceNewLoanAdapter adapter = new ServiceNewLoanAdapter(new ArrayList<>(), getOutterContext(), configItem.getJumpLink());
        recyclerView.setAdapter(adapter);
        adapter.refresh(configItem.getItemList());
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Span 1 or a span not yet assigned gets the right-column margins; every other case
            // gets the left-column ones.
            if (params.getSpanIndex() == 1 || params.getSpanIndex() == StaggeredGridLayoutManager.LayoutParams.INVALID_SPAN_ID) {
                params.leftMargin = 0;
                params.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
            } else {
                params.leftMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
                params.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 10);
            }
            layout.setLayoutParams(lp);
        }
    }

    @Override
    public void loadCommunityLayout(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem, boolean isSingle) {
        // Exposure is sent only when the card has an element id; the region id is passed as it is.
        if (!TextUtils.isEmpty(configItem.getCardElementId())) {
            UcModuleHelper.getTracker().exposure(PAGE_NAME, configItem.getCardElementId()).region(configItem.getCardRegionId()).track();
        }
        View layout = recyclerViewHolder.getView(R.id.container_community);

        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            // A full-span card takes the whole row, so no column margins are applied to it.
            params.setFullSpan(true);
            layout.setLayoutParams(lp);
        }
        View divider = recyclerViewHolder.getView(R.id.community_divider);
        TextView tvTitle = recyclerViewHolder.getTextView(R.id.tv_title);
        tvTitle.setText(configItem.getCardName());
        TextView tvMoreText = recyclerViewHolder.getTextView(R.id.tv_more_text);
        if (!TextUtils.isEmpty(configItem.getMoreText())) {
            tvMoreText.setVisibility(View.VISIBLE);
            tvMoreText.setText(configItem.getMoreText());
            tvMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap uses the card's own ids only when both element and region ids are
                    // present, otherwise fixed default ids; routing still requires a jump link.
                    if (!TextUtils.isEmpty(configItem.getCardElementId())
                            && !TextUtils.isEmpty(configItem.getCardRegionId())) {
                        UcModuleHelper.getTracker().tap(PAGE_NAME, configItem.getCardElementId())
                                .region(configItem.getCardRegionId()).track();
                    } else {
                        UcModuleHelper.getTracker().tap(PAGE_NAME, "click_social_card_more")
                                .region("social_card_more").track();
                    }
                    if (!TextUtils.isEmpty(configItem.getJumpLink())) {
                        XRouter.resolve(ContextUtil.get(), configItem.getJumpLink()).start(ContextUtil.get());
                    }
                }
            });
        } else {
            tvMoreText.setVisibility(View.GONE);
        }
        XRecyclerView recyclerView_first = recyclerViewHolder.getView(R.id.new_recyclers_first);
        recyclerView_first.setLayoutManager(new LinearLayoutManager(getOutterContext()));
        CommunityAdapter recyclerViewAdapter = new CommunityAdapter(new ArrayList<>(), getOutterContext());
        recyclerView_first.setAdapter(recyclerViewAdapter);
        List<QueryConfigItem.ItemBean> firstList = new ArrayList<>();
        List<QueryConfigItem.ItemBean> secondList = new ArrayList<>();
        // Items of type 2001 or 2002 go to the first list and all others to the second. For
        // example, three of the first kind and five others show 2 in the top list and 4 in the
        // grid, with the divider visible.
        for (QueryConfigItem.ItemBean itemBean : configItem.getItemList()) {
            if (itemBean.getItemType() == 2001 || itemBean.getItemType() == 2002) {
                firstList.add(itemBean);
            } else {
                secondList.add(itemBean);
            }
        }
        // The divider is shown only when both lists have items.
        if (!CollectionUtil.isEmpty(firstList) && !CollectionUtil.isEmpty(secondList)) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        if (firstList.size() == 0) {
            recyclerView_first.setVisibility(View.GONE);
        } else {
            recyclerView_first.setVisibility(View.VISIBLE);
            // The top list is capped at two items and hidden when empty.
            if (firstList.size() > 2) {
                recyclerViewAdapter.refresh(firstList.subList(0, 2));
            } else {
                recyclerViewAdapter.refresh(firstList);
            }
        }
        XRecyclerView recyclerView = recyclerViewHolder.getView(R.id.new_recyclers_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getOutterContext(), 2));
        SecondListAdapter adapter = new SecondListAdapter(new ArrayList<>(), getOutterContext());
        recyclerView.setAdapter(adapter);
        if (secondList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The two-column grid is capped at four items and hidden when empty.
            if (secondList.size() > 4) {
                adapter.refresh(secondList.subList(0, 4));
            } else {
                adapter.refresh(secondList);
            }
        }
    }

    @Override
    public void loadCarImageLayout(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem, boolean isSingle) {
        View layout = recyclerViewHolder.getView(R.id.containers);
        UcModuleHelper.getTracker().exposure(PAGE_NAME, "exposure_new_car").region("exposure_new_car")
                .param("bgz", isSingle ? "01" : "02").track();
        TextView tvTitle = recyclerViewHolder.getTextView(R.id.tv_title);
        tvTitle.setText(configItem.getCardName());
        TextView tvMoreText = recyclerViewHolder.getTextView(R.id.tv_more_text);
        if (!TextUtils.isEmpty(configItem.getMoreText())) {
            tvMoreText.setVisibility(View.VISIBLE);
            tvMoreText.setText(configItem.getMoreText());
            tvMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(configItem.getJumpLink())) {
                        UcModuleHelper.getTracker().tap(PAGE_NAME, "click_new_car_service_more")
                                .region("new_car_service_more").param("bgz", isSingle ? "01" : "02").track();
                        XRouter.resolve(ContextUtil.get(), configItem.getJumpLink()).start(ContextUtil.get());
                    }
                }
            });
        } else {
            tvMoreText.setVisibility(View.GONE);
        }
        XRecyclerView recyclerView = recyclerViewHolder.getView(R.id.new_recyclers_view);
        if (isSingle) {
            recyclerView.setLayoutManager(new GridLayoutManager(getOutterContext(), 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getOutterContext()));
        }
        ServiceNewCarAdapter adapter = new ServiceNewCarAdapter(new ArrayList<>(), getOutterContext(), isSingle);
        recyclerView.setAdapter(adapter);
        // For example, five items in single mode show only the first two; with isSingle false all
        // five are shown.
        if (isSingle && !CollectionUtil.isEmpty(configItem.getItemList()) && configItem.getItemList().size() > 2) {
            adapter.refresh(configItem.getItemList().subList(0, 2));
        } else {
            adapter.refresh(configItem.getItemList());
        }
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Span 1 or a span not yet assigned gets the right-column margins; every other case
            // gets the left-column ones.
            if (params.getSpanIndex() == 1 || params.getSpanIndex() == StaggeredGridLayoutManager.LayoutParams.INVALID_SPAN_ID) {
                params.leftMargin = 0;
                params.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
            } else {
                params.leftMargin = (int) DensityUtil.dip2px(getOutterContext(), 12);
                params.rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 10);
            }
            layout.setLayoutParams(lp);
        }
    }

    @Override
    public void loadConfigImageCard(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem) {
        ImageView ivIcon = recyclerViewHolder.getImageView(R.id.iv_icon);
        TextView tvTitle = recyclerViewHolder.getTextView(R.id.tv_title);
        TextView tvMoreText = recyclerViewHolder.getTextView(R.id.tv_more_text);
        View viewLine = recyclerViewHolder.getView(R.id.view_line);
        viewLine.setVisibility(View.GONE);
        XRecyclerView recyclerView = recyclerViewHolder.getView(R.id.recyclers_view);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).leftMargin = (int) DensityUtil.dip2px(getOutterContext(), 8);
            ((LinearLayout.LayoutParams) params).rightMargin = (int) DensityUtil.dip2px(getOutterContext(), 8);
            recyclerView.setLayoutParams(params);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getOutterContext(), 2));
        ConfigServiceImageCardAdapter adapter = new ConfigServiceImageCardAdapter(new ArrayList<>(), getOutterContext());
        recyclerView.setAdapter(adapter);
        adapter.refresh(configItem.getItemList());
        // The icon is loaded only when a title icon URL is present; otherwise it is hidden.
        if (!TextUtils.isEmpty(configItem.getCardTitleIconUrl())) {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(getOutterContext())
                    .load(configItem.getCardTitleIconUrl())
                    .centerCrop()
                    .into(ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        tvTitle.setText(configItem.getCardName());
        if (!TextUtils.isEmpty(configItem.getMoreText())) {
            tvMoreText.setVisibility(View.VISIBLE);
            tvMoreText.setText(configItem.getMoreText());
        } else {
            tvMoreText.setVisibility(View.GONE);
        }

        tvMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both ids the tap is tracked with its region, with only an element id it is
                // tracked without one, and with neither no tap event is sent. Routing happens
                // whichever branch ran.
                if (!TextUtils.isEmpty(configItem.getCardElementId()) && !TextUtils.isEmpty(configItem.getCardRegionId())) {
                    UcModuleHelper.getTracker().tap(PAGE_NAME, configItem.getCardElementId()).region(configItem.getCardRegionId()).track();
                } else if (!TextUtils.isEmpty(configItem.getCardElementId())) {
                    UcModuleHelper.getTracker().tap(PAGE_NAME, configItem.getCardElementId()).track();
                }
                XRouter.resolve(ContextUtil.get(), configItem.getJumpLink()).start(ContextUtil.get());
            }
        });
    }

    @Override
    public void loadConfigAdData(RecyclerViewHolder recyclerViewHolder, int viewPosition, final QueryConfigItem.ConfigItem configItem) {
        adBanner = recyclerViewHolder.getView(R.id.service_banner);
        adBanner.bindLifecycle(getActivity());
        MaintabService maintabService = ApiManager.getImpl(MaintabService.class);
        // The banner's main-tab page name depends only on whether the main tab hosts the
        // service-call fragment; fromServiceActivity is not consulted here.
        if (ApiManager.getImpl(MaintabService.class) != null && maintabService.isShowInMainTab("com.solnorix.phantom.plugin.ymm.verify/Service", "serviceCallFragment")) {
            adBanner.setMainTabPageName("calllogandservice");
        } else {
            adBanner.setMainTabPageName("mainservice");
        }
        adBanner.bindPage(PAGE_NAME);
        // The feature string is parsed as the ad id; a non-numeric value only prints the stack
        // trace and leaves the banner without ad params.
        if (!TextUtils.isEmpty(configItem.getFeature())) {
            try {
                int adId = Integer.parseInt(configItem.getFeature());
                AdvertParams params = new AdvertParams.Builder(new int[]{adId})
                        .setLoadPolicy(3)
                        .setCachePolicy(2)
                        .builder();
                adBanner.setAdParams(params);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void loadServiceMoreData(List<QueryConfigItem.ConfigItem> itemList) {


    }

    @Override
    public void refreshGridCallLayout(List<QueryConfigItem.ConfigItem> data) {
        mCommonSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (ConfigUtil.isServicePageFixNew(getOutterContext())) {
            // In the new layout the header adapter and the grid adapter both receive the full
            // list.
            if (mServicesAdapter != null) {
                mServicesAdapter.refresh(data);
            }
            if (headerAdapter != null) {
                headerAdapter.refresh(data);
            }
        } else {
            if (mPrevioutAdapter != null) {
                mPrevioutAdapter.refresh(data);
            }
        }
    }

    @Override
    public void refreshComplete() {
        mCommonSwipeRefreshLayout.refreshComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_scan_qrcode) {
            Ymmlog.i(TAG, "onClick--->ll_scan_qrcode");
            XRouter.resolve(getOutterContext(), QRCODE_URL).start(getOutterContext());
        } else if (id == R.id.ll_service) {
            String baseUrl = ConfigUtil.getWebServerUrl();
            Ymmlog.i(TAG, "onClick--->ll_service" + baseUrl);
            if (baseUrl.contains("dev.host.example")) {
                XRouter.resolve(getOutterContext(), CUSTOMER_SERVICE_URL_DEV).start(getOutterContext());
            } else if (baseUrl.contains("qa.host.example")) {
                XRouter.resolve(getOutterContext(), CUSTOMER_SERVICE_URL_QA).start(getOutterContext());
            } else if (baseUrl.contains("www.host.example")) {
                XRouter.resolve(getOutterContext(), CUSTOMER_SERVICE_URL).start(getOutterContext());
            } else {
                XRouter.resolve(getOutterContext(), CUSTOMER_SERVICE_URL).start(getOutterContext());
            }
        }
    }

    /**
     * Called when the tab becomes shown or hidden; both paths mirror onResume and onPause.
     */
    public void onTabVisible(boolean visiable) {
        if (visiable) {
            // Page-view events are sent only while the fragment is added.
            if (isAdded()) {
                MBModule.of(this)
                        .tracker(this)
                        .pv(false)
                        .track();
            }
            if (adBanner != null) {
                adBanner.setManualVisible(true);
            }
            isInCurrentFragment = true;
            // Each time the tab becomes visible the data is reloaded with the refresh reason and
            // the navigation overlay is updated.
            loadData("load_data_by_refresh");
            naviShowModule();
        } else {
            if (isAdded()) {
                MBModule.of(this)
                        .tracker(this)
                        .pvDuration(false)
                        .track();
            }
            if (adBanner != null) {
                adBanner.setManualVisible(false);
            }
            // Clearing the flag stops onPause and onResume from tracking or showing the overlay
            // while the tab is hidden.
            isInCurrentFragment = false;
            setNaviIconHidden();
        }
    }

    @Override
    public TrackerModuleInfo getModuleInfo() {
        return PluginUtil.VERIFY_MODULE;
    }

    /**
     * Shows the navigation overlay when navigationOnline is true and asks the map module to hide
     * it otherwise, so the overlay follows the current drive state each time it is called.
     */
    private void naviShowModule() {
        if (navigationOnline()) {
            setNaviIconShow();
        } else {
            Ymmlog.i(TAG, "naviShowModule--->navigationOnline false");
            setNaviIconHidden();
        }
    }

    // Asks the map module through the native bridge to show the navigation view
    private void setNaviIconShow() {

        // The bridge call is routed by three string keys; the fourth key, "params", carries the
        // display options.
        Map<String, Object> navi = new HashMap<>(4);
        navi.put("module", "mbmap");
        navi.put("business", "bgNav");
        navi.put("method", "showNaviView");

        // Type, source and save-point flag are passed through to the map module without being
        // interpreted here.
        NaviShows naviShows = new NaviShows();
        naviShows.setType(1);
        naviShows.setSource("appsy");
        naviShows.setSavePoint(true);

        // Tracking names the map module uses for its own events about the overlay.
        NaviShows.TrackInfo info = new NaviShows.TrackInfo();
        info.setModule("verify");
        info.setPage("tab_service_navigation_pop");
        info.setViewElement("viewElement");
        info.setCloseElement("closeElement");
        info.setTapElement("tapElement");
        naviShows.setTrackInfo(info);

        NaviShows.BizModel model = new NaviShows.BizModel();
        model.setModuleName("verify");
        model.setPageName("tab_service_navigation_pop");
        model.setBizName("platform");
        naviShows.setBizModel(model);

        // The options object is serialized to JSON and parsed back into a Gson JsonObject, so the
        // bridge receives a JSON tree rather than the bean.
        navi.put("params", JsonUtils.fromJson(JsonUtils.toJson(naviShows), JsonObject.class));
        ApiManager.getImpl(INativeInvokeBridgeService.class).invoke(getContext(), navi, null);
    }

    /**
     * Sends the same three routing keys with the hide method and no params. It runs when the tab
     * is hidden, on pause, and when no drive is active.
     */
    private void setNaviIconHidden() {
        Map<String, Object> navi = new HashMap<>(4);
        navi.put("module", "mbmap");
        navi.put("business", "bgNav");
        navi.put("method", "hideNaviView");

        ApiManager.getImpl(INativeInvokeBridgeService.class).invoke(getContext(), navi, null);
    }

    @Override
    public int getFragmentStatusbarColor() {
        MaintabService maintabService = ApiManager.getImpl(MaintabService.class);
        if (maintabService != null && maintabService.isShowInMainTab("com.solnorix.phantom.plugin.ymm.verify/Service", "serviceCallFragment")
                ) {
            if (ClientUtil.isYMMApp()) {
                return getOutterContext().getResources().getColor(R.color.text_edit_btn);
            } else {
                return getOutterContext().getResources().getColor(R.color.text_ffdb48);
            }
        } else {
            return Color.WHITE;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInCurrentFragment) {
            MBModule.of(this)
                    .tracker(this)
                    .pvDuration(true)
                    .track();
            if (adBanner != null) {
                adBanner.setManualVisible(false);
            }
            // The overlay is hidden on pause so it does not remain over other screens.
            setNaviIconHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent only on the first resume after initView. For example, onCreate at time T and this
        // resume at T+850ms give a gauge of 850.
        if (isCurrentClientReport) {
            isCurrentClientReport = false;
            long duration = System.currentTimeMillis() - initMillis;
            UcMonitor.reportGauge(duration, "page.service.duration");
        }
        if (isInCurrentFragment) {
            MBModule.of(this)
                    .tracker(this)
                    .pv(true)
                    .track();
            UcModuleHelper.getTracker().exposure(PAGE_NAME, "page_show").region("page_show").track();
            // Only in the isHCBApp flavor and only once. cost is milliseconds since onCreate and
            // launchTime adds it to the stored launch value; for example a stored 1200 and a cost
            // of 300 report launchTime 1500.
            if (!isReportLanuch && ClientUtil.isHCBApp()) {
                if (ApiManager.getImpl(AppLaunchTimeService.class) != null) {
                    long startTime = ApiManager.getImpl(AppLaunchTimeService.class).getLaunchTimeInfo("com.solnorix.phantom.plugin.ymm.verify");
                    long cost = System.currentTimeMillis() - initMillis;
                    long time = cost + startTime;
                    // The flag is set only when the launch service is available, so a missing
                    // service lets a later resume try again.
                    isReportLanuch = true;
                    MBModule.of(this)
                            .tracker(this)
                            .monitor(PAGE_NAME, "page_show", MonitorEvent.INFO)
                            .param("module", "service")
                            .param("page", "service")
                            .param("cost", cost)
                            .param("launchTime", time)
                            .track();
                }
            }
            naviShowModule();
            if (adBanner != null) {
                adBanner.setManualVisible(true);
            }
        }
    }

    /**
     * Pull-to-refresh handler; it reloads with the same reason string that onTabVisible uses.
     */
    private class PtrHandler extends PtrDefaultHandler {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            loadData("load_data_by_refresh");
        }
    }

    @Override
    public String getPageAlias() {
        return PAGE_NAME;
    }
}
