/*
 * Renders a membership card from a UcMemberShipData snapshot, using one of two card layouts that
 * are inflated together and chosen by getBuyoutPriceDisplaySwitch: a plain card rooted at
 * shipContainer, or an alternate card rooted at onePriceShipContainer that adds a second count and
 * a tappable help tip. setMembershipData is the entry point: it hides the view when the request
 * flag is not 1, records an exposure event, restyles and fills the chosen card through
 * checkMembershipUiByStatus, and then binds tap handlers that track the tap and route to the
 * data's link URL. checkMembershipUiByStatus also stores deliverTips and raises needRefreshPopup.
 * onClick and showPopupWindow read both of these to decide whether to rebuild the tip popup or
 * only toggle the existing one. The popup's arrow offset relies on currentPopLeftPos, a screen x
 * position cached the first time the popup content reports a nonzero location.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvonix.biz.verify.datasource.impl.utils.DrawableUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.consignor.model.UcMemberShipData;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.dimension.scale.ScaleDisplayUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

import java.util.List;

/**
 * Compound view that owns both card layouts, so that only one of them is visible at a time. It is
 * its own click listener for the popup trigger region.
 */
public class MembershipNewView extends LinearLayout implements View.OnClickListener {

    /**
     * Member type codes compared against data.getMemberType(). For a type other than 0, 20 or 30
     * whose membership has not expired, no color branch runs, so the views keep the colors they
     * had from the layout or from an earlier bind.
     */
    private final static int MEMBERSHIP_CARD_TO_OPEN_0 = 0;
    private final static int MEMBERSHIP_CARD_COMMON_20 = 20;
    private final static int MEMBERSHIP_CARD_HIGHEST_30 = 30;

    /**
     * Views of the plain card. They are shown when the buyout display switch is not 1.
     */
    private View shipContainer;
    private TextView shipTitle;
    private TextView shipNumber;
    private TextView divider;
    private TextView shipSubPeriod;
    private TextView shipButton;
    private ImageView shipIcon;
    private TextView shipDesc;
    private TextView shipTextBtn;
    private TextView shipCardTip;

    /**
     * Views of the alternate card. They are shown when the buyout display switch is 1.
     */
    private View onePriceShipContainer;
    private View onePriceShipSubContainer;
    private TextView onePriceShipTitle;
    private TextView onePriceShipCommonNumber;
    private TextView onePriceDivider;
    private TextView onePriceSpecial;
    private TextView onePriceSpecialNumber;
    private TextView onePriceHelp;
    private TextView onePricePeriod;
    private TextView onePriceShipButton;
    private ImageView onePriceShipIcon;
    private TextView onePriceShipDesc;
    private TextView onePriceShipTextBtn;
    private TextView onePriceShipCardTip;
    /**
     * Tap region that opens the tips popup. It only has a listener while the buyout deliver count
     * is positive.
     */
    private View shipOnePriceClickContainer;

    /**
     * The popup is created lazily and is rebuilt whenever needRefreshPopup is true or
     * currentPopLeftPos is 0. Otherwise the existing instance is only toggled.
     */
    private PopupWindow popupWindow;
    /**
     * Set to true each time the alternate card is bound, so that new tips are picked up. Set to
     * false once a popup has been built from them.
     */
    private boolean needRefreshPopup;
    /**
     * Screen x position of the popup content. A value of 0 means it has not been captured yet, and
     * this forces a rebuild on the next click.
     */
    private int currentPopLeftPos;
    private List<String> deliverTips;

    /**
     * Page name used for the tap events. The exposure event uses the IPage passed to
     * setMembershipData instead.
     */
    private String pageName = "user_center";

