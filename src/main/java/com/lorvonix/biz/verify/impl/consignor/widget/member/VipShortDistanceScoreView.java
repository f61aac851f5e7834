/*
 * Lays out a horizontal row of score items, each a column with a bold number above a smaller
 * caption, separated by thin vertical dividers. refreshData rebuilds all children from the list.
 * Each item's click handler opens the item's URL through XRouter with a refer spm parameter added,
 * and logs a tap when the item has an element id. The page name used for both is read at click
 * time, so setPageName also affects items already built.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.common.data.ExpressMemberDataDTO;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.tracker.service.pub.SpmUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

public class VipShortDistanceScoreView extends LinearLayout {

    private String mPageName = "user_center";

    public VipShortDistanceScoreView(Context context) {
        this(context, null);
    }

    public VipShortDistanceScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipShortDistanceScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public void refreshData(ExpressMemberDataDTO data, boolean isFirst, IPage iPage) {

        // Null data or an empty list hides the row without removing the children built earlier.
        if (null == data || CollectionUtil.isEmpty(data.getList())) {
            setVisibility(GONE);
            return;
        }

        removeAllViews();
        // Null entries are skipped, and every kept item is followed by a divider.
        for (ExpressMemberDataDTO.DataDTO scoreItem : data.getList()) {
            if (scoreItem == null) {
                continue;
            }
            addView(initItem(scoreItem));
            addView(initDivider());
        }
        // Drops the trailing divider: three items give six children, and removing index 5 leaves
        // item, divider, item, divider, item. If every entry was null, there are no children and
        // the row is still made visible.
        if (getChildCount() > 0) {
            removeViewAt(getChildCount() - 1);
        }
        setVisibility(VISIBLE);
    }

    private View initItem(ExpressMemberDataDTO.DataDTO data) {

        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 with a wrapped width makes the items share the row's spare width equally, on
        // top of their own content width.
        llp.weight = 1.0f;
        linearLayout.setLayoutParams(llp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView numberValueTV = new TextView(getContext());
        numberValueTV.setTextColor(0xFF333333);
        numberValueTV.setTextSize(16);
        numberValueTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        numberValueTV.setText(data.numberValue);
        LinearLayout.LayoutParams numberValueLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        numberValueTV.setLayoutParams(numberValueLp);
        linearLayout.addView(numberValueTV);

        TextView contentTV = new TextView(getContext());
        contentTV.setTextColor(0xFF666666);
        contentTV.setTextSize(12);
        contentTV.setText(data.content);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentTV.setLayoutParams(contentLp);
        linearLayout.addView(contentTV);

        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(data.url)) {
                    return;
                }

                // Chooses the separator so the parameter joins any existing query: "a/b" becomes
                // "a/b?amh-refer-spm=...", and "a/b?x=1" becomes "a/b?x=1&amh-refer-spm=...". The
                // spm is built from the page name, the "userInfo" region and the item's element
                // id.
                if (data.url.contains("?")) {
                    XRouter.resolve(getContext(), data.url + "&amh-refer-spm=" + SpmUtil.spm(mPageName, "userInfo", data.itemElementId)).start(getContext());
                } else {
                    XRouter.resolve(getContext(), data.url + "?amh-refer-spm=" + SpmUtil.spm(mPageName, "userInfo", data.itemElementId)).start(getContext());
                }

                // Navigation happens whether or not the item has an element id; only the tracking
                // call needs one.
                if (!TextUtils.isEmpty(data.itemElementId)) {
                    UcModuleHelper.getTracker().tap(mPageName, data.itemElementId)
                            .param("source", mPageName)
                            .region("userInfo")
                            .track();
                }
            }
        });

        return linearLayout;
    }

    private View initDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(0xFFEFEFEF);
        // The divider is 1 dp wide and 18 dp tall, converted to pixels for the current screen
        // density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 1.0f), DensityUtil.dip2px(getContext(), 18.0f));
        divider.setLayoutParams(lp);
        return divider;
    }
}
