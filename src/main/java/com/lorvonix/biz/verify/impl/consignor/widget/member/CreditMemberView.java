/*
 * Renders a card that pairs a credit entry with a member entry, or shows the credit entry alone,
 * and sends taps to routed pages. Every constructor funnels into the three-argument one, which
 * inflates the layout and attaches click listeners once. setCreditMemberData is the single data
 * entry point: it stores the card, member and sub-member models and fills the views through
 * showSingleColume or through showCreditInfo followed by showMemberInfo. The listeners read those
 * stored fields when tapped, so they always act on the data from the latest call. showMemberInfo
 * sets needRefreshPopup, which makes the next showPopupWindow call rebuild the help popup; later
 * calls only toggle that cached popup.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.datasource.impl.data.CreditRemoveReq;
import com.lorvonix.biz.verify.datasource.impl.utils.DrawableUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.data.ShipperUserProfile;
import com.lorvonix.biz.verify.impl.common.data.SubCreditMemberData;
import com.lorvonix.biz.verify.impl.common.data.VipData;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.dimension.scale.ScaleDisplayUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

public class CreditMemberView extends RelativeLayout {

    private TextView mCreditTitle;
    private TextView mSingleCreditBtn;
    private TextView mTvDescrip;
    private TextView mTvMemberTitle;
    private TextView mTvMemberRemainTimes;
    private TextView mTvMemberCombineMsg;
    private RelativeLayout mCreditOnlyContainer;
    private TextView mTvSubtitle;
    private TextView mCreditSubtitle;
    private TextView mTvCreditBtn;
    private TextView mTvMemberBtn;
    private TextView mTvMemberTips;
    private View rootView;
    /**
     * Credit model from the last setCreditMemberData call; the credit click handlers read it when
     * tapped, and a null value hides the whole view.
     */
    private ShipperUserProfile.CreditCard cardInfo;
    /**
     * Older member model, used only while isShowNew is false.
     */
    private VipData mVipData;
    private View detailLayout;
    private View creditMemberContainer;
    /**
     * Page name sent with every tap event; "user_center" is used until setCreditMemberData
     * replaces it.
     */
    private String mPageName = "user_center";
    private View onlyRedIcon, memmberContainer, creditContainer, iconRed;
    private TextView detailBtn;
    private PopupWindow popupWindow;
    private ImageView tagHelpImg;
    private boolean isShowNew;//展示新会员卡
    /**
     * Newer member model; when non-null it takes precedence over mVipData and sets isShowNew.
     */
    private SubCreditMemberData subMemeberData;
    private boolean needRefreshPopup;//需要刷新提示窗口
    /**
     * Last non-zero screen x of the popup content, reused when a measurement pass reports 0 before
     * the popup is laid out.
     */
    private int currentPopLeftPos;

    /**
     * Only this constructor inflates and wires views; the other two delegate here, so their
     * contexts are wrapped once there and again here. The wrapped context goes to super, and a
     * second wrapped instance goes to initView so layouts and resources resolve through it.
     */
    public CreditMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs, defStyleAttr);
        Context pluginContext = ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify");
        initView(pluginContext);
    }

    public CreditMemberView(Context context) {
        this(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), null);
    }

    public CreditMemberView(Context context, AttributeSet attrs) {
        this(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs, 0);
    }

    /**
     * Called once from the constructor; it must run before setCreditMemberData, because the data
     * methods dereference the views found here without null checks.
     */
    private void initView(Context context) {

        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootView is this view and rootView.findViewById matches the plain findViewById calls
        // below.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.verify_credit_remember_container, this);
        mCreditOnlyContainer = rootView.findViewById(R.id.credit_only_container);
        mCreditTitle = rootView.findViewById(R.id.credit_title);
        mCreditSubtitle = rootView.findViewById(R.id.credit_subtitle);

        mSingleCreditBtn = rootView.findViewById(R.id.credit_btn);
        onlyRedIcon = rootView.findViewById(R.id.icon_only_creadit_red);

        creditMemberContainer = rootView.findViewById(R.id.credit_member_container);
        creditContainer = findViewById(R.id.credit_container);
        mTvSubtitle = rootView.findViewById(R.id.tv_subtitle);
        mTvDescrip = rootView.findViewById(R.id.tv_descrip);
        mTvCreditBtn = rootView.findViewById(R.id.tv_credit_btn);
        iconRed = rootView.findViewById(R.id.icon_creadit_red);

        memmberContainer = rootView.findViewById(R.id.member_container);
        mTvMemberTitle = rootView.findViewById(R.id.tv_member_title);
        mTvMemberRemainTimes = rootView.findViewById(R.id.tv_remain_times);
        tagHelpImg = findViewById(R.id.shipper_tag_help);
        // The help icon image is fetched here at construction, whatever data arrives later;
        // showMemberInfo only toggles its visibility.
        ImageLoader
                .with(getContext())
                .load("https://images.example/static/resource/d1027ca3-63d0-49f0-990a-03e65b5ec889.webp")
                .into(tagHelpImg);
        mTvMemberCombineMsg = rootView.findViewById(R.id.tv_combineMsg);
        detailBtn = rootView.findViewById(R.id.detail_btn);
        detailLayout = rootView.findViewById(R.id.detail_layout);

        mTvMemberBtn = rootView.findViewById(R.id.memember_btn);
        mTvMemberTips = rootView.findViewById(R.id.member_tips);
        // The whole remaining-times row opens the popup, but the popup is anchored on the help
        // icon so its arrow points at the icon.
        rootView.findViewById(R.id.ll_remain_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出提示窗口
                showPopupWindow(tagHelpImg);
            }
        });
        // Credit-only layout tap: it records the tap, clears the red hint dot if the card asked
        // for one, then navigates. The two steps are independent, so navigation still happens when
        // no hint is shown.
        mCreditOnlyContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UcModuleHelper.getTracker().tap(mPageName, "hz_xyf").region("hz_xyf").track();
                if (cardInfo != null) {
                    if (cardInfo.isShowCreditHint()) {
                        if (onlyRedIcon != null) {
                            onlyRedIcon.setVisibility(View.GONE);
                        }
                        // The dot is hidden locally before the report is sent, and the request is
                        // enqueued without a callback. A failed report is not retried, and a later
                        // setCreditMemberData with the hint flag set shows the dot again.
                        UcApi.getService().reportShiperRedIcon(new CreditRemoveReq(cardInfo.getSceneType())).enqueue(null);
                    }

                }
                // Routing happens only when the card carries a non-empty skip URL; otherwise the
                // tap is only tracked.
                if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getButtonSkipUrl()))
                    context.startActivity(Router.route(context, Uri.parse(cardInfo.getButtonSkipUrl())));
            }
        });

        // Same flow as the credit-only tap, for the credit half of the combined layout, with its
        // own tracking id and its own red dot view.
        creditContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UcModuleHelper.getTracker().tap(mPageName, "xyfhy_xyf").region("xyfhy_xyf").track();

                if (cardInfo != null) {
                    if (cardInfo.isShowCreditHint()) {
                        if (iconRed != null) {
                            iconRed.setVisibility(View.GONE);
                        }
                        UcApi.getService().reportShiperRedIcon(new CreditRemoveReq(cardInfo.getSceneType())).enqueue(null);
                    }
                }
                if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getButtonSkipUrl()))
                    context.startActivity(Router.route(context, Uri.parse(cardInfo.getButtonSkipUrl())));
            }
        });

        // Member half tap: isShowNew chooses the model, and each branch logs the same element id
        // with vipcard_type taken from that model. Nothing happens when the chosen model or its
        // link is missing.
        memmberContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UcModuleHelper.getTracker().tap(mPageName, "xyfhy_hy").region("xyfhy_hy").track();

                if (isShowNew) {
                    if (subMemeberData != null
                            && !TextUtils.isEmpty(subMemeberData.getButtonJumpLink())) {
                        YmmLogger.commonLog().page(mPageName)
                                .elementId("qyhy_hy")
                                .param("vipcard_type", subMemeberData.getUserType()).tap()
                                .enqueue();
                        context.startActivity(Router.route(context, Uri.parse(subMemeberData.getButtonJumpLink())));
                    }
                } else {
                    if (mVipData != null && !TextUtils.isEmpty(mVipData.getLinkUrl())) {
                        YmmLogger.commonLog().page(mPageName)
                                .elementId("qyhy_hy")
                                .param("vipcard_type", mVipData.getMemberType()).tap()
                                .enqueue();
                        context.startActivity(Router.route(context, Uri.parse(mVipData.getLinkUrl())));
                    }
                }
            }
        });
    }

    /**
     * Decides visibility and layout, then fills the views. Precedence: sub-member data sets
     * isShowNew true; otherwise member data sets it false; with neither, the view is hidden and
     * the method returns. A null cardInfo also hides the view, even when member data exists.
     * Example: sub-member null, member present, card present gives isShowNew false, a visible view
     * and the combined layout, and showMemberInfo then uses its older-model branch.
     */
    public void setCreditMemberData(String pageName, ShipperUserProfile.CreditCard cardInfo, VipData vipData, SubCreditMemberData subCreditMemberData, boolean shouldExpose, IPage page) {
        this.mPageName = pageName;

        // The fields are assigned before the visibility checks, so even when the view ends up
        // hidden, its click handlers hold the new models.
        this.cardInfo = cardInfo;
        this.subMemeberData = subCreditMemberData;
        this.mVipData = vipData;
        if (subCreditMemberData != null) {
            isShowNew = true;
        } else {
            if (vipData != null) {
                isShowNew = false;
            } else {
                // Returning here skips every text update, so the hidden views keep the content
                // from the previous call.
                setVisibility(View.GONE);
                return;
            }
        }
        if (cardInfo == null) {
            setVisibility(View.GONE);
            return;
        } else setVisibility(View.VISIBLE);

        if (mVipData == null && subMemeberData == null) {
            creditMemberContainer.setVisibility(GONE);
            mCreditOnlyContainer.setVisibility(VISIBLE);
            showSingleColume(shouldExpose, page);
        } else {
            creditMemberContainer.setVisibility(VISIBLE);
            mCreditOnlyContainer.setVisibility(GONE);
            showCreditInfo(shouldExpose, page);
            showMemberInfo(shouldExpose, page);
        }

        // The background is replaced by the credit icon, loaded at a 300 by 65 dp target size. It
        // loads only when LifecycleUtils.isActivate reports the context as active. The background
        // is set asynchronously when the image arrives, and an empty icon URL leaves the previous
        // background in place.
        if (!TextUtils.isEmpty(this.cardInfo.getCreditIcon()) && LifecycleUtils.isActivate(getContext())) {
            Glide.with(this)
                    .load(this.cardInfo.getCreditIcon())
                    .override(DensityUtil.dip2px(getContext(), 300), DensityUtil.dip2px(getContext(), 65))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            rootView.setBackground(resource);
                        }
                    });
        }
    }

    /**
     * Fills the credit-only column. Each text view is shown only when its string is non-empty.
     * Exposure is tracked only when both a page and shouldExpose are given.
     */
    private void showSingleColume(boolean shouldExpose, IPage page) {
        if (page != null && shouldExpose) {
            UcModuleHelper.getTracker().exposure(page, "hz_xyf", "hz_xyf").region("hz_xyf").track();
        }
        if (TextUtils.isEmpty(cardInfo.getCreditCardDesc())) mCreditTitle.setVisibility(GONE);
        else {
            mCreditTitle.setVisibility(VISIBLE);
            mCreditTitle.setText(cardInfo.getCreditCardDesc());
        }

        if (TextUtils.isEmpty(cardInfo.getTipText())) mCreditSubtitle.setVisibility(GONE);
        else {
            mCreditSubtitle.setVisibility(VISIBLE);
            mCreditSubtitle.setText(cardInfo.getTipText());
        }

        if (TextUtils.isEmpty(cardInfo.getButtonText())) mSingleCreditBtn.setVisibility(GONE);
        else {
            mSingleCreditBtn.setVisibility(VISIBLE);
            // The same parsed colour is used for the text and for the rounded background built by
            // DrawableUtil. Color.parseColor throws IllegalArgumentException on an unparseable
            // string. An empty colour keeps whatever colour and background the button already had.
            if (!TextUtils.isEmpty(cardInfo.getButtonTextColour())) {
                mSingleCreditBtn.setTextColor(Color.parseColor(cardInfo.getButtonTextColour()));
                mSingleCreditBtn.setBackground(DrawableUtil
                        .getInstance().setDrawableBgWithRadius(Color.parseColor(cardInfo.getButtonTextColour()), 0.5f, 12));
            }
            mSingleCreditBtn.setText(cardInfo.getButtonText());
        }

        // The red dot mirrors the card's hint flag on every call, which restores a dot that a tap
        // hid earlier.
        if (cardInfo.isShowCreditHint()) {
            onlyRedIcon.setVisibility(VISIBLE);

        } else {
            onlyRedIcon.setVisibility(GONE);

        }


    }

    /**
     * Builds or toggles the help popup. It does nothing unless sub-member data carries a non-empty
     * note and the help icon is visible, so in older-member mode, where showMemberInfo hides the
     * icon, it never opens. When needRefreshPopup is set, a fresh popup is built and shown;
     * otherwise each call alternately dismisses and reshows the cached one.
     */
    private void showPopupWindow(final View anchorView) {
        if (subMemeberData != null
                && !TextUtils.isEmpty(subMemeberData.getDeliverContentNote())) {
            if (tagHelpImg.getVisibility() == GONE)
                return;//帮助图标隐藏时不弹出

            if (needRefreshPopup) {
                final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.verify_popup_windown_layout, null);
                LinearLayout llPopContainer = contentView.findViewById(R.id.tv_pop_windows);
                ViewGroup.LayoutParams layoutParams = llPopContainer.getLayoutParams();
                // LayoutParams here resolves to the inherited RelativeLayout.LayoutParams, so the
                // 14 dp right margin applies only when the container's parent is a RelativeLayout.
                if (layoutParams instanceof LayoutParams) {
                    LayoutParams params = ((LayoutParams) layoutParams);
                    params.rightMargin = DensityUtil.dip2px(getContext(), 14);
                    llPopContainer.setLayoutParams(params);
                }

                // The container is cleared first, so the popup always holds exactly one text view
                // with the current note.
                llPopContainer.removeAllViews();
                TextView tv = new TextView(getContext());
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tv.setPadding(DensityUtil.dip2px(getContext(), 10), DensityUtil.dip2px(getContext(), 1)
                        , DensityUtil.dip2px(getContext(), 10), DensityUtil.dip2px(getContext(), 1));
                tv.setTextColor(getContext().getResources().getColor(R.color.white));
                tv.setTextSize(12);
                tv.setText(subMemeberData.getDeliverContentNote());
                llPopContainer.addView(tv);

                // The last constructor argument makes the popup focusable. The transparent
                // drawable gives it a background without adding any visible fill, so the inflated
                // layout supplies its look.
                popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                popupWindow.setTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Posted so that it runs after showAsDropDown further down has placed the popup;
                // reading screen positions before that would return unplaced coordinates. The
                // measure specs use (1 << 30) - 1, the largest size a MeasureSpec can hold, with
                // AT_MOST, so the content measures at its natural size.
                anchorView.post(new Runnable() {
                    @Override
                    public void run() {
                        contentView.measure(View.MeasureSpec.makeMeasureSpec(
                                (1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));

                        View arrowView = contentView.findViewById(R.id.arrow_up);
                        arrowView.setVisibility(View.VISIBLE);
                        int[] location = new int[2];
                        contentView.getLocationOnScreen(location);
                        // A 0 here means the content has no screen position yet, so the last known
                        // left edge stands in.
                        int offset = location[0];
                        if (offset != 0) {
                            currentPopLeftPos = offset;
                        } else {
                            offset = currentPopLeftPos;

                        }
                        anchorView.getLocationOnScreen(location);
                        float density = getContext().getResources().getDisplayMetrics().density;
                        float arrowPadding = 12;
                        // Centres the arrow under the anchor: the anchor's x relative to the
                        // popup's left edge, plus half the anchor width (integer division), minus
                        // half of 12 dp in pixels with rounding. Example: anchor x 600, offset
                        // 400, width 40, density 3 gives 600 - 400 + 20 - (36.5 / 2) = 201.75,
                        // truncated to 201.
                        int leftMargin = (int) (location[0] - offset + (anchorView.getWidth() / 2) - (((density * arrowPadding) + .5f) / 2));
                        ViewGroup.LayoutParams layoutParams = arrowView.getLayoutParams();
                        if (layoutParams instanceof LayoutParams) {
                            LayoutParams params = ((LayoutParams) layoutParams);
                            params.leftMargin = leftMargin;
                            anchorView.getWidth();
                            arrowView.getWidth();
                            arrowView.setLayoutParams(params);
                        }
                    }
                });
                // Tapping anywhere on the popup content dismisses it.
                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                // Cleared so that later taps reuse and toggle this popup, until showMemberInfo
                // marks it stale again.
                needRefreshPopup = false;
                // Shown start-aligned below the anchor, offset 10 px vertically.
                PopupWindowCompat.showAsDropDown(popupWindow, anchorView, 0, 10, Gravity.START);

            } else {
                // When no rebuild is needed, a showing popup is closed and a hidden one is
                // reshown. With no popup built yet, nothing happens.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    if (popupWindow != null) {
                        PopupWindowCompat.showAsDropDown(popupWindow, anchorView, 0, 10, Gravity.START);
                    }
                }
            }


        }

    }

    /**
     * Fills the member half of the combined layout from whichever model isShowNew selects. Setting
     * needRefreshPopup first makes the next help tap rebuild the popup with the current note. The
     * new-model branch reads subMemeberData without a null check, which relies on
     * setCreditMemberData setting isShowNew only when that data is non-null.
     */
    private void showMemberInfo(boolean shouldExpose, IPage page) {
        needRefreshPopup = true;
        if (isShowNew) {
            mTvMemberTitle.setText(subMemeberData.getMainTitleContent());
            if (TextUtils.isEmpty(subMemeberData.getDeliverContent())) {
                mTvMemberRemainTimes.setVisibility(GONE);
            } else {
                mTvMemberRemainTimes.setVisibility(VISIBLE);
                mTvMemberRemainTimes.setText(subMemeberData.getDeliverContent());
            }

            // The help icon appears only when there is a note to show, which also gates
            // showPopupWindow.
            if (TextUtils.isEmpty(subMemeberData.getDeliverContentNote())) {
                tagHelpImg.setVisibility(GONE);
            } else {
                tagHelpImg.setVisibility(VISIBLE);
            }

            if (TextUtils.isEmpty(subMemeberData.getButtonContent())) {
                mTvMemberBtn.setVisibility(GONE);
                mTvMemberTips.setVisibility(GONE);
            } else {
                mTvMemberBtn.setVisibility(VISIBLE);
                mTvMemberBtn.setText(subMemeberData.getButtonContent());
                // The coupon bubble shows when showCouponBubble is anything other than 2 and
                // bubble text exists; for example 1 with text shows it, and 2 hides it even with
                // text. The button's top margin becomes 14 dp to leave room for the bubble, or 8
                // dp without it.
                if (subMemeberData.getShowCouponBubble() != 2
                        && !TextUtils.isEmpty(subMemeberData.getCouponBubbleContent())) {

                    // Only the bubble background loads asynchronously; its text and visibility are
                    // set immediately, so the text can appear before its background.
                    Glide.with(getContext())
                            .load("https://images.example/static/resource/89832bba-7b84-4ccc-bcf0-af8e225ba497.webp")
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    mTvMemberTips.setBackground(resource);
                                }
                            });
                    mTvMemberTips.setVisibility(View.VISIBLE);
                    mTvMemberTips.setText(subMemeberData.getCouponBubbleContent());

                    ViewGroup.LayoutParams layoutParams = mTvMemberBtn.getLayoutParams();
                    if (layoutParams instanceof LayoutParams) {
                        LayoutParams params = ((LayoutParams) layoutParams);
                        params.topMargin = DensityUtil.dip2px(getContext(), 14);
                        mTvMemberBtn.setLayoutParams(params);
                    }

                } else {
                    mTvMemberTips.setVisibility(View.GONE);

                    ViewGroup.LayoutParams layoutParams = mTvMemberBtn.getLayoutParams();
                    if (layoutParams instanceof LayoutParams) {
                        LayoutParams params = ((LayoutParams) layoutParams);
                        params.topMargin = DensityUtil.dip2px(getContext(), 8);
                        mTvMemberBtn.setLayoutParams(params);
                    }
                }
            }
            if (TextUtils.isEmpty(subMemeberData.getDateContent())) {
                mTvMemberCombineMsg.setVisibility(GONE);
            } else {
                mTvMemberCombineMsg.setVisibility(VISIBLE);
                mTvMemberCombineMsg.setText(subMemeberData.getDateContent());
            }

            // The detail link appears only when both its label and its URL are present, and
            // exposure is tracked only with a page and shouldExpose.
            if (!TextUtils.isEmpty(subMemeberData.getDateJumpText())
                    && !TextUtils.isEmpty(subMemeberData.getDateTextJumpUrl())) {
                if (page != null && shouldExpose) {
                    UcModuleHelper.getTracker().exposure(page, "MembershipCard_Details", "MembershipCard_Details").region("Main").track();
                }
                detailBtn.setVisibility(VISIBLE);
                detailBtn.setText(subMemeberData.getDateJumpText());
                detailLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail URL opens through XRouter. If that URL is empty when tapped,
                        // the handler falls back to the same member link the member half would
                        // open.
                        if (subMemeberData != null && !TextUtils.isEmpty(subMemeberData.getDateTextJumpUrl())) {
                            UcModuleHelper.getTracker().tap(mPageName, "MembershipCard_Details").region("Main").track();
                            XRouter.resolve(getContext(), subMemeberData.getDateTextJumpUrl()).start(getContext());
                        } else if (isShowNew) {
                            if (subMemeberData != null
                                    && !TextUtils.isEmpty(subMemeberData.getButtonJumpLink())) {
                                YmmLogger.commonLog().page(mPageName)
                                        .elementId("qyhy_hy")
                                        .param("vipcard_type", subMemeberData.getUserType()).tap()
                                        .enqueue();
                                getContext().startActivity(Router.route(getContext(), Uri.parse(subMemeberData.getButtonJumpLink())));
                            }
                        } else {
                            if (mVipData != null && !TextUtils.isEmpty(mVipData.getLinkUrl())) {
                                YmmLogger.commonLog().page(mPageName)
                                        .elementId("qyhy_hy")
                                        .param("vipcard_type", mVipData.getMemberType()).tap()
                                        .enqueue();
                                getContext().startActivity(Router.route(getContext(), Uri.parse(mVipData.getLinkUrl())));
                            }
                        }

                    }
                });

            } else {
                detailBtn.setVisibility(View.GONE);
            }
        } else {
            // Older-model branch. It always hides the help icon and the detail link, so neither
            // the popup nor the detail route is reachable in this mode.
            mTvMemberTitle.setText(mVipData.getItemName());
            if (TextUtils.isEmpty(mVipData.getLastPublishCargoTimes())) {
                mTvMemberRemainTimes.setVisibility(GONE);
            } else {
                mTvMemberRemainTimes.setVisibility(VISIBLE);
                mTvMemberRemainTimes.setText(mVipData.getLastPublishCargoTimes());
            }

            tagHelpImg.setVisibility(GONE);
            detailBtn.setVisibility(View.GONE);

            if (TextUtils.isEmpty(mVipData.getButtonComment())) {
                mTvMemberBtn.setVisibility(GONE);
                mTvMemberTips.setVisibility(GONE);
            } else {
                mTvMemberBtn.setVisibility(VISIBLE);
                mTvMemberBtn.setText(mVipData.getButtonComment());

                // In this mode the price message uses the tip view that the new model uses for its
                // coupon bubble, with the same 14 or 8 dp button margin rule.
                if (TextUtils.isEmpty(mVipData.getPriceMsg())) {
                    mTvMemberTips.setVisibility(View.GONE);

                    ViewGroup.LayoutParams layoutParams = mTvMemberBtn.getLayoutParams();
                    if (layoutParams instanceof LayoutParams) {
                        LayoutParams params = ((LayoutParams) layoutParams);
                        params.topMargin = DensityUtil.dip2px(getContext(), 8);
                        mTvMemberBtn.setLayoutParams(params);
                    }

                } else {
                    mTvMemberTips.setVisibility(View.VISIBLE);
                    mTvMemberTips.setText(mVipData.getPriceMsg());

                    ViewGroup.LayoutParams layoutParams = mTvMemberBtn.getLayoutParams();
                    if (layoutParams instanceof LayoutParams) {
                        LayoutParams params = ((LayoutParams) layoutParams);
                        params.topMargin = DensityUtil.dip2px(getContext(), 14);
                        mTvMemberBtn.setLayoutParams(params);
                    }
                }
            }

            if (TextUtils.isEmpty(mVipData.getCombineShowMsg())) {
                mTvMemberCombineMsg.setVisibility(GONE);
            } else {
                mTvMemberCombineMsg.setVisibility(VISIBLE);
                mTvMemberCombineMsg.setText(mVipData.getCombineShowMsg());
            }
        }
    }

    /**
     * Fills the credit half of the combined layout with the same rules as showSingleColume, on the
     * combined layout's own views and tracking id. It dereferences cardInfo directly, relying on
     * setCreditMemberData having returned early when it was null.
     */
    private void showCreditInfo(boolean shouldExpose, IPage page) {
        if (page != null && shouldExpose) {
            UcModuleHelper.getTracker().exposure(page, "xyfhy_xyf", "xyfhy_xyf").region("xyfhy_xyf").track();
        }
        if (TextUtils.isEmpty(cardInfo.getCreditCardDesc())) mTvSubtitle.setVisibility(GONE);
        else {
            mTvSubtitle.setVisibility(VISIBLE);
            mTvSubtitle.setText(cardInfo.getCreditCardDesc());
        }

        if (TextUtils.isEmpty(cardInfo.getTipText())) mTvDescrip.setVisibility(GONE);
        else {
            mTvDescrip.setVisibility(VISIBLE);
            mTvDescrip.setText(cardInfo.getTipText());
        }
        if (cardInfo.isShowCreditHint()) {
            iconRed.setVisibility(VISIBLE);
        } else {
            iconRed.setVisibility(GONE);
        }

        // An empty button text hides the button. An empty colour keeps the previous styling, and a
        // malformed colour string makes Color.parseColor throw.
        if (TextUtils.isEmpty(cardInfo.getButtonText())) mTvCreditBtn.setVisibility(GONE);
        else {
            mTvCreditBtn.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(cardInfo.getButtonTextColour())) {
                mTvCreditBtn.setTextColor(Color.parseColor(cardInfo.getButtonTextColour()));
                mTvCreditBtn.setBackground(DrawableUtil
                        .getInstance().setDrawableBgWithRadius(Color.parseColor(cardInfo.getButtonTextColour()), 0.5f, 12));
            }
            mTvCreditBtn.setText(cardInfo.getButtonText());
        }

    }
}
