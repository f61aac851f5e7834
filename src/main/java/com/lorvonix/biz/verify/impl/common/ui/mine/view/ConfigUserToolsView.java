/*
 * Renders one configured tool card: a title row with an optional "more" link, a three-column
 * header grid for items of types 401, 402 and 403, and a content grid of the other items built by
 * the subclass's adapter. showTools is the entry point: it hides the view for a missing, empty or
 * unshown card, drops unshown items, then splits the rest into the two grids. Clicks may be
 * tracked, may be stopped by an authorization dialog, and for card type 2 go through a server
 * check before routing. The adapters read pageName only when they are created, so setPageName must
 * be called before showTools for them to get it.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.api.response.mine.CompleteIdentityResponse;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem.ConfigItem;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem.ItemBean;
import com.lorvonix.biz.verify.impl.common.ui.mine.UserCenterMoreServiceActivity;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ConfigUserCenterToolsAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.ConfigUserToolsHeaderAdapter;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.consignor.model.ConsignorViolationResp;
import com.lorvonix.biz.verify.impl.driver.DriverIntentBuilder;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.tracker.service.pub.SpmUtil;
import com.lorvonix.lib.ui.recyclerview.adapter.BaseRecyclerAdapter;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses only decide which content adapter to build; layout, filtering and click routing stay
 * here.
 */
public abstract class ConfigUserToolsView extends LinearLayout {

    /**
     * Replaced on every showTools call that has header items; the header click listener reads the
     * list that was handed to it.
     */
    private ConfigUserToolsHeaderAdapter headerAdapter;
    /**
     * Holds the most recently built content adapter and is null until one is built; refresh only
     * reaches this one, and a later call that hides the card leaves the old adapter here.
     */
    private ConfigUserCenterToolsAdapter toolsAdapter;
    /**
     * Read when adapters are created and again at click time for tap tracking and spm values, so a
     * later change affects clicks but not adapters that already exist.
     */
    private String pageName;

    /**
     * Called once per content grid with the list that may already be cut down, and with whether
     * any item of a type-2 card has superscript text.
     */
    protected abstract ConfigUserCenterToolsAdapter getAdapter(List<ItemBean> itemList, boolean showSuperScript);

    /**
     * Container for the content RecyclerViews that are created at run time; the header grid and
     * title come from the inflated layout.
     */
    private LinearLayout contentLayout;
    private TextView title;
    private TextView tvMore;
    private RecyclerView configToolsHeader;
    private View toolsHeaderDivider;

