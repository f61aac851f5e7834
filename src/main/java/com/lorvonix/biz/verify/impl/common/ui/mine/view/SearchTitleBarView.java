/*
 * Builds a horizontal title bar from an inflated layout holding a scan icon, a search box with
 * scrolling placeholder text, a sign-in button and a settings button. setIconData walks the
 * profile's action items and picks a control by each item's type. It loads that control's icon and
 * binds a tap that opens the item's scheme through XRouter, or hides the control when the icon URL
 * is empty. The search box is set up only once per view, guarded by hasShow. The three-argument
 * overload can also report an exposure event for each item that has an element id.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.utils.collections.CollectionsUtil;
import com.lorvonix.biz.verify.data.BaseUserProfile;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.xavier.XRouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchTitleBarView extends LinearLayout {

    private ImageView scanImg;
    private View searchContainer;
    private ImageView searchIcon;
    private VerticalTextview displayContent;
    private LinearLayout searchTextContainer;
    private LinearLayout btnContainer;
    private LinearLayout signInContainer;
    private ImageView signImg;
    private TextView signText;
    private LinearLayout settingContainer;
    private ImageView settingImg;
    private TextView settingText;

    /**
     * Set after the first type-8 item is applied and never cleared, so later calls leave the
     * search box, its text list and its listeners as first configured.
     */
    private boolean hasShow;

    public SearchTitleBarView(Context context) {
        super(context);
        init();
    }

    public SearchTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each view field is looked up once after inflating into this view, and setIconData uses them
     * without null checks, so the layout needs every one of these ids.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_container,this);
        setOrientation(HORIZONTAL);
        scanImg = findViewById(R.id.scan_qr_new);
        searchContainer = findViewById(R.id.search_container);
        searchIcon = findViewById(R.id.search_icon);
        displayContent = findViewById(R.id.display_content);
        searchTextContainer=findViewById(R.id.search_text);
        btnContainer = findViewById(R.id.btn_container);
        signInContainer = findViewById(R.id.sign_in_container);
        signImg = findViewById(R.id.sign_img_icon);
        signText = findViewById(R.id.sign_text_icon);
        settingContainer = findViewById(R.id.setting_container);
        settingImg = findViewById(R.id.setting_img_icon);
        settingText = findViewById(R.id.setting_text_icon);
    }

    /** The search text shows only while the header's own avatar is not in the bar. */
    public void setShowContent(boolean show) {
        searchTextContainer.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows the buttons; while isExposure is set, each button's exposure is reported too. */
    public void setIconData(BaseUserProfile profile, IPage page, boolean isExposure) {
        // Views are set up before tracking. Exposure is reported for every item with an element id
        // whatever its type, even one whose control was hidden or which no branch handles.
        setIconData(profile);
        if (!isExposure) {
            return;
        }
        for (BaseUserProfile.ActionItem item : profile.getSearchAcitonButtons()) {
            if (!TextUtils.isEmpty(item.getBtnElementId())) {
                // The element id is passed as both of the exposure's id arguments.
                UcModuleHelper.getTracker().exposure(page, item.getBtnElementId(), item.getBtnElementId()).region("topBar").track();
            }
        }
    }

    public void setIconData(BaseUserProfile profile) {
        if (getContext() == null) {
            return;
        }
        // The whole bar is made visible on each call, while controls whose type is absent from the
        // list keep whatever visibility they had.
        setVisibility(VISIBLE);
        //设置图标数据
        Iterator<BaseUserProfile.ActionItem> iterator = profile.getSearchAcitonButtons().iterator();
        // Types 6, 8, 4 and 7 drive the scan, search, sign-in and settings controls, and other
        // types are skipped. For types 6, 4 and 7, a later item of the same type overwrites the
        // earlier item's icon and listener.
        while (iterator.hasNext()) {
            BaseUserProfile.ActionItem item = iterator.next();
            if (item.getType() == 6) {  //扫一扫
                if (!TextUtils.isEmpty(item.getIconUrl())) {
                    scanImg.setVisibility(VISIBLE);
                    ImageLoader.with(getContext()).load(item.getIconUrl()).into(scanImg);
                    // The listener captures the item of its own loop turn.
                    scanImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A tap event is sent only when the item has an element id; navigation
                            // happens either way.
                            if (!TextUtils.isEmpty(item.getBtnElementId())) {
                                UcModuleHelper.getTracker()
                                        .tap("user_center", item.getBtnElementId())
                                        .track();

                            }
                            XRouter.resolve(getContext(), item.getSchemeUrl()).start(getContext());
                        }
                    });
                } else {
                    scanImg.setVisibility(GONE);
                }

            } else if(item.getType()==8) { //搜索栏
                // Once the search bar is set up, a later type-8 item is skipped. Items after it
                // in the list are still applied on that call.
                if (hasShow) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.getIconUrl())) {
                    searchIcon.setVisibility(VISIBLE);
                    ImageLoader.with(getContext()).load(item.getIconUrl()).into(searchIcon);
                } else {
                    searchIcon.setVisibility(GONE);
                }
                final List<String> list = item.getSearchPlaceHolders();
                displayContent.setVisibility(VISIBLE);
                // With no placeholders, the box shows a single default hint and the text area gets
                // weight 2.7 instead of 2.
                if (CollectionsUtil.isEmpty(list)) {
                    List<String> displayList = new ArrayList<>();
                    displayList.add(getContext().getResources().getString(R.string.verify_search_hint));
                    displayContent.setTextList(displayList);

                    ViewGroup.LayoutParams params = searchTextContainer.getLayoutParams();
                    // The weight is changed only when the parent gave LinearLayout params;
                    // otherwise the layout's own sizing stays.
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).weight = 2.7f;
                        searchTextContainer.setLayoutParams(params);
                    }

                } else {
                    displayContent.setTextList(list);
                    ViewGroup.LayoutParams params = searchTextContainer.getLayoutParams();
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).weight = 2f;
                        searchTextContainer.setLayoutParams(params);
                    }
                }
                displayContent.setText(14, 0, getContext().getResources().getColor(R.color.text_cccccc));
                // The item's time is multiplied by 1000 before being handed over, so a time of 3
                // becomes 3000.
                displayContent.setTextStillTime(item.getTime() * 1000);
                displayContent.setAnimTime(500);
                // Auto-scroll starts only if the text view reports it can scroll; otherwise one
                // fixed line is shown.
                if (displayContent.canScrollVertical()) {
                    displayContent.startAutoScroll();
                } else {
                    // 无占位文案时显示默认提示
                    displayContent.setText(CollectionsUtil.isEmpty(list)
                            ? getContext().getResources().getString(R.string.verify_search_hint)
                            : list.get(0));
                }

                // The clicked position is not read, and the search key comes from the text
                // currently on display.
                displayContent.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String scheme = item.getSchemeUrl();
                        UcModuleHelper.getTracker()
                                .tap("user_center", "search")
                                .region("search")
                                .track();
                        if (!TextUtils.isEmpty(scheme)) {
                            displayContent.getCurrentText();
                            // The encoded text is added as searchKey, joined with & when the
                            // scheme already has a query. While showing "red shoes", a scheme with
                            // no query gets ?searchKey=red%20shoes appended, and one ending in
                            // ?a=1 gets &searchKey=red%20shoes.
                            if (scheme.contains("?")) {
                                scheme += "&searchKey=" + Uri.encode(displayContent.getCurrentText());
                            } else {
                                scheme += "?searchKey=" + Uri.encode(displayContent.getCurrentText());
                            }
                            XRouter.resolve(getContext(), scheme).start(getContext());
                        }
                    }
                });
                hasShow = true;
                //搜索
                searchContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String scheme = item.getSchemeUrl();
                        UcModuleHelper.getTracker()
                                .tap("user_center", "search")
                                .region("search")
                                .track();
                        // No navigation happens for an empty scheme, though the tap is still
                        // tracked.
                        if (!TextUtils.isEmpty(scheme)) {
                            displayContent.getCurrentText();
                            if (scheme.contains("?")) {
                                scheme += "&searchKey=" + Uri.encode(displayContent.getCurrentText());
                            } else {
                                scheme += "?searchKey=" + Uri.encode(displayContent.getCurrentText());
                            }
                            XRouter.resolve(getContext(), scheme).start(getContext());
                        }
                    }
                });

            } else if (item.getType() == 4) {  //签到
                // The sign-in button is shown only when there is an icon URL. Its title comes from
                // the item, and a tap opens the scheme without sending any tracking event.
                if (!TextUtils.isEmpty(item.getIconUrl())) {
                    signInContainer.setVisibility(VISIBLE);
                    ImageLoader.with(getContext()).load(item.getIconUrl()).into(signImg);
                    signText.setText(item.getTitle());
                    signInContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XRouter.resolve(getContext(), item.getSchemeUrl()).start(getContext());
                        }
                    });
                } else {
                    signInContainer.setVisibility(GONE);
                }
            } else if (item.getType() == 7) {  //设置
                // Settings follows the same rules as sign-in: it is shown with its icon and title
                // when an icon URL is present and hidden otherwise.
                if (!TextUtils.isEmpty(item.getIconUrl())) {
                    settingContainer.setVisibility(VISIBLE);
                    ImageLoader.with(getContext()).load(item.getIconUrl()).into(settingImg);
                    settingText.setText(item.getTitle());
                    settingContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XRouter.resolve(getContext(), item.getSchemeUrl()).start(getContext());
                        }
                    });
                } else {
                    settingContainer.setVisibility(GONE);
                }
            }
        }

    }


}
