package com.lorvonix.biz.verify.impl.common.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.mb.framework.MBModule;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.error.ErrorInfo;
import com.mb.lib.operation.activity.view.pictures.OperationActivityPicturesView;
import com.fentadex.logistics.common.uis.widgets.RoundImageView;
import com.lorvonix.biz.configcenter.impl.NJABTestPrefManager;
import com.lorvonix.biz.maintab.IMainTabFragment;
import com.lorvonix.biz.maintab.MaintabService;
import com.lorvonix.biz.statusbar.IFragmentStatusbar;
import com.lorvonix.biz.statusbar.StatusbarService;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.biz.verify.UcService;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.datasource.impl.dialog.CreditReportDialogImpl;
import com.lorvonix.biz.verify.datasource.impl.monitor.UcMonitor;
import com.lorvonix.biz.verify.datasource.impl.utils.DrawableUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.api.response.mine.NewResourceCard;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.api.response.mine.SwithTabActionBean;
import com.lorvonix.biz.verify.impl.common.PluginTabFragment;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.BaseUserProfile;
import com.lorvonix.biz.verify.impl.common.data.BenefitsDialogInfoBean;
import com.lorvonix.biz.verify.listener.DataChangeListener;
import com.lorvonix.biz.verify.impl.common.data.DepositTipsData;
import com.lorvonix.biz.verify.impl.common.data.DriverBenefitsData;
import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.impl.common.data.ExpressMemberDataDTO;
import com.lorvonix.biz.verify.data.ShipperUserProfile;
import com.lorvonix.biz.verify.impl.common.data.SubCreditMemberData;
import com.lorvonix.biz.verify.datasource.impl.userprofile.UserProfileCache;
import com.lorvonix.biz.verify.listener.UserProfileDataChangeListener;
import com.lorvonix.biz.verify.impl.common.data.VipData;
import com.lorvonix.biz.verify.impl.common.dialog.BenefitsInfoDialog;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.CongigUserCenterAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.UserToolsPagerAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.contract.UserCenterContract;
import com.lorvonix.biz.verify.impl.common.ui.mine.contract.UserCenterPresenter;
import com.lorvonix.biz.verify.impl.common.ui.mine.data.UserCenterResp;
import com.lorvonix.biz.verify.impl.common.ui.mine.utils.MessageHelper;
import com.lorvonix.biz.verify.impl.common.ui.mine.utils.MineGuideHelper;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.ConfigServiceGrid;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.ConfigWalletGrid;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.CreditView;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.MedalView;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.NewOrderToolsView;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.SearchTitleBarView;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.SignInView;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.UserInfoHeader;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.UserInfoHeaderShipper;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.common.utils.ConfigUtil;
import com.lorvonix.biz.verify.impl.common.utils.PluginUtil;
import com.lorvonix.biz.verify.impl.common.view.DepositTipsView;
import com.lorvonix.biz.verify.impl.common.view.DriverRightFloatView;
import com.lorvonix.biz.verify.impl.consignor.model.UcMemberShipData;
import com.lorvonix.biz.verify.impl.consignor.widget.member.CreditMemberView;
import com.lorvonix.biz.verify.impl.consignor.widget.member.DriverMemberShipView;
import com.lorvonix.biz.verify.impl.consignor.widget.member.MembershipCardView;
import com.lorvonix.biz.verify.impl.consignor.widget.member.MembershipNewView;
import com.lorvonix.biz.verify.impl.consignor.widget.member.ShortView;
import com.lorvonix.biz.verify.impl.consignor.widget.member.VipShortDistanceScoreView;
import com.lorvonix.biz.verify.impl.consignor.widget.member.VipShortDistanceView;
import com.lorvonix.biz.verify.impl.driver.DriverIntentBuilder;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.data.UserProfile;
import com.lorvonix.lib.advert.data.AdvertParams;
import com.lorvonix.lib.advert.view.banner.AdvertisementBanner;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonSwipeRefreshLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.RefreshTextConfig;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.kv.KVStoreHelper;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.tracker.service.pub.ReferUtil;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.util.client.AppClientUtil;
import com.lorvonix.lib.xavier.XRouter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.manbang.davinci.service.DavinciService;
import io.manbang.davinci.service.load.ILoadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页-用户中心
 */

public class MineFragment extends PluginTabFragment implements View.OnClickListener, IMainTabFragment, IFragmentStatusbar, DataChangeListener, UserProfileDataChangeListener, UserCenterContract.View, IPage {

    private static final String TAG = "MineFragment";

    private boolean isInCurrentFragment;

    private UserInfoHeader mUserInfoHeader;
    private MedalView mMedalMv;
    private CreditView mCreditCv;
    private SignInView mSignSiv;
    private TextView mFocusTv;
    private ImageView mIvScan;
    private ImageView mImgSetting;
    private TextView mWelfare;
    private TextView mUnreadMessageCount;
    private ShortView shortView;
    private VipShortDistanceView mDriverVipCardView;
    private DriverMemberShipView mDriverMemberView;
    private CardView mTitleBarCv;
    private RoundImageView headNew;
    private TextView mToplist;
    private RecyclerView mListRv;
    private View cargoListView;
    private UserCenterContract.Presenter mPresenter;
    private CreditMemberView mCreditMemeberView;
    private MembershipCardView mMembershipCardView;
    private MembershipNewView mMemberNewView;
    private DriverRightFloatView mDriverRightFloatingView;
    private CommonSwipeRefreshLayout mRefreshCSRL;
    private SearchTitleBarView searchTitleBar;
    private View searchContainer;
    private AdvertisementBanner configBanner;
    private CongigUserCenterAdapter congigUserCenterAdapter;
    private RoundImageView userHeaderImg;
    private boolean isCreated;
    private long initMillis;
    private boolean isReportLanuch;
    private VipShortDistanceScoreView scoreView;
    private UserInfoHeaderShipper userInfoShipper;
    private String value;

    private ImageView imageMessage;
    private RelativeLayout mImgNews;

    private int cardHeight;
    private int beanCardHeight;
    private ViewGroup davinciContainer;
    private ViewGroup davinciBeanContainer;
    private ILoadResult davinciLoadResult;
    private ILoadResult iLoadResult;
    private boolean isDriverGrowthPv; // 司机成长体系
    private boolean isDriverGrowthDavinciPv;
    private int planListSize;

    private static final int REQUEST_CODE_REFRESH_GROUP = 111;

    private static final int TYPE_FOCUS = 1;//关注
    private static final int TYPE_MEDAL = 2;//勋章
    private static final int TYPE_CREDIT = 3;//信用
    private static final int TYPE_SIGN = 4;//签到
    private static final int TYPE_MESSAGE = 5;//消息
    private static final int TYPE_SCAN = 6;//扫一扫
    private static final int TYPE_SETTING = 7;//设置