    /**
     * The layout is inflated into this view before initView, because the child lookups need the
     * inflated tree.
     */
    public ConfigUserToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.verify_mine_config_tools_view, this, true);
        initView();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * title and tvMore are null-checked later, but the header grid and divider are used without
     * checks, so the layout must contain both.
     */
    private void initView() {
        contentLayout = findViewById(R.id.layout_content);
        title = findViewById(R.id.tv_title);
        tvMore = findViewById(R.id.tv_more);
        configToolsHeader = findViewById(R.id.user_config_header);
        toolsHeaderDivider = findViewById(R.id.user_config_header_divider);

    }

    /** Shows the card; while isExposure is set, the card's exposure is reported too. */
    public void showTools(ConfigItem configItem, boolean isExposure, IPage page) {
        // The card is laid out first; exposure is tracked only when requested and the card has an
        // element id, which is passed for both id arguments.
        showTools(configItem);
        if (isExposure && configItem != null && !TextUtils.isEmpty(configItem.getCardElementId())) {
            UcModuleHelper.getTracker().exposure(page, configItem.getCardElementId(), configItem.getCardElementId())
                    .region(configItem.getCardRegionId()).track();
        }
    }

    public void showTools(ConfigItem configItem) {
        // Cleared before anything else, even on the hide path, so repeated calls never stack old
        // grids in the container.
        contentLayout.removeAllViews();
        // The card is hidden when it is null, has no items, or has a card-level showStatus other
        // than 1.
        if (configItem == null || CollectionUtil.isEmpty(configItem.getItemList()) || configItem.getShowStatus() != 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // 过滤出status有效的数据
            List<ItemBean> itemList = configItem.getItemList();
            List<ItemBean> headerContentList = new ArrayList<>();
            List<ItemBean> collectContentList = new ArrayList<>();

            // Removes unshown items from the card's own list in place, using the iterator so
            // removal during the loop is allowed. Later getItemList calls, including the type-2
            // checks and the "more" page, see only shown items.
            Iterator<ItemBean> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                ItemBean itemBean = iterator.next();
                if (itemBean.getShowStatus() != 1) {
                    iterator.remove();
                }
            }
            for (ItemBean itemBean : itemList) {
                // Example: filtered item types [401, 105, 403] give a header list of [401, 403]
                // and a content list of [105].
                if (itemBean.getItemType() == 401 || itemBean.getItemType() == 402 || itemBean.getItemType() == 403) {
                    headerContentList.add(itemBean);
                } else {
                    collectContentList.add(itemBean);
                }
            }

            // Stays false for every card type except 2, so superscript space is only requested for
            // type-2 grids.
            boolean showSuperScript = false;
            // The header grid and title are set before the wallet check so that they still appear
            // when that check builds its own grid and returns early.
            initHeaderGridView(headerContentList);
            initTitle(configItem);
            if (walletLayoutJudge(configItem)) return;

            // Four columns by default. A type-2 card uses one column per filtered item so all of
            // them share one row, e.g. three items give three columns. If filtering left nothing,
            // the content list is empty too and no grid is built, so a zero span never reaches
            // GridLayoutManager.
            int spanCount = 4;
            if (configItem.getCardType() == 2) {
                spanCount = configItem.getItemList().size();
                for (int i = 0; i < configItem.getItemList().size(); i++) {
                    if(!TextUtils.isEmpty(configItem.getItemList().get(i).getSuperscriptText())){
                        showSuperScript = true;
                        break;
                    }
                }
            }
            // showLineNum caps the number of rows; createGridView treats 0 or less as no cap.
            createGridView(collectContentList, spanCount, configItem.getShowLineNum(), showSuperScript);
        }
    }

    /**
     * Applies only to type-2 cards with more than three items. It picks the longest non-empty
     * bizData by character count, measures it in bold 18sp and compares that to an equal share of
     * the screen width less 15dp on each side. Example: at 1080px width and density 3, four items
     * get (1080 - 90) / 4 = 247px each; a 260px text switches to a two-column grid with no row
     * cap. Returns true only when it built that grid.
     */
    private boolean walletLayoutJudge(ConfigItem configItem) {
        if (configItem.getCardType() == 2 && configItem.getItemList().size() > 3) {
            // Only the string with the most characters is measured, not each item's rendered
            // width.
            String maxText = "";
            for (int i = 0; i < configItem.getItemList().size(); i++) {
                String indicatorsName = configItem.getItemList().get(i).getBizData();
                if (!TextUtils.isEmpty(indicatorsName) && indicatorsName.length() > maxText.length()) {
                    maxText = indicatorsName;
                }
            }

            boolean showSuperMark = false;
            for (int i = 0; i < configItem.getItemList().size(); i++) {
                // Same superscript scan as in showTools, repeated here because this path returns
                // before that scan runs.
                if (!TextUtils.isEmpty(configItem.getItemList().get(i).getSuperscriptText())) {
                    showSuperMark = true;
                    break;
                }
            }
            final Paint paint = new Paint();
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(DensityUtil.sp2px(getContext(), 18));
            float maxTextWidth = paint.measureText(maxText);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Integer division; the list size is at least four here, so there is no division by
            // zero.
            int itemWidth = (screenWidth - 2 * DensityUtil.dip2px(getContext(), 15)) / configItem.getItemList().size();
            if (maxTextWidth > itemWidth) {
                // The whole filtered list is passed, so header-type items are also part of this
                // grid.
                createGridView(configItem.getItemList(), 2, 0, showSuperMark);
                return true;
            }

        }
        return false;
    }

    /**
     * The "more" link appears only when both its text and its jump link are non-empty.
     */
    private void initTitle(final ConfigItem configItem) {
        if (title != null) {
            title.setText(configItem.getCardName());
        }
        if (tvMore != null) {
            if (TextUtils.isEmpty(configItem.getMoreText()) || TextUtils.isEmpty(configItem.getJumpLink())) {
                tvMore.setVisibility(GONE);
            } else {
                tvMore.setVisibility(VISIBLE);
                tvMore.setText(configItem.getMoreText());
                tvMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // Because tvMore is visible only with a non-empty jump link, the else
                        // branch runs when the link equals the folder scheme; it opens the
                        // more-services screen with the card's filtered items.
                        if (!TextUtils.isEmpty(configItem.getJumpLink()) && !TextUtils.equals(configItem.getJumpLink(), "ymm://mine/folder")) {
                            intent = Router.route(getContext(), Uri.parse(configItem.getJumpLink()));
                        } else {
                            intent = UserCenterMoreServiceActivity.buildIntent(getContext(), configItem.getMoreText(), configItem.getItemList());
                            intent = DriverIntentBuilder.replacePackage(intent);
                        }
                        //埋点
                        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(configItem.getCardElementId()) && !TextUtils.isEmpty(configItem.getCardRegionId())) {
                            // A tap is tracked with the region when both ids exist, without it
                            // when only the element id exists, and not at all without a pageName
                            // or element id.
                            UcModuleHelper.getTracker().tap(pageName, configItem.getCardElementId()).region(configItem.getCardRegionId()).track();
                        } else if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(configItem.getCardElementId())) {
                            UcModuleHelper.getTracker().tap(pageName, configItem.getCardElementId()).track();
                        }
                        // Tracking runs before this check, so a tap is recorded even when the
                        // intercept dialog stops navigation and the prepared intent is dropped.
                        if (showAuthInterceptDialog(getContext(), configItem.getAuthInterceptPopUpMsg())) return;
                        // For type 2 the prepared intent is ignored; the server check routes to
                        // the jump link itself or shows a dialog instead.
                        if (configItem.getCardType() != 2) {
                            if (intent != null) {
                                getContext().startActivity(intent);
                            }
                        } else {
                            checkShipperDriverInfo(configItem);
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing for an empty list. With showLineNum above 0 the list is cut to spanCount ×
     * showLineNum items, e.g. 10 items, 4 columns and 2 lines show the first 8. subList returns a
     * view backed by the source list.
     */
    private void createGridView(List<ItemBean> itemList, int spanCount, int showLineNum, boolean showSuperScript) {
        if (getContext() == null) {
            return;
        }
        if (!CollectionUtil.isEmpty(itemList)) {
            List<ItemBean> contentList = itemList;
            if (itemList.size() > spanCount * showLineNum && showLineNum > 0) {
                contentList = itemList.subList(0, spanCount * showLineNum);
            }
            // Each call adds a new RecyclerView, which is why showTools empties the container
            // first.
            RecyclerView contentView = new RecyclerView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setFocusable(false);
            contentView.setLayoutParams(params);
            // Nested scrolling is off so the grid does not run its own nested scroll inside a
            // scrolling parent.
            contentView.setNestedScrollingEnabled(false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
            contentView.setLayoutManager(gridLayoutManager);
            // Overwrites the earlier adapter, so refresh reaches only the grid built last.
            toolsAdapter = getAdapter(contentList, showSuperScript);
            toolsAdapter.setPageName(pageName);
            contentView.setAdapter(toolsAdapter);
            contentLayout.addView(contentView);
        }
    }

    /**
     * 车主 司机 去认证
     */
    public void checkShipperDriverInfo(ConfigItem configItem) {
        // Consignor clients go through the violation check; all other clients go through the
        // identity check. Both open the card's jump link when the request fails.
        if (ClientUtil.isConsignorClient()) {
            UserCenterApi userCenterApi = UcApi.getNetwork().getService(UserCenterApi.class);
            userCenterApi.checkConsignorVillation(new EmptyRequest())
                    .enqueue(new BizSafeCallback<ConsignorViolationResp>(getContext()) {
                        @Override
                        public void onBizSuccess(ConsignorViolationResp response) {
                            // A dialog is shown only for a successful response that either forces
                            // a block or has button text; every other result opens the jump link
                            // straight away.
                            if (response != null && response.isSuccess() && (response.needForcedBlock || !TextUtils.isEmpty(response.buttonText))) {
                                XWAlertDialog.Builder builder = new XWAlertDialog.Builder(getContext()).
                                        setCancelable(false).
                                        setMessage(response.text);
                                // Forced block: the dialog cannot be cancelled and the jump link
                                // is never opened. The confirm button opens the response link when
                                // one exists, and cancel just closes.
                                if (response.needForcedBlock) {
                                    builder
                                            .setPositiveButton(getContext().getResources().getString(R.string.go_complete), (dialog, which) -> {
                                                if (!TextUtils.isEmpty(response.link)) {
                                                    XRouter.resolve(ContextUtil.get(), response.link).start(ContextUtil.get());
                                                }
                                            }).
                                            setNegativeButton(getContext().getResources().getString(R.string.cancel), null).
                                            create().show();
                                } else {
                                    // Without a block, the button uses the server text or a
                                    // default string. With a response link it tracks a tap and
                                    // opens the link; without one it tracks a close.
                                    XWAlertDialog dialog = builder.setTitle(response.title).setPositiveButton(TextUtils.isEmpty(response.buttonText) ? getContext().getResources().getString(R.string.wagalimashida) : response.buttonText, (dialog1, which) -> {
                                        if (!TextUtils.isEmpty(response.link)) {
                                            ApiManager.getImpl(DialogManagerService.class).tracker().tap(200022);
                                            XRouter.resolve(ContextUtil.get(), response.link).start(ContextUtil.get());
                                        } else {
                                            ApiManager.getImpl(DialogManagerService.class).tracker().close(200022, 1);
                                        }
                                    }).create();
                                    // A page view is tracked each time the dialog shows, using the
                                    // same code as its tap and close events.
                                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                            ApiManager.getImpl(DialogManagerService.class).tracker().pv(200022);
                                        }
                                    });
                                    dialog.show();
                                }
                            } else {
                                XRouter.resolve(getContext(), configItem.getJumpLink()).start(getContext());
                            }
                        }

                        @Override
                        public void onFailure(Call<ConsignorViolationResp> call, Throwable t) {
                            // A failed request still opens the jump link, so the user is not stuck
                            // on the card.
                            XRouter.resolve(getContext(), configItem.getJumpLink()).start(getContext());
                        }
                    });
        } else {
            checkoutIdentity(configItem.getJumpLink(), configItem.getCardRegionId(), configItem.getCardElementId());
        }
    }

    private void checkoutIdentity(final String url, String regionId, String elementId) {
        UserCenterApi userCenterApi = UcApi.getNetwork().getService(UserCenterApi.class);
        userCenterApi.checkIfNeedCompleteIdentity(new EmptyRequest()).enqueue(new BizSafeCallback<CompleteIdentityResponse>(getContext()) {

            @Override
            public void onFailure(Call<CompleteIdentityResponse> call, Throwable t) {
                XRouter.resolve(getContext(), url).start(getContext());
            }

            @Override
            public void onBizSuccess(CompleteIdentityResponse response) {
                // Goes straight to the url when the response is unusable, or when it neither
                // forces a block nor has a link; otherwise either a blocking dialog or a guide
                // page is shown.
                if (response == null || !response.isSuccess() || response.data == null || (!response.data.needForcedBlock && TextUtils.isEmpty(response.data.linkUrl))) {
                    XRouter.resolve(getContext(), url).start(getContext());
                } else {
                    if (response.data.needForcedBlock) {
                        new XWAlertDialog.Builder(getContext())
                                .setCancelable(false)
                                .setMessage(response.data.popupContent)
                                .setPositiveButton(getContext().getResources().getString(R.string.go_complete),
                                        (dialog, which) -> {
                                            if (!TextUtils.isEmpty(response.data.linkUrl)) {
                                                XRouter.resolve(ContextUtil.get(), response.data.linkUrl)
                                                        .start(ContextUtil.get());
                                            }
                                        })
                                .setNegativeButton(
                                        getContext().getResources().getString(R.string.cancel), null)
                                .create()
                                .show();
                    } else {
                        // An spm value is built only when both region and element ids are present;
                        // otherwise it is an empty string.
                        final String spm = TextUtils.isEmpty(regionId) || TextUtils.isEmpty(elementId) ? "" : SpmUtil.spm(pageName, regionId, elementId);
                        final CompleteIdentityResponse.Data data = response.data;
                        // The guide page gets the popup texts, the completion link and the
                        // original url as its cancel target; appendQueryParameter encodes each
                        // value.
                        String backUri = Uri.parse("ymm://rn.user/guidefinishidentify")
                                .buildUpon()
                                .appendQueryParameter("theme", "2")
                                .appendQueryParameter("popuptitle", data.popupTitle)
                                .appendQueryParameter("popupcontent", data.popupContent)
                                .appendQueryParameter("linkurl", data.linkUrl)
                                .appendQueryParameter("canceljumpurl", url)
                                .appendQueryParameter("amh-refer-spm", !TextUtils.isEmpty(spm) ? spm : "")
                                .build().toString();
                        XRouter.resolve(ContextUtil.get(), backUri).start(ContextUtil.get());
                    }
                }
            }
        });
    }

    /**
     * When there are no header items, the grid and its divider are hidden and no adapter is set.
     */
    private void initHeaderGridView(List<ItemBean> headDataList) {
        if (getContext() == null) {
            return;
        }
        if (headDataList == null || headDataList.isEmpty()) {
            configToolsHeader.setVisibility(GONE);
            toolsHeaderDivider.setVisibility(GONE);
            return;
        }
        configToolsHeader.setVisibility(VISIBLE);
        toolsHeaderDivider.setVisibility(VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        configToolsHeader.setLayoutManager(gridLayoutManager);
        headerAdapter = new ConfigUserToolsHeaderAdapter(headDataList, getContext());
        headerAdapter.setPageName(pageName);
        headerAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the same list that was given to the adapter, so both stay in
                // step.
                String url = headDataList.get(position).getJumpLink();
                String spmElementId = headDataList.get(position).getItemElementId();
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("?") && !TextUtils.isEmpty(spmElementId)) {
                        url = url + "&amh-refer-spm=" + SpmUtil.spm(pageName, headDataList.get(position).getItemRegionId(), spmElementId);
                    } else if (!TextUtils.isEmpty(spmElementId)) {
                        url = url + "?amh-refer-spm=" + SpmUtil.spm(pageName, headDataList.get(position).getItemRegionId(), spmElementId);
                    }
                    XRouter.resolve(getContext(), url).start(getContext());
                }
            }
        });
        configToolsHeader.setAdapter(headerAdapter);
    }

    /**
     * Only affects the latest content grid; header items are not refreshed here.
     */
    public void refresh() {
        if (toolsAdapter != null) {
            toolsAdapter.refresh();
        }
    }

    /**
     * Returns true when a dialog was shown so the caller stops, and false when there is no
     * intercept info or its description is empty. Without a link the dialog has only a confirm
     * button; with a link, confirm opens it and cancel closes.
     */
    private boolean showAuthInterceptDialog(Context context, QueryConfigItem.ItemInterceptInfo information) {
        if (information == null || TextUtils.isEmpty(information.authInterceptDesc)) {
            return false;
        } else if (TextUtils.isEmpty(information.authInterceptLink)) {
            XWAlertDialog dialog = new XWAlertDialog.Builder(context).setTitle("提示")
                    .setMessage(information.authInterceptDesc)
                    .setPositiveButton(context.getResources().getString(R.string.ok), (dialog1, which) -> {
                        // The tracking code depends on whether this is the driver client; every
                        // other client uses the second code.
                        if (ClientUtil.isDriverClient()) {
                            ApiManager.getImpl(DialogManagerService.class).tracker().close(200023, 1);
                        } else {
                            ApiManager.getImpl(DialogManagerService.class).tracker().close(200024, 1);
                        }
                    }).create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (ClientUtil.isDriverClient()) {
                        ApiManager.getImpl(DialogManagerService.class).tracker().pv(200023);
                    } else {
                        ApiManager.getImpl(DialogManagerService.class).tracker().pv(200024);
                    }
                }
            });
            dialog.show();
            return true;
        } else {
            XWAlertDialog dialog = new XWAlertDialog.Builder(context).setTitle("提示")
                    .setMessage(information.authInterceptDesc)
                    .setPositiveButton(context.getResources().getString(R.string.go_complete), (dialog12, which) -> {
                        if (ClientUtil.isDriverClient()) {
                            ApiManager.getImpl(DialogManagerService.class).tracker().tap(200023);
                        } else {
                            ApiManager.getImpl(DialogManagerService.class).tracker().tap(200024);
                        }
                        XRouter.resolve(context, information.authInterceptLink).start(context);
                    }).setNegativeButton(context.getString(R.string.cancel), (dialog1, which) -> {
                        if (ClientUtil.isDriverClient()) {
                            ApiManager.getImpl(DialogManagerService.class).tracker().close(200023, 1);
                        } else {
                            ApiManager.getImpl(DialogManagerService.class).tracker().close(200024, 1);
                        }
                    }).create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (ClientUtil.isDriverClient()) {
                        ApiManager.getImpl(DialogManagerService.class).tracker().pv(200023);
                    } else {
                        ApiManager.getImpl(DialogManagerService.class).tracker().pv(200024);
                    }
                }
            });
            dialog.show();
            return true;
        }
    }
}
