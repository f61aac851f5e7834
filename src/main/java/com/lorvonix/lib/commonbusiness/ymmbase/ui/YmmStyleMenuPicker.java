/*
 * Shows a drop-down popup menu whose rows come from a BaseAdapter, tracks which row is selected
 * and reports clicks to one listener. setAdapter builds every row up front into the ll_holder
 * container, and setSelection and setBackground both use that container, so setAdapter must be
 * called first. Clicking a row dismisses the popup, moves the selected state to that row and then
 * calls the listener. Dismissal by any route clears the showing flag and sets the host window's
 * alpha to 1.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import res.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fentadex.ymm.widget.dialog.BasePopupWindow;
import com.lorvonix.lib.util.DensityUtil;

public class YmmStyleMenuPicker implements PopupWindow.OnDismissListener {

    private View mRoot;
    private BasePopupWindow mPopup;
    private LinearLayout llHolder;

    private BaseAdapter mAdapter;
    private boolean isShowing = false;
    private OnMyItemClickListener mL;
    /**
     * Index of the selected child in ll_holder, or -1 when no row is selected.
     */
    private int lastSelectedIndex = -1;
    private Window mWindow;

    public interface OnMyItemClickListener {
        void onItemClick(View view, int index);
    }

    public YmmStyleMenuPicker(Context context, Window window) {
        this.mWindow = window;
        mRoot = View.inflate(context, R.layout.layout_my_menu, null);
        mPopup = new BasePopupWindow(mRoot, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopup.setPopupWindowName("ymmMenuPickerPopumWd");
        mPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        // Being focusable and outside-touchable lets a touch outside the popup close it, which
        // runs onDismiss.
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(this);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
        llHolder = (LinearLayout) mRoot.findViewById(R.id.ll_holder);

        llHolder.removeAllViews();
        lastSelectedIndex = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built once with no recycled view, so all adapter items exist as children
            // at the same time; later adapter changes are not shown until setAdapter runs again.
            View convertView = adapter.getView(i, null, llHolder);
            convertView.setOnClickListener(new ItemViewClickListener(i));
            llHolder.addView(convertView);
        }
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public void showMenu(View anchor) {
        // A second call while the menu is open acts as a toggle and closes it.
        if (isShowing) {
            hideMenu();
            return;
        }
        isShowing = true;
        // Places the popup 10dp to the left of the anchor and 4dp below it.
        mPopup.showAsDropDown(anchor, -DensityUtil.dip2px(mRoot.getContext(), 10.0F),
                DensityUtil.dip2px(mRoot.getContext(), 4.0F));
    }

    public void hideMenu() {
        mPopup.dismiss();
    }

    class ItemViewClickListener implements OnClickListener {

        private int pos;

        public ItemViewClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            hideMenu();
            if (lastSelectedIndex >= 0) {
                llHolder.getChildAt(lastSelectedIndex).setSelected(false);
            }
            v.setSelected(true);
            lastSelectedIndex = pos;
            // The listener is called without a null check, so setOnItemClickListener must be
            // called before any row is clicked.
            mL.onItemClick(v, pos);
        }
    }

    public void setOnItemClickListener(OnMyItemClickListener l) {
        mL = l;
    }

    @Override
    public void onDismiss() {
        isShowing = false;
        setAlpha(1f);
    }

    private void setAlpha(float alpha) {
        LayoutParams lp = mWindow.getAttributes();
        lp.alpha = alpha;
        mWindow.setAttributes(lp);
    }

    public void setSelection(int position) {
        llHolder.getChildAt(position).setSelected(true);
        lastSelectedIndex = position;
    }

    public void setBackground(int resId) {
        llHolder.setBackgroundResource(resId);
    }


}