    private static final int TYPE_TOPLIST = 9;//人气榜单
    private static final int TYPE_WELFARE = 10;//福利中心

    private List<Integer> ActionItemsTypes = new ArrayList<>();

    private String extParams;

    private Map<String, String> ClickRedCircle = new HashMap<>();
    public static final String PAGE_NAME = "user_center";

    private boolean isFloorExposurePv;
    private boolean isWalletPv;
    private boolean isExposurePv;
    private boolean isScoreExposurePv;
    private boolean isShortExposurePv;
    private boolean isDriverMemberExposurePv;
    private boolean isRightCardExposurePv;
    private boolean isShipperExposurePv;

    public static MineFragment newInstance(Context context) {
        MineFragment mainFragment = new MineFragment();
        mainFragment.setOutterContext(context);
        return mainFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initMillis = System.currentTimeMillis();
        DialogManagerService dialogManagerService = ApiManager.getImpl(DialogManagerService.class);
        dialogManagerService.register(new CreditReportDialogImpl(getOutterContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Ymmlog.i(TAG, "onCreateView..");
        View rootView = getOutterInflater().inflate(R.layout.verify_mine_fragment_user_center, container, false);
        isCreated = true;
        value = NJABTestPrefManager.getExperimentValue("mine_headimg_visible", "switch", "1");
        mPresenter = new UserCenterPresenter(this);
        initView(rootView);
        initEvent();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initEvent() {
        mListRv.addOnScrollListener(new ScrollingHelper());
        UserProfileCache.getInstance().addDataChangeListener(this);
        UserProfileCache.getInstance().addAuthResultListener(this);
        refreshData(0);
        IUserProfileService service = ApiManager.getImpl(IUserProfileService.class);
        service.update(getOutterContext());
    }

    private void initView(View view) {
        mRefreshCSRL = view.findViewById(R.id.refreshLayout);
        mListRv = view.findViewById(R.id.list);
        mRefreshCSRL.setPtrHandler(new PtrHandler());
        mRefreshCSRL.disableWhenHorizontalMove(true);
        RefreshTextConfig refreshTextConfig = new RefreshTextConfig.Builder().setPageName(PAGE_NAME).build();
        mRefreshCSRL.setRefreshTextConfig(refreshTextConfig);
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListRv.setHasFixedSize(true);
        congigUserCenterAdapter = mPresenter.getConfigAdapter(getOutterContext(), new ArrayList<>());
        mListRv.setAdapter(congigUserCenterAdapter);
        userHeaderImg = view.findViewById(R.id.user_header_img);
        mToplist = view.findViewById(R.id.tv_toplist);
        mFocusTv = view.findViewById(R.id.tv_focus);
        mIvScan = view.findViewById(R.id.icon_scan);
        mImgSetting = view.findViewById(R.id.img_seting);
        mSignSiv = view.findViewById(R.id.tv_sign_in);
        mImgNews = view.findViewById(R.id.rlayout_news);
        mUnreadMessageCount = view.findViewById(R.id.chat_count);
        mCreditCv = view.findViewById(R.id.tv_credit);
        mMedalMv = view.findViewById(R.id.tv_medal);
        mWelfare = view.findViewById(R.id.tv_welfare);
        mTitleBarCv = view.findViewById(R.id.cv_title_bar);
        headNew = view.findViewById(R.id.user_header_img_new);



        searchTitleBar = view.findViewById(R.id.search_title_bar);
        searchContainer = view.findViewById(R.id.search_container);



        mDriverRightFloatingView = view.findViewById(R.id.view_driverRightFloating);

        imageMessage = view.findViewById(R.id.img_news);
        int screenWidth = ClientUtil.getScreenWidth(getOutterContext());
        if (screenWidth > 0) {
            //轮播图宽度-两边边距 的 10/41
            cardHeight = (screenWidth - DensityUtil.dip2px(getOutterContext(), 24)) * 10 / 41 + DensityUtil.dip2px(getOutterContext(), 16);

            beanCardHeight = (screenWidth - DensityUtil.dip2px(getOutterContext(), 24)) * 78 / 336;
        }
    }





    // type: 0 初始化/下拉刷新, 1 tab可见, 2 onResume
    private void refreshData(int type) {

        if (mPresenter != null) {
            mPresenter.loadData(getActivity(), type);
        }
        ConfigUtil.updateCertStatus();
        if (type == 2) {
            return;
        }
        if (AppClientUtil.checkCurrentApp(getOutterContext(), 28)) {
            refreshMessageCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInCurrentFragment) {
            ((StatusbarService) ApiManager.getImpl(StatusbarService.class)).setStatusBarTextBlack(getActivity(), true);
        }
        MaintabService batService = ApiManager.getImpl(MaintabService.class);
        boolean isMain = batService.getMainTabPos("com.solnorix.phantom.plugin.ymm.verify/MineService",
                "mineFragment") == batService.getMainTabCurrentPos();
        if (isMain) {
            MBModule.of(this).tracker(this).pv(true).track();
            setExposureTrue();
            if (!isReportLanuch) {
                long time = System.currentTimeMillis() - initMillis;
                isReportLanuch = true;
                UcMonitor.reportGauge(time, "page.mine.duration");
            }
            IUserProfileService service = ApiManager.getImpl(IUserProfileService.class);
            service.update(getOutterContext());
            refreshData(2);
            refreshUserInfo(true);
            if (configBanner != null) {
                configBanner.setManualVisible(true);
            }
            if (mUserInfoHeader != null) {
                mUserInfoHeader.startAuthScroll();
            }
            if (TextUtils.equals(extParams, "scrollBottom")) {
                if (mListRv != null && congigUserCenterAdapter != null) {
                    mListRv.scrollToPosition(congigUserCenterAdapter.getItemCount() - 1);
                    extParams = null;
                }
            }
        }
    }

    private void setExposureTrue() {
        isExposurePv = true;
        isWalletPv = true;
        isFloorExposurePv = true;

        isScoreExposurePv = true;
        isShortExposurePv = true;
        isDriverMemberExposurePv = true;
        isRightCardExposurePv = true;
        isShipperExposurePv = true;
        isDriverGrowthPv = true;
        isDriverGrowthDavinciPv = true;
    }

    @Override
    public void onTabVisible(boolean visible) {
        //pv统计
        if (visible) {
            if (isCreated) {
                MBModule.of(this).tracker(this).pv(false).track();
                isInCurrentFragment = true;
                setExposureTrue();
                ((StatusbarService) ApiManager.getImpl(StatusbarService.class)).setStatusBarTextBlack(getActivity(), true);
            }
            if (configBanner != null) {
                configBanner.setManualVisible(true);
            }
            if (mUserInfoHeader != null) {
                mUserInfoHeader.startAuthScroll();
            }
            refreshData(1);
            IUserProfileService service = ApiManager.getImpl(IUserProfileService.class);
            service.update(getOutterContext());
        } else {
            if (configBanner != null) {
                configBanner.setManualVisible(false);
            }
            if (mUserInfoHeader != null) {
                mUserInfoHeader.stopAuthScroll();
            }
            if (isInCurrentFragment) {
                MBModule.of(this).tracker(this).pvDuration(false).track();
                MBModule.of(this).tracker(this).clearExposureCache(null, null);
            }
            isInCurrentFragment = false;
        }
    }

    @Override
    public TrackerModuleInfo getModuleInfo() {
        return PluginUtil.VERIFY_MODULE;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (configBanner != null) {
            configBanner.setManualVisible(false);
        }
        if (mUserInfoHeader != null) {
            mUserInfoHeader.stopAuthScroll();
        }
        if (isInCurrentFragment) {
            MBModule.of(this).tracker(this).pvDuration(true).track();
            MBModule.of(this).tracker(this).clearExposureCache(null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserProfileCache.getInstance().removeDataChangeListener(this);
        UserProfileCache.getInstance().removeAuthResultListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_header_img) {
            MBModule.of(this).tracker(this).tap("profile").track();
            getContext().startActivity(Router.route(getContext(), Uri.parse("ymm://verify/profile")));
        }
    }

    private class PtrHandler extends PtrDefaultHandler {

        private long lastRefreshTime = 0L;

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (System.currentTimeMillis() - lastRefreshTime > 15000L) {
                setExposureTrue();
                MBModule.of("verify").tracker(MineFragment.this).clearExposureCache(null, null);
                refreshData(0);
                IUserProfileService service = ApiManager.getImpl(IUserProfileService.class);
                service.update(getOutterContext());
                lastRefreshTime = System.currentTimeMillis();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshComplete();
                    }
                }, 3000L);
            }
        }
    }