    /**
     * The super call and the inflater both receive a scaled context created for the verify plugin
     * package, so the layout and its resources resolve within that context. Inflating with
     * attachToRoot true adds the card layout as a child of this view, and initView can only find
     * the child views after that has happened.
     */
    public MembershipNewView(Context context, AttributeSet attrs) {
        super(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs);
        LayoutInflater.from(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"))
                .inflate(R.layout.verify_mine_membership_new_card_layout, this, true);
        initView();
    }

    /**
     * Looks up every child view once. Any id that is missing from the inflated layout would leave
     * its field null, and the later setters on that field would fail.
     */
    private void initView() {
        shipContainer = findViewById(R.id.ship_container);
        shipTitle = findViewById(R.id.ship_title);
        shipNumber = findViewById(R.id.ship_number);
        divider = findViewById(R.id.ship_divider);
        shipSubPeriod = findViewById(R.id.ship_date);
        shipButton = findViewById(R.id.ship_submit);
        shipIcon = findViewById(R.id.ship_icon);
        shipDesc = findViewById(R.id.ship_desc);
        shipCardTip = findViewById(R.id.ship_card_tip);
        shipTextBtn = findViewById(R.id.ship_text_btn);

        onePriceShipContainer = findViewById(R.id.ship_one_price_container);
        onePriceShipSubContainer = findViewById(R.id.ship_one_price_sub_container);
        onePriceShipTitle = findViewById(R.id.ship_one_price_title);
        onePriceShipCommonNumber = findViewById(R.id.ship_one_price_common_number);
        onePriceDivider = findViewById(R.id.ship_one_price_divider);
        onePriceSpecial = findViewById(R.id.ship_one_price_specical);
        onePriceSpecialNumber = findViewById(R.id.ship_one_price_number);
        onePriceHelp = findViewById(R.id.ship_one_price_help);
        onePricePeriod = findViewById(R.id.ship_one_price_period);
        onePriceShipButton = findViewById(R.id.ship_one_price_submit);
        onePriceShipIcon = findViewById(R.id.ship_one_price_icon);
        onePriceShipDesc = findViewById(R.id.ship_one_price_desc);
        onePriceShipTextBtn = findViewById(R.id.ship_one_price_text_btn);
        onePriceShipCardTip = findViewById(R.id.ship_one_price_card_tip);
        shipOnePriceClickContainer = findViewById(R.id.ship_one_price_click_container);
    }

    /**
     * Only the alternate card's tap region is handled here. The popup is anchored on the help
     * label, not on the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ship_one_price_click_container) {
            showPopupWindow(onePriceHelp);
        }
    }

    /**
     * Either rebuilds the popup from deliverTips or toggles the current one. For example, after a
     * bind the first click rebuilds and shows the popup because needRefreshPopup is true. Once the
     * posted runnable has cached a nonzero left position, a later click while the popup is showing
     * dismisses it, and a click while it is hidden shows it again.
     */
    private void showPopupWindow(View anchorView) {
        // Toggling needs both a clean refresh flag and a cached left position. If the popup was
        // never created, nothing is shown in this branch.
        if (!needRefreshPopup && currentPopLeftPos != 0) {
            if (popupWindow == null || !popupWindow.isShowing()) {
                if (popupWindow != null) {
                    PopupWindowCompat.showAsDropDown(popupWindow, anchorView, 0, 10, Gravity.START);
                }
            } else {
                popupWindow.dismiss();
            }
        } else { // 需要刷新PopupWindow内容
            if (CollectionUtil.isNotEmpty(deliverTips)) {
                // The content is inflated without a parent, so the size of the window comes from
                // the PopupWindow's WRAP_CONTENT arguments below.
                final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.verify_popup_windown_layout, null);
                LinearLayout layout = contentView.findViewById(R.id.tv_pop_windows);
                // Clears whatever the popup layout declares inside the tips container, so that
                // only the current tips are listed.
                layout.removeAllViews();
                for (String tip : deliverTips) {
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Each tip row has 10dp left padding, 3dp right padding and 1dp top and bottom
                    // padding. It is shown as white 12sp text behind a dot bullet, so a tip "Fast"
                    // is displayed as "·  Fast".
                    textView.setPadding(DensityUtil.dip2px(getContext(), 10), DensityUtil.dip2px(getContext(), 1),
                            DensityUtil.dip2px(getContext(), 3), DensityUtil.dip2px(getContext(), 1));
                    textView.setTextColor(getContext().getResources().getColor(R.color.white));
                    textView.setTextSize(12);
                    textView.setText("·  " + tip);
                    layout.addView(textView);
                }
                // The trailing true makes the window focusable. The transparent ColorDrawable
                // gives it a background without painting over the content's own drawable.
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                // Posted so that it runs after showAsDropDown below has attached the content. At
                // that point getLocationOnScreen reports where the popup actually is on screen.
                shipOnePriceClickContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        // (1 << 30) - 1 is the largest size a MeasureSpec can encode, so AT_MOST
                        // with that size lets the content take its natural size.
                        contentView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
                        View upArrow = contentView.findViewById(R.id.arrow_up);
                        upArrow.setVisibility(View.VISIBLE);
                        int[] popLocation = new int[2];
                        contentView.getLocationOnScreen(popLocation);
                        int viewLeftPos;
                        // A zero x position is treated as "not placed yet". In that case the
                        // position cached on an earlier show is reused, and the cache is only
                        // updated from nonzero readings.
                        if (popLocation[0] != 0) {
                            viewLeftPos = popLocation[0];
                            currentPopLeftPos = viewLeftPos;
                        } else {
                            viewLeftPos = currentPopLeftPos;
                        }
                        anchorView.getLocationOnScreen(popLocation);
                        // Centers the 12dp arrow under the anchor, relative to the popup's left
                        // edge. For example, at density 3 with the anchor at x=600, a width of 60
                        // and the popup at x=500: 100 + 30 - (36.5 / 2) = 111.75, which is
                        // truncated to a 111px left margin.
                        int marginLeft = (int) ((popLocation[0] - viewLeftPos) + anchorView.getWidth() / 2 - ((12 * getContext().getResources().getDisplayMetrics().density + 0.5f)) / 2);
                        ViewGroup.LayoutParams layoutParams = upArrow.getLayoutParams();
                        // The margin is applied only when the arrow sits in a RelativeLayout. With
                        // any other parent, the arrow stays where the layout puts it.
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                            relativeLayoutParams.leftMargin = marginLeft;

                            upArrow.setLayoutParams(relativeLayoutParams);
                        }
                    }
                });
                // A tap anywhere on the popup content closes it.
                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // Cleared before the popup is shown, so that the next click takes the toggle
                // branch, as long as a left position has been cached by then.
                needRefreshPopup = false;
                // Shown 10 pixels below the anchor and aligned to its start edge.
                PopupWindowCompat.showAsDropDown(popupWindow, anchorView, 0, 10, Gravity.START);
            }

        }
    }

    /**
     * data must be non-null because it is read immediately. Only getRequestSuc() == 1 shows the
     * card; any other value hides the view and skips all binding. The exposure event is sent only
     * when needExposure is true and iPage is non-null.
     */
    public void setMembershipData(UcMemberShipData data, boolean needExposure, IPage iPage) {
        if (data.getRequestSuc() == 1) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        if (iPage != null && needExposure) {
            UcModuleHelper.getTracker().exposure(iPage, "exposure_vip", "exposure_vip")
                    .param("member_type", data.getMemberType())
                    .region("Main")
                    .track();
        }
        // The cards are styled before the listeners are attached. The listeners capture this
        // call's data, and each call replaces them, so a tap always uses the most recent data.
        checkMembershipUiByStatus(data);
        // The tap handler for the alternate card's inner container. It sends "click_vip_action"
        // when there is no card tip and "click_vip_action2" when there is one. It navigates only
        // when the link URL is non-empty.
        onePriceShipSubContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(data.getCardTip())) {
                    UcModuleHelper.getTracker().tap(pageName, "click_vip_action")
                            .region("Main")
                            .param("member_type", data.getMemberType())
                            .track();
                } else {
                    UcModuleHelper.getTracker().tap(pageName, "click_vip_action2")
                            .region("Main")
                            .param("member_type", data.getMemberType())
                            .track();
                }
                if (!TextUtils.isEmpty(data.getLinkUrl())) {
                    XRouter.resolve(getContext(), data.getLinkUrl()).start(getContext());
                }
            }
        });
        // The same tracking and routing as above, attached to the plain card's container.
        shipContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(data.getCardTip())) {
                    UcModuleHelper.getTracker().tap(pageName, "click_vip_action")
                            .region("Main")
                            .param("member_type", data.getMemberType())
                            .track();
                } else {
                    UcModuleHelper.getTracker().tap(pageName, "click_vip_action2")
                            .region("Main")
                            .param("member_type", data.getMemberType())
                            .track();
                }
                if (!TextUtils.isEmpty(data.getLinkUrl())) {
                    XRouter.resolve(getContext(), data.getLinkUrl()).start(getContext());
                }
            }
        });
    }

    /**
     * Picks the layout from getBuyoutPriceDisplaySwitch() (1 selects the alternate card) and then
     * the color scheme from the member type. An expired membership takes the to-open scheme
     * whatever its type, so an expired type 30 is styled like type 0. Text and visibility are then
     * driven by which of the data's strings are empty.
     */
    private void checkMembershipUiByStatus(UcMemberShipData data) {
        int membershipType = data.getMemberType();
        if (data.getBuyoutPriceDisplaySwitch() == 1) {
            onePriceShipContainer.setVisibility(VISIBLE);
            shipContainer.setVisibility(GONE);
            // Every bind of the alternate card marks the popup as stale, so the next click
            // rebuilds it from the newly stored tips.
            needRefreshPopup = true;
            // The to-open scheme sets a drawable resource on the button synchronously. It leaves
            // the card tip's colors and background as they were.
            if (membershipType == MEMBERSHIP_CARD_TO_OPEN_0 || data.isMemberExpire()) {
                onePriceShipTitle.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_topen));
                onePriceShipCommonNumber.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_topen));
                onePriceSpecial.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_topen));
                onePriceSpecialNumber.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_topen));
                onePriceHelp.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_topen));
                // The help label's background is built by DrawableUtil from the same color as its
                // text, so the two stay in step.
                onePriceHelp.setBackground(DrawableUtil.getInstance().setDrawableBgWithSize(getContext().getResources().getColor(R.color.verify_member_ship_to_topen), 0.3f, 6.96f, 4.34f));
                onePricePeriod.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_to_topen_period));
                onePriceDivider.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_to_topen_period));
                onePriceShipButton.setBackgroundResource(R.drawable.verify_ship_to_open_btn);
                onePriceShipButton.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_topen));
                // The icon is chosen by expiry: one image for an expired membership and another
                // for a never-opened one.
                if (data.isMemberExpire()) {
                    ImageLoader.with(getContext())
                            .load("https://images.example/static/resource/8870a6ba-2524-48c1-8158-9d004731bf8e.webp")
                            .into(onePriceShipIcon);
                } else {
                    ImageLoader.with(getContext())
                            .load("https://images.example/static/resource/9fa76e47-3bff-4b06-bc5c-9108491442e4.webp")
                            .into(onePriceShipIcon);
                }
                onePriceShipDesc.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_open_desc));
                onePriceShipTextBtn.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_topen));
            } else if (membershipType == MEMBERSHIP_CARD_COMMON_20) {
                onePriceShipTitle.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common));
                onePriceShipCommonNumber.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common));
                onePriceSpecial.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common));
                onePriceSpecialNumber.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common));
                onePriceHelp.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common));
                onePriceHelp.setBackground(DrawableUtil.getInstance().setDrawableBgWithSize(getContext().getResources().getColor(R.color.verify_member_ship_common), 0.3f, 6.96f, 4.34f));
                onePricePeriod.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_common_period));
                onePriceDivider.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_common_period));
                // The button background arrives asynchronously through a Glide SimpleTarget. Until
                // it does, the button keeps its previous background, which can be the to-open
                // drawable from an earlier bind.
                Glide.with(getContext()).load("https://images.example/static/resource/1eb0fa30-07a3-4b90-bc2c-56edf8016fb2.webp").into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        onePriceShipButton.setBackground(resource);
                    }
                });
                onePriceShipButton.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common_btn));
                ImageLoader.with(getContext())
                        .load("https://images.example/static/resource/a4deed1e-fcce-40d3-bd12-8be1c43c5a6e.webp")
                        .into(onePriceShipIcon);
                onePriceShipDesc.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common_desc));
                onePriceShipTextBtn.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common_btn));
                // For type 20, the card tip uses the common tip color and shape. Type 30 uses the
                // renewal shape instead.
                onePriceShipCardTip.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common_tip));
                onePriceShipCardTip.setBackground(getContext().getDrawable(R.drawable.verify_shape_ship_common_tip_bg));
            } else if (membershipType == MEMBERSHIP_CARD_HIGHEST_30) {
                onePriceShipTitle.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest));
                onePriceShipCommonNumber.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest));
                onePriceSpecial.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest));
                onePriceSpecialNumber.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest));
                onePriceHelp.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest));
                onePriceHelp.setBackground(DrawableUtil.getInstance().setDrawableBgWithSize(getContext().getResources().getColor(R.color.verify_member_ship_highest), 0.3f, 6.96f, 4.34f));
                onePricePeriod.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_highest_period));
                onePriceDivider.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_highest_period));
                Glide.with(getContext()).load("https://images.example/static/resource/27dc9082-e22f-44b9-bfca-22ae32fbd4ca.webp").into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        onePriceShipButton.setBackground(resource);
                    }
                });
                onePriceShipButton.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest_btn));
                ImageLoader.with(getContext())
                        .load("https://images.example/static/resource/fdb9d6f0-3243-4fcf-8ed2-d089e7828c8d.webp")
                        .into(onePriceShipIcon);
                onePriceShipDesc.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest_desc));
                onePriceShipTextBtn.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest));
                onePriceShipCardTip.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest_tip));
                onePriceShipCardTip.setBackground(getContext().getDrawable(R.drawable.verify_shape_renewal_bg));
            }
            // Concatenating with "" turns the count into text. If the count is an int, passing it
            // directly would select TextView.setText(int), which treats the number as a string
            // resource id.
            onePriceShipCommonNumber.setText("" + data.getDeliverCount());
            // A positive buyout count shows the extra count, its divider and the help label, and
            // makes the region tappable for the popup. A count of 0 or less hides them and removes
            // the listener, so a tap does nothing.
            if (data.getBuyoutPriceDeliverCount() > 0) {
                onePriceDivider.setVisibility(VISIBLE);
                onePriceSpecial.setVisibility(VISIBLE);
                onePriceSpecialNumber.setVisibility(VISIBLE);
                onePriceHelp.setVisibility(VISIBLE);
                onePriceSpecialNumber.setText("" + data.getBuyoutPriceDeliverCount());
                shipOnePriceClickContainer.setOnClickListener(this);
            } else {
                onePriceDivider.setVisibility(GONE);
                onePriceSpecial.setVisibility(GONE);
                onePriceSpecialNumber.setVisibility(GONE);
                onePriceHelp.setVisibility(GONE);
                shipOnePriceClickContainer.setOnClickListener(null);
            }
            if (!TextUtils.isEmpty(data.getPeriodSubtitle())) {
                onePricePeriod.setVisibility(VISIBLE);
                onePricePeriod.setText(data.getPeriodSubtitle());
            } else {
                onePricePeriod.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(data.getGuideComment())) {
                onePriceShipDesc.setVisibility(VISIBLE);
                onePriceShipDesc.setText(data.getGuideComment());
            } else {
                // INVISIBLE rather than GONE, so the description keeps its space and the row does
                // not shift when the guide text is empty.
                onePriceShipDesc.setVisibility(INVISIBLE);
            }
            // When a card tip is present, the filled button is hidden and the button text is shown
            // as a text link with a ">" suffix (for example "Renew" becomes "Renew>"). Without a
            // tip, the filled button shows the plain text. Either one is hidden when the button
            // text is empty.
            if (!TextUtils.isEmpty(data.getCardTip())) {
                onePriceShipCardTip.setVisibility(VISIBLE);
                onePriceShipCardTip.setText(data.getCardTip());
                onePriceShipButton.setVisibility(GONE);
                if (TextUtils.isEmpty(data.getButtonComment())) {
                    onePriceShipTextBtn.setVisibility(GONE);
                } else {
                    onePriceShipTextBtn.setVisibility(VISIBLE);
                    onePriceShipTextBtn.setText(data.getButtonComment() + ">");
                }
            } else {
                onePriceShipCardTip.setVisibility(GONE);
                if (TextUtils.isEmpty(data.getButtonComment())) {
                    onePriceShipButton.setVisibility(GONE);
                } else {
                    onePriceShipButton.setVisibility(VISIBLE);
                    onePriceShipButton.setText(data.getButtonComment());
                }
                onePriceShipTextBtn.setVisibility(GONE);
            }
            // Must run after the visibility choices above. The description gets 10dp of right
            // padding unless the text link sits beside it.
            if (onePriceShipTextBtn.getVisibility() == VISIBLE) {
                onePriceShipDesc.setPadding(0, 0, 0, 0);
            } else {
                onePriceShipDesc.setPadding(0, 0, DensityUtil.dip2px(getContext(), 10), 0);
            }
            // The background image loads only for a non-empty URL and while
            // LifecycleUtils.isActivate reports the context active. It is decoded at 200x55dp. If
            // no load starts, the container keeps its previous background.
            if (!TextUtils.isEmpty(data.getPersonCenterBaseImgV3())) {
                if (LifecycleUtils.isActivate(getContext())) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(data.getPersonCenterBaseImgV3())
                            .override(DensityUtil.dip2px(getContext(), 200), DensityUtil.dip2px(getContext(), 55));
                    requestBuilder.into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            onePriceShipSubContainer.setBackground(resource);
                        }
                    });
                }
            }
            // Stored for showPopupWindow. It is only read when the help region is tapped, and that
            // region is only tappable while the buyout count is positive.
            deliverTips = data.getDeliverTips();
        } else {
            // Plain card. Its view set mirrors the alternate card's, without the buyout count and
            // help tip.
            onePriceShipContainer.setVisibility(GONE);
            shipContainer.setVisibility(VISIBLE);
            // The same precedence as the alternate card: expiry or type 0 selects the to-open
            // scheme, and the card tip styling is left untouched in that case.
            if (membershipType == MEMBERSHIP_CARD_TO_OPEN_0 || data.isMemberExpire()) {
                shipTitle.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_topen));
                shipNumber.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_topen));
                shipSubPeriod.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_to_topen_period));
                divider.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_to_topen_period));
                shipButton.setBackgroundResource(R.drawable.verify_ship_to_open_btn);
                shipButton.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_topen));
                if (data.isMemberExpire()) {
                    ImageLoader.with(getContext())
                            .load("https://images.example/static/resource/8870a6ba-2524-48c1-8158-9d004731bf8e.webp")
                            .into(shipIcon);
                } else {
                    ImageLoader.with(getContext())
                            .load("https://images.example/static/resource/9fa76e47-3bff-4b06-bc5c-9108491442e4.webp")
                            .into(shipIcon);
                }
                shipDesc.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_open_desc));
                shipTextBtn.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_to_topen));
            } else if (membershipType == MEMBERSHIP_CARD_COMMON_20) {
                shipTitle.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common));
                shipNumber.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common));
                shipSubPeriod.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_common_period));
                divider.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_common_period));
                // As in the alternate card, the button background is loaded asynchronously and
                // replaces whatever was there when it arrives.
                Glide.with(getContext()).load("https://images.example/static/resource/1eb0fa30-07a3-4b90-bc2c-56edf8016fb2.webp").into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        shipButton.setBackground(resource);
                    }
                });
                shipButton.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common_btn));
                ImageLoader.with(getContext())
                        .load("https://images.example/static/resource/a4deed1e-fcce-40d3-bd12-8be1c43c5a6e.webp")
                        .into(shipIcon);
                shipDesc.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common_desc));
                shipCardTip.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common_tip));
                shipCardTip.setBackground(getContext().getDrawable(R.drawable.verify_shape_ship_common_tip_bg));
                shipTextBtn.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_common_btn));
            } else if (membershipType == MEMBERSHIP_CARD_HIGHEST_30) {
                shipTitle.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest));
                shipNumber.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest));
                shipSubPeriod.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_highest_period));
                divider.setTextColor(getContext().getResources().getColor(R.color.verify_member_shipe_highest_period));
                Glide.with(getContext()).load("https://images.example/static/resource/27dc9082-e22f-44b9-bfca-22ae32fbd4ca.webp").into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        shipButton.setBackground(resource);
                    }
                });
                shipButton.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest_btn));
                ImageLoader.with(getContext())
                        .load("https://images.example/static/resource/fdb9d6f0-3243-4fcf-8ed2-d089e7828c8d.webp")
                        .into(shipIcon);
                shipDesc.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest_desc));
                shipCardTip.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest_tip));
                shipCardTip.setBackground(getContext().getDrawable(R.drawable.verify_shape_renewal_bg));
                shipTextBtn.setTextColor(getContext().getResources().getColor(R.color.verify_member_ship_highest));
            }
            // The count is converted to text for the same reason as the alternate card's count.
            shipNumber.setText("" + data.getDeliverCount());
            // Here the divider follows the period subtitle: both are shown or hidden together. In
            // the alternate card, the divider follows the buyout count instead.
            if (!TextUtils.isEmpty(data.getPeriodSubtitle())) {
                divider.setVisibility(VISIBLE);
                shipSubPeriod.setVisibility(VISIBLE);
                shipSubPeriod.setText(data.getPeriodSubtitle());
            } else {
                divider.setVisibility(GONE);
                shipSubPeriod.setVisibility(GONE);
            }
            // Kept INVISIBLE when empty, so the card's layout does not collapse.
            if (!TextUtils.isEmpty(data.getGuideComment())) {
                shipDesc.setVisibility(VISIBLE);
                shipDesc.setText(data.getGuideComment());
            } else {
                shipDesc.setVisibility(INVISIBLE);
            }
            // The same rule as the alternate card: a card tip switches the button text to a
            // ">"-suffixed text link and hides the filled button.
            if (!TextUtils.isEmpty(data.getCardTip())) {
                shipCardTip.setVisibility(VISIBLE);
                shipCardTip.setText(data.getCardTip());
                shipButton.setVisibility(GONE);
                if (TextUtils.isEmpty(data.getButtonComment())) {
                    shipTextBtn.setVisibility(GONE);
                } else {
                    shipTextBtn.setVisibility(VISIBLE);
                    shipTextBtn.setText(data.getButtonComment() + ">");
                }
            } else {
                shipCardTip.setVisibility(GONE);
                if (TextUtils.isEmpty(data.getButtonComment())) {
                    shipButton.setVisibility(GONE);
                } else {
                    shipButton.setVisibility(VISIBLE);
                    shipButton.setText(data.getButtonComment());
                }
                shipTextBtn.setVisibility(GONE);
            }
            // Evaluated after the button visibility has been decided. The right padding is only
            // added when the text link is hidden.
            if (shipTextBtn.getVisibility() == VISIBLE) {
                shipDesc.setPadding(0, 0, 0, 0);
            } else {
                shipDesc.setPadding(0, 0, DensityUtil.dip2px(getContext(), 10), 0);
            }
            // The plain card reads the V2 background URL, while the alternate card reads V3. The
            // lifecycle check and the 200x55dp decode size are the same for both.
            if (!TextUtils.isEmpty(data.getPersonCenterBaseImgV2())) {
                if (LifecycleUtils.isActivate(getContext())) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(data.getPersonCenterBaseImgV2())
                            .override(DensityUtil.dip2px(getContext(), 200), DensityUtil.dip2px(getContext(), 55));
                    requestBuilder.into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            shipContainer.setBackground(resource);
                        }
                    });
                }
            }
        }
    }

}
