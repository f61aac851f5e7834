/*
 * Renders a membership card from a UcMemberShipData and routes taps on it to in-app pages.
 * setMembershipData stores the pending-package fields first, then, on a successful request, picks
 * one of four layout methods by member type; each resets backgrounds and visibility, sets the
 * title and button look, and hands off to setUiData to fill the period text, benefit list, icon
 * slots and buy button. Every tap target (card, buy button, icon slot, pending-package row) goes
 * through startActivityByScheme. The card and buy-button taps also set a flag that the host reads
 * and clears through the public accessors.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvonix.biz.scheme.UriFactory;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.consignor.model.UcMemberShipData;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.dimension.scale.ScaleDisplayUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.util.DensityUtil;

import java.util.List;

public class MembershipCardView extends LinearLayout {
    private TextView btnTips;
    private View allCardLayout;
    private String pageName;
    private LinearGradientTextView memershipStatus;
    private TextView memershipTime;
    private VerticalScrollTextView memershipCount;
    private TextView oneListSize;
    private TextView memershipMsg;
    private TextView toBuy;
    /**
     * Target of a tap on the card itself; replaced only when a bind succeeds, so a failed bind
     * leaves the previous value in place.
     */
    private String linkUrl;
    private ImageView itemIcon1;
    private TextView itemMsg1;
    private ImageView itemIcon2;
    private TextView itemMsg2;
    private ImageView itemIcon3;
    private TextView itemMsg3;
    private ImageView itemIcon4;
    private TextView itemMsg4;
    private View verticalViewLinre;
    /**
     * Set to true by a card or buy-button tap even when no page opens; it is cleared only through
     * setStartToBuyFlag.
     */
    private boolean isStartToBuy;
    /**
     * Kept only so the card-level tap log can report the member type after binding.
     */
    private int mMemberType;
    private View cardBottomLayout;
    private View cardTopLayout;
    private View item1;
    private View item2;
    private View item3;
    private View item4;
    private View middleLayout;
    private View lineView;
    private TextView pendingPackage;
    /**
     * These three pending-package fields are overwritten on every bind, including failed ones, and
     * setMiddleLayoutData reads them later during layout.
     */
    private String waitActiveCombosHint;
    private String waitActiveCombosLink;
    private String waitActiveCombosMetricKey;

    /**
     * The parent constructor and the inflater both get the same keep-scaled plugin context. The
     * layout is attached to this view, which is why initView can find its children right after
     * inflation.
     */
    public MembershipCardView(Context context, AttributeSet attrs) {
        super(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs);
        LayoutInflater.from(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify")).inflate(R.layout.verify_mine_membership_card_view_layout, this, true);
        setOrientation(LinearLayout.VERTICAL);
        initView();
        initListener();
    }

    /**
     * The page name is read only when a tap is logged, so it can be set before or after data is
     * bound.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Member-type codes matched by the switch in checkMembershipUiByStatus; the monthly code is
     * also compared with getPersonCenterStyle in setUiData.
     */
    private static final int MEMBERSHIP_CARD_TEST = 10;
    private static final int MEMBERSHIP_CARD_MONTHLY = 15;
    private static final int MEMBERSHIP_CARD_COUNT_CARD = 1;

    /**
     * Caches the child views; every later method dereferences these without null checks, so the
     * layout must contain all of these ids.
     */
    private void initView() {
        //标题
        memershipStatus = findViewById(R.id.memership_status);
        //有效期
        memershipTime = findViewById(R.id.memership_time);
        //滚动权益列表
        memershipCount = findViewById(R.id.memership_count);
        //权益只有一项时，展示固定文本，不滚动
        oneListSize = findViewById(R.id.one_list_size);
        //权益列表提示语
        memershipMsg = findViewById(R.id.memership_msg);
        //开通文本
        toBuy = findViewById(R.id.tobuy);
        //需要文本展示提示弹框UI
        btnTips = findViewById(R.id.tv_tips);

        //权益图标
        itemIcon1 = findViewById(R.id.item_icon1);
        //权益名字
        itemMsg1 = findViewById(R.id.item_msg1);

        //权益图标2
        itemIcon2 = findViewById(R.id.item_icon2);
        //权益名字2
        itemMsg2 = findViewById(R.id.item_msg2);

        // Slots three and four follow the same icon-plus-name pattern as the first two.
        itemIcon3 = findViewById(R.id.item_icon3);
        itemMsg3 = findViewById(R.id.item_msg3);

        itemIcon4 = findViewById(R.id.item_icon4);
        itemMsg4 = findViewById(R.id.item_msg4);

        // Top and bottom sections whose visibility and background each layout method switches.
        cardTopLayout = findViewById(R.id.card_top_layout);
        cardBottomLayout = findViewById(R.id.card_bottom_layout);

        // Slot containers; setMemershipItemData gives them click listeners and clearItem removes
        // them.
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item3 = findViewById(R.id.item3);
        item4 = findViewById(R.id.item4);

        // Whole-card container; only the experience-member branch with benefit icons gives it a
        // background image.
        allCardLayout = findViewById(R.id.all_card_layout);
        //滚动权益左侧的Verticalview
        verticalViewLinre = findViewById(R.id.verticalViewLinre);

        // Divider and text of the pending-package row driven by setMiddleLayoutData.
        lineView = findViewById(R.id.line);
        middleLayout = findViewById(R.id.middle_layout);
        pendingPackage = findViewById(R.id.pending_package);
    }

    /**
     * Assumes a non-null argument. The pending-package fields must be copied before
     * checkMembershipUiByStatus runs, because the layout methods read them through
     * setMiddleLayoutData.
     */
    public void setMembershipData(UcMemberShipData ucMemberShipData) {
        waitActiveCombosLink = ucMemberShipData.getWaitActiveCombosLink();
        waitActiveCombosHint = ucMemberShipData.getWaitActiveCombosHint();
        waitActiveCombosMetricKey = ucMemberShipData.getWaitActiveCombosMetricKey();

        // A value of 1 is the only one treated as success; anything else hides the whole card.
        if (ucMemberShipData.getRequestSuc() == 1) {
            setVisibility(VISIBLE);
            linkUrl = ucMemberShipData.getLinkUrl();
            mMemberType = ucMemberShipData.getMemberType();
            checkMembershipUiByStatus(ucMemberShipData);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the benefit scroller once the view leaves the window;
        // setVerticalScrollTextViewData restarts it only if it is not already running.
        memershipCount.stopAutoScroll();
    }

    /**
     * Sets up the buy button and price tip, then dispatches to a per-type layout and places the
     * base image.
     */
    private void checkMembershipUiByStatus(final UcMemberShipData ucMemberShipData) {
        int memberType = ucMemberShipData.getMemberType();
        String buttonComment = ucMemberShipData.getButtonComment();
        String buttonUrl = ucMemberShipData.getButtonUrl();
        // The buy button needs both a label and a target; if either is empty it is hidden.
        if (!TextUtils.isEmpty(buttonComment) && !TextUtils.isEmpty(buttonUrl)) {
            toBuy.setVisibility(VISIBLE);
        } else {
            toBuy.setVisibility(GONE);
        }

        // The price tip is shown only when there is price text and the buy button is visible. Its
        // text is set at once, while its background loads asynchronously, and only if the context
        // is still active.
        if (!TextUtils.isEmpty(ucMemberShipData.getPriceMsg()) && toBuy.getVisibility() == VISIBLE) {
            if (LifecycleUtils.isActivate(getContext())) {
                Glide.with(getContext())
                        .load("https://cdn.example/static/resource/89832bba-7b84-4ccc-bcf0-af8e225ba497.webp")
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                btnTips.setBackground(resource);
                            }
                        });
            }
            btnTips.setVisibility(VISIBLE);
            btnTips.setText(ucMemberShipData.getPriceMsg());
        } else {
            btnTips.setVisibility(GONE);
        }

        // Gradient is switched off before dispatch, and none of the branches below turns it back
        // on.
        memershipStatus.setGradient(false);
        // Code 10 goes to the experience layout, 1 to the count card, 15 to the monthly card, and
        // any other value to the generic "to open" layout.
        switch (memberType) {
            case MEMBERSHIP_CARD_TEST:
                layoutTestMemberShip(ucMemberShipData);
                break;
            case MEMBERSHIP_CARD_COUNT_CARD:
                layoutManyTimes(ucMemberShipData);
                break;
            case MEMBERSHIP_CARD_MONTHLY:
                layoutMonthly(ucMemberShipData);
                break;
            default:
                layoutToopenOther(ucMemberShipData);
                break;
        }
        // The bottom section is visible only when the experience branch had benefit icons, and
        // that branch already loaded this image into allCardLayout. So the base image lands on
        // exactly one of the two containers, sized 200x75 dp converted to pixels.
        if (!TextUtils.isEmpty(ucMemberShipData.getPersonCenterBaseImg()) && cardBottomLayout.getVisibility() != VISIBLE
                && LifecycleUtils.isActivate(getContext())) {
            Glide.with(getContext()).load(ucMemberShipData.getPersonCenterBaseImg()).override(DensityUtil.dip2px(getContext(), 200), DensityUtil.dip2px(getContext(), 75)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    cardTopLayout.setBackground(resource);
                }
            });
        }
    }

    /**
     * Ui处理为尝鲜月卡
     */
    private void layoutMonthly(UcMemberShipData ucMemberShipData) {
        // setMiddleLayoutData may hide this row again when there is no pending-package hint.
        middleLayout.setVisibility(View.VISIBLE);
        setMiddleLayoutData("#33B2B2B2", "#EAB87B");
        // Clearing backgrounds, including the period label's, keeps an earlier bind's expired
        // badge from carrying over; it is reapplied below only when expired.
        clearBackground();
        cardTopLayout.setVisibility(VISIBLE);
        cardBottomLayout.setVisibility(GONE);

        if (TextUtils.isEmpty(ucMemberShipData.getGuideComment())) {
            memershipMsg.setVisibility(GONE);
        } else {
            memershipMsg.setVisibility(VISIBLE);
        }
        // Title and button text here are defaults that setUiData replaces with itemName and
        // buttonComment when those are non-empty.
        memershipStatus.setText("尝鲜月卡");
        memershipStatus.setTextColor(Color.parseColor("#EAB87B"));
        toBuy.setText("去开通");
        toBuy.setBackgroundResource(R.drawable.verify_mine_to_buy_btn_bg_practice);
        if (ucMemberShipData.isMemberExpire()) {
            memershipTime.setBackgroundResource(R.drawable.verify_mine_bg_out_of_date);
        }
        // This colour is passed on for the period, benefit and guide text and the divider; the
        // button text colour is forced separately in setUiData.
        setUiData(ucMemberShipData, "#F1DAB4");
    }

    /**
     * 处理次数卡样式
     */
    private void layoutManyTimes(UcMemberShipData ucMemberShipData) {
        // Same flow as the monthly layout, with a neutral palette and its own button drawable.
        middleLayout.setVisibility(View.VISIBLE);
        setMiddleLayoutData("#33999999", "#333333");
        clearBackground();
        cardTopLayout.setVisibility(VISIBLE);
        cardBottomLayout.setVisibility(GONE);

        if (TextUtils.isEmpty(ucMemberShipData.getGuideComment())) {
            memershipMsg.setVisibility(GONE);
        } else {
            memershipMsg.setVisibility(VISIBLE);
        }

        memershipStatus.setText("发货次卡");
        toBuy.setText("去购买");
        toBuy.setBackgroundResource(R.drawable.verify_mine_to_buy_btn_bg_no_gradient);

        if (ucMemberShipData.isMemberExpire()) {
            memershipTime.setBackgroundResource(R.drawable.verify_mine_bg_out_of_date);
        }
        setUiData(ucMemberShipData, "#333333");
    }

    /**
     * 处理体验会员样式
     */
    private void layoutTestMemberShip(UcMemberShipData ucMemberShipData) {
        // Hidden directly without setMiddleLayoutData, so the pending-package row never shows for
        // experience members.
        middleLayout.setVisibility(View.GONE);
        clearBackground();
        cardTopLayout.setVisibility(VISIBLE);
        List<UcMemberShipData.IconListBean> iconListBean = ucMemberShipData.getIconList();
        // No icons means the bottom section stays hidden, and the base image is later placed on
        // the top section by checkMembershipUiByStatus.
        if ((iconListBean == null) || (iconListBean.size() == 0)) {
            cardBottomLayout.setVisibility(GONE);
            if (TextUtils.isEmpty(ucMemberShipData.getGuideComment())) {
                memershipMsg.setVisibility(GONE);
            } else {
                memershipMsg.setVisibility(VISIBLE);
            }

        } else {
            cardBottomLayout.setVisibility(VISIBLE);
            // With icons present, the base image goes on the whole-card container instead.
            if (!TextUtils.isEmpty(ucMemberShipData.getPersonCenterBaseImg()) && LifecycleUtils.isActivate(getContext())) {
                Glide.with(getContext()).load(ucMemberShipData.getPersonCenterBaseImg()).override(DensityUtil.dip2px(getContext(), 200), DensityUtil.dip2px(getContext(), 75)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        allCardLayout.setBackground(resource);
                    }
                });
            }
        }
        memershipStatus.setText("体验会员");
        toBuy.setText("去开通");
        toBuy.setBackgroundResource(R.drawable.verify_mine_to_buy_btn_bg_common);
        if (ucMemberShipData.isMemberExpire()) {
            memershipTime.setBackgroundResource(R.drawable.verify_mine_bg_out_of_date);
        }
        setUiData(ucMemberShipData, "#FF715936");
    }

    /**
     * 处理非体验会员、次卡和月卡的样式
     */
    private void layoutToopenOther(UcMemberShipData ucMemberShipData) {
        // Fallback for any member type other than the three codes.
        middleLayout.setVisibility(View.VISIBLE);
        setMiddleLayoutData("#33787878", "#333333");
        clearBackground();
        cardTopLayout.setVisibility(VISIBLE);
        cardBottomLayout.setVisibility(GONE);
        if (TextUtils.isEmpty(ucMemberShipData.getGuideComment())) {
            memershipMsg.setVisibility(GONE);
        } else {
            memershipMsg.setVisibility(VISIBLE);
        }
        memershipStatus.setTextColor(Color.parseColor("#333333"));
        memershipStatus.setText("会员待开通");
        toBuy.setText("去开通");
        toBuy.setBackgroundResource(R.drawable.verify_mine_to_buy_btn_bg_no_gradient);

        if (ucMemberShipData.isMemberExpire()) {
            memershipTime.setBackgroundResource(R.drawable.verify_mine_bg_out_of_date);
        }
        setUiData(ucMemberShipData, "#333333");
    }

    /**
     * textColor goes through Color.parseColor, so it must be a #RRGGBB or #AARRGGBB string or
     * parsing throws.
     */
    private void setUiData(final UcMemberShipData ucMemberShipData, String textColor) {
        verticalViewLinre.setBackgroundColor(Color.parseColor(textColor));
        int memberType = ucMemberShipData.getMemberType();
        int personCenterStyle = ucMemberShipData.getPersonCenterStyle();

        // Either a monthly type or a monthly person-center style forces dark button text. For
        // example, type 10 with style 15 gets #333333 instead of #FF715936.
        if (memberType == MEMBERSHIP_CARD_MONTHLY || personCenterStyle == MEMBERSHIP_CARD_MONTHLY) {
            toBuy.setTextColor(Color.parseColor("#333333"));
        } else {
            toBuy.setTextColor(Color.parseColor(textColor));
        }

        if (ucMemberShipData.isMemberExpire()) {
            memershipTime.setPadding(5, 5, 5, 5);
            memershipTime.setText("已过期");
        }
        String buttonComment = ucMemberShipData.getButtonComment();
        String itemName = ucMemberShipData.getItemName();

        if (!TextUtils.isEmpty(itemName)) {
            memershipStatus.setText(itemName);
        }

        if (!TextUtils.isEmpty(buttonComment)) {
            toBuy.setText(buttonComment);
        }

        // A non-empty period message replaces whatever text the label held, including the expired
        // text set above; an empty one hides the label.
        if (!TextUtils.isEmpty(ucMemberShipData.getPeriodMsg())) {
            memershipTime.setTextColor(Color.parseColor(textColor));
            memershipTime.setVisibility(VISIBLE);
            memershipTime.setText(ucMemberShipData.getPeriodMsg());
        } else {
            memershipTime.setVisibility(GONE);
        }
        // Must run before the divider check below, because it can make the divider visible again.
        setVerticalScrollTextViewData(ucMemberShipData.getAllEquityMsg(), textColor);
        memershipMsg.setTextColor(Color.parseColor(textColor));
        memershipMsg.setText(ucMemberShipData.getGuideComment());
        setMemershipItemData(ucMemberShipData.getIconList());
        // A new listener is set on every bind and captures this bind's data, so the log and target
        // always match the latest data.
        toBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                YmmLogger.commonLog().page(pageName)
                        .elementId("vipcard_leadButton")
                        .param("member_type", ucMemberShipData.getMemberType()).tap()
                        .enqueue();
                startActivityByScheme(ucMemberShipData.getButtonUrl());
                isStartToBuy = true;
            }
        });
        // The divider next to the benefit list is hidden whenever there is no period text to
        // separate it from.
        if (verticalViewLinre != null && (TextUtils.isEmpty(memershipTime.getText())
                || memershipTime.getVisibility() == GONE)) {
            if (verticalViewLinre != null) {
                verticalViewLinre.setVisibility(GONE);
            }
        }
    }

    /**
     * Three cases: a null or empty list hides the scroller, the single-line text and the divider;
     * one entry shows it as static text; two or more go to the auto-scroller.
     */
    private void setVerticalScrollTextViewData(List<String> listSize, String textColor) {
        if (listSize == null || listSize.size() == 0) {
            memershipCount.setVisibility(GONE);
            verticalViewLinre.setVisibility(GONE);
            oneListSize.setVisibility(GONE);
            return;
        }

        verticalViewLinre.setVisibility(View.VISIBLE);
        // A single entry stops any scrolling left from an earlier bind with more entries.
        if (listSize.size() == 1) {
            memershipCount.setVisibility(GONE);
            memershipCount.stopAutoScroll();
            oneListSize.setVisibility(VISIBLE);
            oneListSize.setText(listSize.get(0));
            // Fallback colour used only when textColor is empty; every caller in this class passes
            // a non-empty colour.
            int color = Color.parseColor("#715936");
            if (!TextUtils.isEmpty(textColor)) {
                color = Color.parseColor(textColor);
            }
            oneListSize.setTextColor(color);
            return;
        }
        memershipCount.setVisibility(VISIBLE);
        oneListSize.setVisibility(GONE);
        // When the scroller is already running, only the list is swapped, and styling and timing
        // stay as set on the first start. On a first start, auto-scroll begins before the list is
        // supplied.
        if (!memershipCount.isRunning()) {
            memershipCount.startAutoScroll();
            memershipCount.setTextList(listSize);
            int color = Color.parseColor("#715936");
            if (!TextUtils.isEmpty(textColor)) {
                color = Color.parseColor(textColor);
            }
            memershipCount.setText(11, 5, color);
            memershipCount.setTextStillTime(3000);
            if (listSize.size() == 1) {
                memershipCount.setAnimTime(-1);
            } else {
                memershipCount.setAnimTime(600);
            }
            // Benefit lines are given an empty item-click listener, so tapping one does nothing of
            // its own.
            memershipCount.setOnItemClickListener(new VerticalScrollTextView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }
            });
        } else {
            memershipCount.setTextList(listSize);
        }
    }

    /**
     * 设置权益展示数据
     */
    private void setMemershipItemData(final List<UcMemberShipData.IconListBean> iconList) {
        clearItem(item1, itemIcon1, itemMsg1);
        clearItem(item2, itemIcon2, itemMsg2);
        clearItem(item3, itemIcon3, itemMsg3);
        clearItem(item4, itemIcon4, itemMsg4);
        // A null list leaves all four slots cleared.
        if (iconList == null) {
            return;
        }
        int size = iconList.size();
        for (int i = 0; i < size; i++) {
            switch (i) {
                case 0:
                    // Each slot's listener reads the captured list at a fixed index when tapped,
                    // so slot two opens iconList.get(1)'s URL.
                    ImageLoader.with(getContext()).load(iconList.get(i).getIconPic()).into(itemIcon1);
                    itemMsg1.setText(iconList.get(i).getIconName());
                    item1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityByScheme(iconList.get(0).getIconUrl());
                        }
                    });
                    break;
                case 1:
                    ImageLoader.with(getContext()).load(iconList.get(i).getIconPic()).into(itemIcon2);
                    itemMsg2.setText(iconList.get(i).getIconName());
                    item2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityByScheme(iconList.get(1).getIconUrl());
                        }
                    });
                    break;
                case 2:
                    ImageLoader.with(getContext()).load(iconList.get(i).getIconPic()).into(itemIcon3);
                    itemMsg3.setText(iconList.get(i).getIconName());
                    item3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityByScheme(iconList.get(2).getIconUrl());
                        }
                    });
                    break;
                case 3:

                    ImageLoader.with(getContext()).load(iconList.get(i).getIconPic()).into(itemIcon4);
                    itemMsg4.setText(iconList.get(i).getIconName());
                    item4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityByScheme(iconList.get(3).getIconUrl());

                        }
                    });
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * A tap anywhere on the card logs with the stored member type and opens linkUrl. The buy
     * button, icon slots and pending-package row have their own listeners, so they handle their
     * own taps.
     */
    private void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                YmmLogger.commonLog().page(pageName)
                        .elementId("vipcard_leadNoun")
                        .param("member_type", mMemberType).tap()
                        .enqueue();
                startActivityByScheme(linkUrl);
                isStartToBuy = true;
            }
        });
    }

    /**
     * 跳转页面
     */
    private void startActivityByScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        Uri uri;
        // Any target starting with "http", including https, is wrapped as a web URI; everything
        // else is parsed as a scheme URI.
        if (scheme.startsWith("http")) {
            uri = UriFactory.web(scheme, "");
        } else {
            uri = Uri.parse(scheme);
        }
        Intent intent = Router.route(getContext(), uri);
        // Router returns no intent for targets it cannot resolve, and then the tap is silently
        // dropped.
        if (intent == null) {
            return;
        }
        getContext().startActivity(intent);
    }

    /**
     * The host reads this after returning from the opened page and resets it with
     * setStartToBuyFlag.
     */
    public boolean isStartToBuy() {
        return isStartToBuy;
    }

    public void setStartToBuyFlag(boolean startToBuy) {
        isStartToBuy = startToBuy;
    }

    /**
     * Blanks one slot: no icon, no name, no click action.
     */
    private void clearItem(View item, ImageView icon, TextView msg) {
        icon.setImageDrawable(null);
        msg.setText(null);
        item.setOnClickListener(null);
    }

    /**
     * Called at the start of every layout method so each bind starts from plain backgrounds.
     */
    private void clearBackground() {
        allCardLayout.setBackground(null);
        cardTopLayout.setBackground(null);
        cardBottomLayout.setBackground(null);
        memershipTime.setBackground(null);
    }

    /**
     * The row appears only when the stored hint is non-empty, and its text gets " >" appended, so
     * a hint of "2 pending" shows as "2 pending >".
     */
    private void setMiddleLayoutData(String colorLineView, String colorMiddleText) {
        if (TextUtils.isEmpty(waitActiveCombosHint)) {
            middleLayout.setVisibility(View.GONE);
            return;
        }
        middleLayout.setVisibility(View.VISIBLE);
        int color = Color.parseColor(colorLineView);
        lineView.setBackgroundColor(color);
        pendingPackage.setText(waitActiveCombosHint + " >");
        pendingPackage.setTextColor(Color.parseColor(colorMiddleText));
        // A tap opens the stored link, but it is logged only when a metric key exists, and the log
        // uses the fixed page "user_center" rather than pageName.
        pendingPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityByScheme(waitActiveCombosLink);
                if (!TextUtils.isEmpty(waitActiveCombosMetricKey)) {
                    YmmLogger.commonLog().page("user_center")
                            .elementId(waitActiveCombosMetricKey)
                            .tap()
                            .enqueue();
                }
            }
        });
    }
}