    private class ScrollingHelper extends RecyclerView.OnScrollListener {
        int firstItemHeight = 0;
        boolean isFirstItemShown = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            //当前屏幕在第一个view
            isFirstItemShown = firstVisiblePosition == 0;
            mTitleBarCv.setCardElevation(!isFirstItemShown ? DensityUtil.dip2px(getOutterContext(), 2) : 0);
            boolean isShowNewTheme = isFirstItemShown || TextUtils.equals("1", value);
            userHeaderImg.setVisibility(isShowNewTheme ? View.GONE : View.VISIBLE);
            headNew.setVisibility(isShowNewTheme ? View.GONE : View.VISIBLE);
            if (searchTitleBar != null) {
                searchTitleBar.setShowContent(isShowNewTheme);
            }

            View firstView = recyclerView.getChildAt(0);
            if (firstView == null) {
                return;
            }

            //在第一个view
            firstItemHeight = firstView.getMeasuredHeight();

            if (isFirstItemShown && firstItemHeight > 0 && !(ClientUtil.isDriverClient() && mUserInfoHeader == null) && !(ClientUtil.isConsignorClient() && userInfoShipper == null)) {
                //被遮住的高度比例
                float hiddenPercent = Math.abs(firstView.getTop()) / (float) firstItemHeight;
                if (mUserInfoHeader != null) {
                    mUserInfoHeader.setAlpha(1 - hiddenPercent);
                }
                if (userInfoShipper != null) {
                    userInfoShipper.setAlpha(1 - hiddenPercent);
                }
            }
        }
    }

    @Override
    public void showProfile(UserProfile userProfile) {

        ImageLoader.with(getOutterContext()).load((ConfigUtil.getFileServerUrl(userProfile.getAvatarPicture())))
                .placeHolder(R.drawable.icon_portrait).centerCrop().into(headNew);

        ImageLoader.with(getOutterContext()).load((ConfigUtil.getFileServerUrl(userProfile.getAvatarPicture())))
                .placeHolder(R.drawable.icon_portrait).centerCrop().into(userHeaderImg);
    }

    @Override
    public void refreshConfigView(List<QueryConfigItem.ConfigItem> list, boolean isPullToRef) {
        if (congigUserCenterAdapter == null) {
            congigUserCenterAdapter = mPresenter.getConfigAdapter(getOutterContext(), list);
            mListRv.setAdapter(congigUserCenterAdapter);
            return;
        }
        congigUserCenterAdapter.refresh(list, isPullToRef);

    }

    @Override
    public void showBenefitDialog(BenefitsDialogInfoBean.DataBean data) {
        new BenefitsInfoDialog(getOutterContext(), data).show();
    }

    @Override
    public void refreshComplete() {
        mRefreshCSRL.refreshComplete();
    }

    @Override
    public void onTabSwithed(SwithTabActionBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getCapacityAction() != null && bean.getCapacityAction().getIsPopUp() == 1) {
            ((UcService) ApiManager.getImpl(UcService.class)).showCapacityDialog(getOutterContext(), PAGE_NAME);
        }
        new MineGuideHelper().show(getOutterContext(), bean.getPopupInfoList());
    }

    @Override
    public int getHeaderLayoutId() {
        if (ClientUtil.isDriverClient()) {
            return R.layout.verify_mine_service_header;
        } else {
            return R.layout.verify_mine_header_shipper;
        }
    }

    @Override
    public int getMiddleLayoutId() {
        return R.layout.verify_mine_service_middle;
    }

    @Override
    public int getViewPageLayout() {
        return R.layout.verify_mine_view_page_layout;
    }

    @Override
    public int getWalletConfigLayoutId() {
        return R.layout.verify_mine_wallet_item;
    }

    @Override
    public int getDepositTipsLayoutId() {
        return R.layout.verify_mine_deposit_tips;
    }

    @Override
    public int getAdItemLayoutId() {
        return R.layout.verify_mine_ad_banner;
    }

    @Override
    public int getShortVehicalLayout() {
        return R.layout.verify_short_distance_item;
    }

    @Override
    public void bindShortVehical(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item) {
        ShortView shortView = holder.getView(R.id.short_driver_vip_card);
        DriverUserProfile profile = UserProfileCache.getInstance().getUserProfile(DriverUserProfile.class);
        if (profile == null || profile.getShortFastVehicle() == null) {
            shortView.refreshShort(null, false, this);
            return;
        }
        DriverBenefitsData shortData = JsonUtil.fromJson(profile.getShortFastVehicle(), DriverBenefitsData.class);
        shortView.refreshShort(shortData, false, this);
    }

    @Override
    public int getCommonItemLayoutId() {
        return R.layout.verify_mine_common_item;
    }


    @Override
    public int getNewOrderLayout() {
        return R.layout.verify_mine_new_order_item;
    }

    @Override
    public void bindNewOrder(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item) {
        NewOrderToolsView viewPgCargoConfigGrid = (NewOrderToolsView) holder.getView(R.id.verify_new_order_layout);
        viewPgCargoConfigGrid.setPageName(PAGE_NAME);
        viewPgCargoConfigGrid.showTools(item, isInCurrentFragment, this);
    }

    @Override
    public void bindServiceConfigData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item) {
        ConfigServiceGrid viewPgCargoConfigGrid = (ConfigServiceGrid) holder.getView(R.id.uc_service_grid_config);
        viewPgCargoConfigGrid.setPageName(PAGE_NAME);
        viewPgCargoConfigGrid.showTools(item, isInCurrentFragment, this);
    }


    @Override
    public void bindViewPageList(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem queryConfigItem) {
        holder.getTextView(R.id.tv_title).setText(queryConfigItem.getCardName());
        TextView tvMore = holder.getTextView(R.id.tv_more);
        if (TextUtils.isEmpty(queryConfigItem.getMoreText())) {
            tvMore.setVisibility(View.GONE);
        } else {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(queryConfigItem.getMoreText());
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (!TextUtils.isEmpty(queryConfigItem.getJumpLink()) && !TextUtils.equals(queryConfigItem.getJumpLink(), "ymm://mine/folder")) {
                        intent = Router.route(getContext(), Uri.parse(queryConfigItem.getJumpLink()));
                    } else {
                        intent = UserCenterMoreServiceActivity.buildIntent(getContext(), queryConfigItem.getMoreText(), queryConfigItem.getItemList());
                        intent = DriverIntentBuilder.replacePackage(intent);
                    }

                    if (!TextUtils.isEmpty(queryConfigItem.getCardElementId())) {
                        UcModuleHelper.getTracker()
                                .tap(PAGE_NAME, queryConfigItem.getCardElementId())
                                .region(queryConfigItem.getCardRegionId())
                                .track();
                    }
                    getOutterContext().startActivity(intent);
                }
            });
        }
        final ViewPager viewPager = (ViewPager) holder.getView(R.id.service_list);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下ViewPager
                        mRefreshCSRL.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 手势滑动
                        mRefreshCSRL.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起/松开ViewPager
                        mRefreshCSRL.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // 手势取消
                        mRefreshCSRL.setEnabled(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        LinearLayout loPageTurningPoint = (LinearLayout) holder.getView(R.id.loPageTurningPoint);
        final List<ImageView> mPointViews = new ArrayList<>(); //放置引导页小圆点
        List<QueryConfigItem.ItemBean> itemList = queryConfigItem.getItemList();
        List<QueryConfigItem.ItemBean> dataList = itemList;
        List<List<QueryConfigItem.ItemBean>> childList = new ArrayList<>();

        int lineNum;
        if (queryConfigItem.getShowLineNum() == 0) {//lineNum 为0时默认4行
            lineNum = 4;
        } else {
            lineNum = queryConfigItem.getShowLineNum();
        }

        if (CollectionUtil.isNotEmpty(dataList)) {
            for (Iterator<QueryConfigItem.ItemBean> it = itemList.iterator(); it.hasNext(); ) {
                QueryConfigItem.ItemBean itemBean = it.next();
                if (itemBean.getShowStatus() != 1) {//0 不展示 1展示
                    it.remove();
                }
            }
            if (CollectionUtil.isEmpty(dataList)) {
                viewPager.setVisibility(View.GONE);
                loPageTurningPoint.setVisibility(View.GONE);
                return;
            }
            viewPager.setVisibility(View.VISIBLE);

            // showMode 1: 单页
            if (queryConfigItem.getShowMode() == 1) {
                int size = itemList.size();
                if (size > lineNum * 4) {
                    dataList = itemList.subList(0, lineNum * 4);
                }
            } else {
                int size = itemList.size();
                if (size > lineNum * 4 * 5) {//使用多页时改为最多5页
                    dataList = itemList.subList(0, lineNum * 4 * 5);
                }
            }


            for (int i = 0; i < dataList.size(); i++) {

                if (i >= (childList.size() + 1) * (lineNum * 4) || i == dataList.size() - 1) {
                    if (i >= (childList.size() + 1) * (lineNum * 4)) {
                        childList.add(dataList.subList(childList.size() * (lineNum * 4), (lineNum * 4) * (childList.size() + 1)));
                        i--;
                    } else {
                        childList.add(dataList.subList((lineNum * 4) * childList.size(), dataList.size()));
                    }

                }
            }
            if (childList.size() == 1) {
                loPageTurningPoint.setVisibility(View.GONE);
            } else {
                loPageTurningPoint.setVisibility(View.VISIBLE);
                mPointViews.clear();
                loPageTurningPoint.removeAllViews();
                for (int i = 0; i < childList.size(); i++) {
                    //引导点图片
                    final ImageView pointImg = new ImageView(getOutterContext());
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getOutterContext(), 4));
                    imgParams.rightMargin = DensityUtil.dip2px(getOutterContext(), 4);
                    pointImg.setLayoutParams(imgParams);
                    if (mPointViews.isEmpty()) {
                        pointImg.setImageDrawable(getOutterContext().getResources().getDrawable(R.drawable.bg_verify_mine_page_points_selected));

                    } else {
                        pointImg.setImageDrawable(getOutterContext().getResources().getDrawable(R.drawable.bg_verify_mine_page_points_unselected));
                    }
                    loPageTurningPoint.addView(pointImg);
                    mPointViews.add(pointImg);
                }
            }
            int totalRow = dataList.size() % 4 == 0 ? (dataList.size() / 4) : (dataList.size() / 4 + 1);
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = DensityUtil.dip2px(getOutterContext(), 68) * (Math.min(totalRow, lineNum));
            viewPager.setLayoutParams(params);
            viewPager.setAdapter(new UserToolsPagerAdapter(getOutterContext(), childList, queryConfigItem.getShowDynamic() == 1,this, isInCurrentFragment,4));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int pageView) {
                    for (int i = 0; i < mPointViews.size(); i++) {
                        mPointViews.get(i).setImageDrawable(getOutterContext().getResources().getDrawable(R.drawable.bg_verify_mine_page_points_unselected));
                        if (i == pageView) {
                            mPointViews.get(i).setImageDrawable(getOutterContext().getResources().getDrawable(R.drawable.bg_verify_mine_page_points_selected));

                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        } else {
            viewPager.setVisibility(View.GONE);
            loPageTurningPoint.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindConfigWalletData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item) {
        ConfigWalletGrid viewPgCargoConfigGrid = (ConfigWalletGrid) holder.getView(R.id.uc_wallet_grid_config);
        if (viewPgCargoConfigGrid != null) {
            viewPgCargoConfigGrid.setPageName(PAGE_NAME);
            viewPgCargoConfigGrid.showTools(item, isWalletPv, this);
        }
    }


    @Override
    public void bindConfigDepositTipsData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem queryConfigItem) {
        DepositTipsView depositView = (DepositTipsView) holder.getView(R.id.view_deposit);
        if (queryConfigItem == null || TextUtils.isEmpty(queryConfigItem.getDeposit())) {
            depositView.setVisibility(View.GONE);
            return;
        }
        DepositTipsData depositData = JsonUtil.fromJson(queryConfigItem.getDeposit(), DepositTipsData.class);
        depositView.setData(depositData);
        isExposurePv = false;
        depositView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UcModuleHelper.getTracker().tap(PAGE_NAME, "Deposit_bill").region("resource1").track();
                if (TextUtils.isEmpty(queryConfigItem.getJumpLink()) || !LifecycleUtils.isActivate(getActivity())) {
                    return;
                }
                Intent intent = XRouter.resolve(getActivity(), queryConfigItem.getJumpLink()).route();
                if (intent != null) {
                    ReferUtil.referTapSpm(intent, PAGE_NAME, "resource1", "Deposit_bill");
                    if (queryConfigItem.getRefreshFlag() == 1) {
                        startActivityForResult(intent, REQUEST_CODE_REFRESH_GROUP);
                    } else {
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public void bindConfigAdData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem queryConfigItem) {
        final OperationActivityPicturesView picturesView = holder.getView(R.id.ad_picture);
        final View bannerContainer = holder.getView(R.id.banner_container);
        configBanner = holder.getView(R.id.ad_banner);
        configBanner.bindLifecycle(getActivity());
        final String experimentValue = NJABTestPrefManager.getExperimentValue("mb_mine_abfeedback", "switch", "1");
        if (TextUtils.equals(experimentValue, "1")){
            configBanner.setFeedbackEnable(true);
        }else {
            configBanner.setFeedbackEnable(false);
        }


        configBanner.setUserCloseAdvertCallback(new AdvertisementBanner.UserCloseAdvertCallback() {
            @Override
            public void callback() {
                (bannerContainer).setVisibility(View.GONE);
            }
        });
        final FrameLayout davinciContain = holder.getView(R.id.davinci_containers);
        if (ClientUtil.isDriverClient()) {
            configBanner.setMainTabPageName("drivermain");
        } else {
            configBanner.setMainTabPageName("shippermain");
        }
        configBanner.bindPage(PAGE_NAME);
        if (queryConfigItem == null || (TextUtils.isEmpty(queryConfigItem.getFeature()) && TextUtils.isEmpty(queryConfigItem.getFeatureBranch()))) {
            configBanner.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
            picturesView.setVisibility(View.GONE);
            davinciContain.setVisibility(View.GONE);
            return;
        }

        if (queryConfigItem.getCardType() == 5) {
            //轮播图
            picturesView.setVisibility(View.GONE);
            davinciContain.setVisibility(View.GONE);
            try {
                final int adConfig = Integer.parseInt(queryConfigItem.getFeature());
                if (configBanner != null) {
                    AdvertParams advertParams = new AdvertParams.Builder(new int[]{adConfig})
                            .setLoadPolicy(3)
                            .setCachePolicy(2).builder();
                    configBanner.setAdParams(advertParams);
                }
                if (bannerContainer != null) {
                    ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
                    if (layoutParams instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                        if (configBanner.getVisibility() == View.VISIBLE) {
                            params.bottomMargin = DensityUtil.dip2px(getOutterContext(), 9);
                        } else {
                            params.bottomMargin = 0;
                        }
                        bannerContainer.setLayoutParams(params);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (queryConfigItem.getCardType() == 6) {
            //运营图、yayi图
            configBanner.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
            if (!isInCurrentFragment) {
                return;
            }
            if (!TextUtils.isEmpty(queryConfigItem.getFeatureBranch())) {//yayi图
                Map<String, Object> params = new HashMap<>();
                params.put("positionId", queryConfigItem.getFeatureBranch());
                UserCenterApi service = UcApi.getNetwork().getService(UserCenterApi.class);
                service.showNewResourceCard(params).enqueue(new BizSafeCallback<NewResourceCard>(getOutterContext()) {
                    @Override
                    public void onBizSuccess(NewResourceCard data) {
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        NewResourceCard.CardResource resourceData = data.getData();
                        if (resourceData.switchFlag) {
                            if (CollectionUtil.isNotEmpty(resourceData.planList)) {
                                picturesView.setVisibility(View.GONE);
                                JsonObject configData = JsonUtil.fromJson(JsonUtil.toJson(resourceData), JsonObject.class);
                                davinciContain.setVisibility(View.VISIBLE);
                                if (davinciContain == null || (davinciContain.getChildCount() != 0 && planListSize == resourceData.planList.size())) {
                                    if (davinciLoadResult != null && davinciLoadResult.getViewModel() != null) {
                                        davinciLoadResult.getViewModel().executeJsWithJsonParam("configData", configData);
                                    }
                                } else {
                                    planListSize = resourceData.planList.size();
                                    davinciLoadResult = ApiManager.getImpl(DavinciService.class).loadView(getOutterContext(), "user", "user_resource_card", null);
                                    if (davinciLoadResult != null && davinciLoadResult.getView() != null && davinciLoadResult.getViewModel() != null) {
                                        davinciContain.removeAllViews();
                                        View view = davinciLoadResult.getView();
                                        Ymmlog.i(TAG, "davinciLoadResult.height=" + cardHeight);
                                        if (cardHeight > 0) {
                                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                            layoutParams.height = cardHeight;
                                            view.setLayoutParams(layoutParams);
                                        }
                                        davinciContain.addView(view);
                                        //根据api注入jsonparam
                                        davinciLoadResult.getViewModel().executeJsWithJsonParam("configData", configData);
                                    }
                                }
                            } else {
                                picturesView.setVisibility(View.GONE);
                                davinciContain.setVisibility(View.GONE);
                                planListSize = 0;
                            }
                        } else {
                            davinciContain.setVisibility(View.GONE);
                            try {
                                final int locationCode = Integer.parseInt(queryConfigItem.getFeature());
                                picturesView.setLocationCode(locationCode);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call<NewResourceCard> call, ErrorInfo error) {

                    }
                });

            } else {
                //运营图
                davinciContain.setVisibility(View.GONE);
                try {
                    final int locationCode = Integer.parseInt(queryConfigItem.getFeature());
                    picturesView.setLocationCode(locationCode);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void bindHeaderData(RecyclerViewHolder holder, int position, UserCenterResp.AppEntryGroup parent) {
        if (ClientUtil.isDriverClient()) {
            mUserInfoHeader = (UserInfoHeader) holder.getView(R.id.info_header);
        } else {
            userInfoShipper = (UserInfoHeaderShipper) holder.getView(R.id.info_header_shipper);
        }

        refreshUserInfo(false);
    }

    @Override
    public void bindMiddleData(RecyclerViewHolder holder, int position, UserCenterResp.AppEntryGroup parent) {
        mCreditMemeberView = (CreditMemberView) holder.getView(R.id.view_credit_member);
        mMembershipCardView = (MembershipCardView) holder.getView(R.id.member_ship_card_view);
        mMembershipCardView.setPageName(PAGE_NAME);
        mMemberNewView = (MembershipNewView) holder.getView(R.id.member_ship_new_card);
        scoreView = (VipShortDistanceScoreView) holder.getView(R.id.vsdsv_score);
        shortView = (ShortView) holder.getView(R.id.dvcv_driver_short);
        mDriverVipCardView = (VipShortDistanceView) holder.getView(R.id.dvcv_driver_vip_card);
        mDriverMemberView = (DriverMemberShipView) holder.getView(R.id.dvcv_driver_member_card);
        davinciContainer = (ViewGroup) holder.getView(R.id.davinci_container);
        davinciBeanContainer = (ViewGroup) holder.getView(R.id.davinci_container2);
        UserProfileCache cache = UserProfileCache.getInstance();
        onDataChange(ClientUtil.isDriverClient() ? cache.getUserProfile(DriverUserProfile.class) : cache.getUserProfile(ShipperUserProfile.class));
    }


    private void refreshUserInfo(boolean isNeedUpdate) {
        if ((ClientUtil.isDriverClient() && mUserInfoHeader == null) || (ClientUtil.isConsignorClient() && userInfoShipper == null)) {
            return;
        }
        if (ClientUtil.isDriverClient() && mUserInfoHeader != null) {
            mUserInfoHeader.refreshUserInfo(isNeedUpdate);
        } else if (ClientUtil.isConsignorClient() && userInfoShipper != null) {
            userInfoShipper.refreshUserInfo(this);
        }

        UserProfile userProfile = ApiManager.getImpl(AccountService.class).getAccount();
        if (userProfile != null) {
            showProfile(userProfile);
        }
    }

    private void refreshMessageCount() {

        MessageHelper.getInstance().showUnreadMsgCountIfNeeded(new MessageHelper.UnReadCountBack() {
            @Override
            public void onUnReadCount(int count) {
                if (mUnreadMessageCount == null) {
                    return;
                }
                if (count > 0) {
                    mUnreadMessageCount.setVisibility(View.VISIBLE);
                    String txt = count > 99 ? "99+" : String.valueOf(count);
                    mUnreadMessageCount.setText(txt);
                } else {
                    mUnreadMessageCount.setVisibility(View.GONE);
                }

            }
        });
    }


    @Override
    public void onDataChange(AuthenticateResult authenticateResult) {
        refreshUserInfo(false);
        if (mDriverRightFloatingView != null) {
            mDriverRightFloatingView.setData(null);
        }
        // 审核状态为2时头像可点击
        userHeaderImg.setOnClickListener(authenticateResult.getAuditStatus() == 2 ? this : null);
    }

    public void setTabParam(String param) {
        this.extParams = param;
    }


    @Override
    public void onDataChange(BaseUserProfile profile) {
        if (profile == null || !LifecycleUtils.isActivate(getContext())) {
            return;
        }

        if (mUserInfoHeader != null) {
            mUserInfoHeader.onUserInfoChange(profile, isInCurrentFragment);
        } else if (userInfoShipper != null) {
            userInfoShipper.onUserInfoChange(profile, isInCurrentFragment);
        }

        if (profile instanceof DriverUserProfile) {
            onActionButtonsDataChanged(profile);
            onDriverDataChanged((DriverUserProfile) profile);
        }

        if (profile instanceof ShipperUserProfile) {
            onActionButtonsDataChanged(profile);
            onShipperDataChanged((ShipperUserProfile) profile);
        }
    }

    /**
     * 标题栏展示
     *
     * @param profile
     */
    public void onActionButtonsDataChanged(BaseUserProfile profile) {
        if (profile.isShowNewTheme()) {
            searchContainer.setVisibility(View.VISIBLE);
            mTitleBarCv.setVisibility(View.GONE);
            searchTitleBar.setIconData(profile, this, isInCurrentFragment);
        } else {
            searchContainer.setVisibility(View.GONE);
            mTitleBarCv.setVisibility(View.VISIBLE);
            //action 展示
            updateActionItemTypes(profile);
        }
    }

    public void updateActionItemTypes(BaseUserProfile profile) {
        if (profile == null || !LifecycleUtils.isActivate(getContext())) {
            return;
        }
        ActionItemsTypes.clear();

        List<BaseUserProfile.ActionItem> acitonButtons = profile.getAcitonButtons();
        if (!CollectionUtil.isEmpty(acitonButtons)) {
            for (final BaseUserProfile.ActionItem item :
                    acitonButtons) {
                ActionItemsTypes.add(item.getType());
                // 多title顶部栏曝光埋点
                if (!TextUtils.isEmpty(item.btnElementId) && isInCurrentFragment) {
                    UcModuleHelper.getTracker().exposure(this, item.btnElementId, item.btnElementId).region("topBar").track();
                }
                switch (item.getType()) {
                    case TYPE_SCAN: {
                        ImageLoader.with(getContext()).load(item.iconUrl).into(mIvScan);
                        setOnClicker(mIvScan, item.schemeUrl, item.btnElementId);
                    }
                    break;
                    case TYPE_FOCUS: {
                        Glide.with(getContext()).load(item.iconUrl).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (!LifecycleUtils.isActivate(getContext())) {
                                    return;
                                }
                                resource.setBounds(0, 0, DensityUtil.dip2px(getContext(), 14), DensityUtil.dip2px(getContext(), 14));
                                mFocusTv.setCompoundDrawables(resource, null, null, null);
                            }

                        });
                        mFocusTv.setText(item.title);
                        setOnClicker(mFocusTv, item.schemeUrl, item.btnElementId);
                    }
                    break;
                    case TYPE_MEDAL: {
                        Glide.with(getContext()).load(item.iconUrl).into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (!LifecycleUtils.isActivate(getContext())) {
                                    return;
                                }
                                resource.setBounds(0, 0, DensityUtil.dip2px(getContext(), 14), DensityUtil.dip2px(getContext(), 14));
                                mMedalMv.setCompoundDrawables(resource, null, null, null);
                            }

                        });
                        mMedalMv.setText(item.title);
                        setOnClicker(mMedalMv, item.schemeUrl, item.btnElementId);
                    }
                    break;
                    case TYPE_CREDIT: {
                        Glide.with(getContext()).load(item.iconUrl).into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (!LifecycleUtils.isActivate(getContext())) {
                                    return;
                                }
                                resource.setBounds(0, 0, DensityUtil.dip2px(getContext(), 14), DensityUtil.dip2px(getContext(), 14));
                                mCreditCv.setCompoundDrawables(resource, null, null, null);
                            }

                        });
                        mCreditCv.setText(item.title);
                        setOnClicker(mCreditCv, item.schemeUrl, item.btnElementId);
                    }
                    break;
                    case TYPE_MESSAGE: {
                        ImageLoader.with(getContext()).load(item.iconUrl).into(imageMessage);
                        setOnClicker(mImgNews, item.schemeUrl, item.btnElementId);
                    }
                    break;
                    case TYPE_SIGN: {
                        Glide.with(getContext()).load(item.iconUrl).into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (!LifecycleUtils.isActivate(getContext())) {
                                    return;
                                }
                                resource.setBounds(0, 0, DensityUtil.dip2px(getContext(), 14), DensityUtil.dip2px(getContext(), 14));
                                mSignSiv.setCompoundDrawables(resource, null, null, null);
                            }

                        });
                        mSignSiv.setText(item.title);
                        setOnClicker(mSignSiv, item.schemeUrl, item.btnElementId);
                    }
                    break;
                    case TYPE_SETTING: {
                        ImageLoader.with(getContext()).load(item.iconUrl).into(mImgSetting);
                        setOnClicker(mImgSetting, item.schemeUrl, item.btnElementId);
                    }
                    break;
                    case TYPE_TOPLIST: {
                        Glide.with(getContext()).load(item.iconUrl).into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                                resource.setBounds(0, 0, DensityUtil.dip2px(getContext(), 14), DensityUtil.dip2px(getContext(), 14));
                                mToplist.setCompoundDrawables(resource, null, null, null);
                            }

                        });

                        mToplist.setText(item.title);
                        setOnClicker(mToplist, item.schemeUrl, item.btnElementId);

                    }
                    break;
                    case TYPE_WELFARE: {
                        Glide.with(getContext()).load(item.iconUrl).into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (!LifecycleUtils.isActivate(getContext())) {
                                    return;
                                }
                                resource.setBounds(0, 0, DensityUtil.dip2px(getContext(), 12), DensityUtil.dip2px(getContext(), 12));
                                mWelfare.setCompoundDrawables(resource, null, null, null);
                            }

                        });
                        mWelfare.setText(item.title);
                        setOnClicker(mWelfare, item.schemeUrl, item.btnElementId);
                    }
                        break;
                    default:
                        break;

                }

            }
        }

        mToplist.setVisibility(ActionItemsTypes.contains(TYPE_TOPLIST) ? View.VISIBLE : View.GONE);
        mFocusTv.setVisibility(ActionItemsTypes.contains(TYPE_FOCUS) ? View.VISIBLE : View.GONE);
        mMedalMv.setVisibility(ActionItemsTypes.contains(TYPE_MEDAL) ? View.VISIBLE : View.GONE);
        mWelfare.setVisibility(ActionItemsTypes.contains(TYPE_WELFARE) ? View.VISIBLE : View.GONE);
        mCreditCv.setVisibility(ActionItemsTypes.contains(TYPE_CREDIT) ? View.VISIBLE : View.GONE);
        mSignSiv.setVisibility(ActionItemsTypes.contains(TYPE_SIGN) ? View.VISIBLE : View.GONE);
        mImgNews.setVisibility((ActionItemsTypes.contains(TYPE_MESSAGE) && AppClientUtil.checkCurrentApp(getOutterContext(), 28)) ? View.VISIBLE : View.GONE);
        mIvScan.setVisibility(ActionItemsTypes.contains(TYPE_SCAN) ? View.VISIBLE : View.GONE);
        mImgSetting.setVisibility(ActionItemsTypes.contains(TYPE_SETTING) ? View.VISIBLE : View.GONE);
    }

    public void setOnClicker(View view, String scheme, String elementId) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(elementId)) {
                    UcModuleHelper.getTracker().tap(PAGE_NAME, elementId).region("topBar").track();
                }
                Intent intent = Router.route(getContext(), Uri.parse(scheme));
                if (intent == null) {
                    return;
                }
                if (!TextUtils.isEmpty(elementId)) {
                    ReferUtil.referTapSpm(intent, PAGE_NAME, "topBar", elementId);
                }
                getContext().startActivity(intent);
                if (v.getId() == R.id.tv_sign_in) {
                    ClickRedCircle.put(ApiManager.getImpl(AccountService.class).getUserId(), "click");
                    KVStoreHelper.saveKvMaps("uc_dynamic_config", ClickRedCircle);

                }
            }
        });


    }

    private void onDriverDataChanged(DriverUserProfile driverUserProfile) {

        ExpressMemberDataDTO data = JsonUtil.fromJson(driverUserProfile.getScoreCard(), ExpressMemberDataDTO.class);
        if (data == null || CollectionUtil.isEmpty(data.getList()) || driverUserProfile.isDriverInfoNewStyleGray()) {
            if (scoreView != null) {
                scoreView.setVisibility(View.GONE);
            }
        } else {

            if (scoreView != null) {
                scoreView.setVisibility(View.VISIBLE);
                scoreView.setBackground(DrawableUtil.INSTANCE.getGradientDrawable(
                        Color.WHITE, 10
                ));
                scoreView.refreshData(data, isScoreExposurePv, this);
                isScoreExposurePv = false;
            }
        }

        DriverBenefitsData shortData = JsonUtil.fromJson(driverUserProfile.getShortFastVehicle(), DriverBenefitsData.class);
        if (shortData == null || shortView == null || driverUserProfile.isDriverInfoNewStyleGray()) {
            if (shortView != null) {
                shortView.setVisibility(View.GONE);
            }

            DriverBenefitsData data2 = JsonUtil.fromJson(driverUserProfile.getRightCard(), DriverBenefitsData.class);
            if (mDriverMemberView != null && mDriverVipCardView != null) {
                if (!TextUtils.isEmpty(driverUserProfile.getDriverMember())) {
                    mDriverMemberView.refreshDriverMember(driverUserProfile, isDriverMemberExposurePv, this);
                    isDriverMemberExposurePv = false;
                    mDriverVipCardView.setVisibility(View.GONE);
                } else if (data2 != null) {
                    mDriverMemberView.setVisibility(View.GONE);
                    mDriverVipCardView.setVisibility(View.VISIBLE);
                    mDriverVipCardView.refreshRightCard(data2, isRightCardExposurePv, this);
                    isRightCardExposurePv = false;
                } else {
                    mDriverMemberView.setVisibility(View.GONE);
                    mDriverVipCardView.setVisibility(View.GONE);
                }
            }

        } else {
            shortView.setVisibility(View.VISIBLE);
            shortView.refreshShort(shortData, isShortExposurePv, this);
            isShortExposurePv = false;

            if (mDriverMemberView != null) {
                mDriverMemberView.setVisibility(View.GONE);
            }
            if (mDriverVipCardView != null) {
                mDriverVipCardView.setVisibility(View.GONE);
            }
        }

        //司机成长体系
        DriverUserProfile.NewEntranceInfo data3 = driverUserProfile.getNewEntranceInfo();
        if (data3 != null && data3.newEntranceSwitch) {
            if (davinciContainer != null) {
                davinciContainer.removeAllViews();
                davinciContainer.setVisibility(View.GONE);
            }
            JsonObject configData = JsonUtil.fromJson(JsonUtil.toJson(data3), JsonObject.class);
            if (davinciBeanContainer != null) {
                davinciBeanContainer.setVisibility(View.VISIBLE);
                if (davinciBeanContainer.getChildCount() == 0) {
                    iLoadResult = ApiManager.getImpl(DavinciService.class).loadView(getOutterContext(), "user", "mine_driver_menber_guarantee_card", null);
                    if (iLoadResult != null && iLoadResult.getView() != null && iLoadResult.getViewModel() != null) {
                        View view = iLoadResult.getView();
                        Ymmlog.i(TAG, "beanCardHeight,beanCardHeight=" + beanCardHeight);
                        if (beanCardHeight > 0) {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.height = beanCardHeight;
                            view.setLayoutParams(layoutParams);
                        }
                        //根据api注入jsonparam
                        davinciBeanContainer.addView(view);
                        iLoadResult.getViewModel().update(configData);
                    }
                } else {
                    //出框后不能保存js 没有回调委托方法，需自己要调用出框上报
                    if (iLoadResult != null && iLoadResult.getViewModel() != null) {
                        iLoadResult.getViewModel().update(configData);
                        iLoadResult.getViewModel().executeJsWithJsonParam("exposureItems", configData);
                    }
                }
            }
        }else if (driverUserProfile.getDriverMemberGrowth() != null) {
            if (davinciBeanContainer != null) {
                davinciBeanContainer.removeAllViews();
                davinciBeanContainer.setVisibility(View.GONE);
            }
            if (davinciContainer != null && davinciContainer.getChildCount() == 0) {
                davinciContainer.setVisibility(View.VISIBLE);
                JSONObject jsonParamObject = new JSONObject();
                try {
                    jsonParamObject.put("scene", "user_center");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                iLoadResult = ApiManager.getImpl(DavinciService.class).loadView(getOutterContext(), "user", "vip_level_components_user", jsonParamObject.toString());
                if (iLoadResult != null && iLoadResult.getView() != null && iLoadResult.getViewModel() != null) {
                    davinciContainer.addView(iLoadResult.getView());
                    iLoadResult.getViewModel().executeJs("requestData", null);
                    isDriverGrowthDavinciPv = false;
                }
            } else {
                if (iLoadResult != null && iLoadResult.getViewModel() != null){
                    if (isDriverGrowthDavinciPv){
                        iLoadResult.getViewModel().executeJs("requestData", null);
                        isDriverGrowthDavinciPv = false;
                    }
                }
            }
        }

        if (mDriverRightFloatingView != null) {
            mDriverRightFloatingView.setData(driverUserProfile);
        }
    }

    private void onShipperDataChanged(ShipperUserProfile shipperUserProfile) {
        if (shipperUserProfile == null) {
            return;
        }

        // 会员卡
        if (shipperUserProfile.getCreditCard() != null && mCreditMemeberView != null) {
            if (mMembershipCardView != null) {
                mMembershipCardView.setVisibility(View.GONE);
            }
            if (mMemberNewView != null) {
                mMemberNewView.setVisibility(View.GONE);
            }
            final String experimentValue = NJABTestPrefManager.getExperimentValue("mbuser_mine_consignorCreditMemberInfo", "switchJson", "1");
            if (TextUtils.equals(experimentValue,"1")){
                SubCreditMemberData subCreditMemberData = JsonUtil.fromJson(shipperUserProfile.getMemberStateInfo(), SubCreditMemberData.class);
                mCreditMemeberView.setCreditMemberData(PAGE_NAME, shipperUserProfile.getCreditCard(), null, subCreditMemberData, isShipperExposurePv, this);
            }else {
                VipData vipData = JsonUtil.fromJson(shipperUserProfile.getMemberState(), VipData.class);
                mCreditMemeberView.setCreditMemberData(PAGE_NAME, shipperUserProfile.getCreditCard(), vipData, null, isShipperExposurePv, this);
            }
            isShipperExposurePv = false;
        } else {

            if (mCreditMemeberView != null) {
                mCreditMemeberView.setVisibility(View.GONE);
            }
            UcMemberShipData memberData = JsonUtil.fromJson(shipperUserProfile.getMemberState(), UcMemberShipData.class);


            if (memberData != null && (memberData.getMemberType() == 20 || memberData.getMemberType() == 30 || memberData.getMemberType() == 0)) {

                if (mMembershipCardView != null) {
                    mMembershipCardView.setVisibility(View.GONE);
                }
                if (mMemberNewView != null) {
                    mMemberNewView.setVisibility(View.VISIBLE);
                    mMemberNewView.setMembershipData(memberData, isShipperExposurePv, this);
                    isShipperExposurePv = false;
                }
            } else {
                if (memberData != null) {
                    refreshMember(memberData);
                }
            }


        }
        if (mDriverRightFloatingView != null) {
            mDriverRightFloatingView.setData(shipperUserProfile);
        }
    }

    private void refreshMember(UcMemberShipData memberData) {
        if (mMemberNewView != null) {
            mMemberNewView.setVisibility(View.GONE);
        }
        if (mMembershipCardView != null && memberData != null) {
            if (memberData.getRequestSuc() == 1) {
                mMembershipCardView.setMembershipData(memberData);
            } else {
                memberData.setRequestSuc(0);
                mMembershipCardView.setMembershipData(memberData);
                mMembershipCardView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REFRESH_GROUP:
                refreshData(0);
                break;
            default:
                break;
        }
    }

    @Override
    public int getFragmentStatusbarColor() {
        return 0xFFF5F5F5;//代表浅灰色状态栏
    }


    @Override
    public String getPageAlias() {
        return PAGE_NAME;
    }

}
