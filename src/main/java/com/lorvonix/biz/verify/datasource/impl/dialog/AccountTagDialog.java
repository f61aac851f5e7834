/*
 * Shows a dialog that the user cannot cancel, in which they pick one account tag from a supplied
 * list and submit it for saving. onCreate chooses the title text by client type, binds the list
 * into a two-column grid, and wires the close, confirm and item taps. Tapping an item stores that
 * item's num as the current code and marks only that item as selected. Confirm with no selection
 * shows a toast. Confirm with a selection logs the tap, notifies the listener and saves
 * asynchronously; the dialog is dismissed only if the save succeeds. Each dismiss logs a
 * stay-duration event and forwards onDismiss to the listener.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.checker.CustomerTagStateChecker;
import com.lorvonix.biz.verify.datasource.impl.data.AccountTagDataResponse;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.biz.verify.listener.OnSaveCustomerTagDataListener;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.ui.recyclerview.adapter.BaseRecyclerAdapter;

import java.util.List;

public class AccountTagDialog extends BaseDialog implements DialogInterface.OnKeyListener, DialogInterface.OnShowListener {
    private static final String PAGE_NAME = "SelCustLabel_popup";

    private Context mContext;
    private String mTitleText;
    private String mSubTitleText;
    private List<AccountTagDataResponse.AccountTagData> mData;
    private VerifyDialogListener mVerifyDialogListener;
    private RecyclerView mRvTag;
    private CustomerTagAdapter mCustomerTagAdapter;
    private String mCurrentCode;
    private String mReferPageName;
    /**
     * The default is -1, and only values above zero report a tracker tap, so dialogs built with
     * the three-argument constructor never report one.
     */
    private int popupCode = -1;

    public AccountTagDialog(Context context, String referPageName, List<AccountTagDataResponse.AccountTagData> data) {
        super(context, R.style.NobackDialog);
        mContext = context;
        mReferPageName = referPageName;
        mData = data;
    }

    /**
     * Same as the three-argument constructor, but also stores the dialog manager popup code used
     * for tap tracking on confirm.
     */
    public AccountTagDialog(Context context, String referPageName, List<AccountTagDataResponse.AccountTagData> data,int popupCode) {
        super(context, R.style.NobackDialog);
        mContext = context;
        mReferPageName = referPageName;
        mData = data;
        this.popupCode = popupCode;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches are ignored, and onKey swallows back, so inside the dialog only the
        // close icon or a successful save closes it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.verify_account_tag_dialog);
        // initData must run before initView, because initView reads mTitleText and mSubTitleText
        // into the title views.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        if (ClientUtil.isConsignorClient()) {
            mTitleText = "发货性质";
            mSubTitleText = "让货源响应更快";
        } else {
            mTitleText = "运输性质";
            mSubTitleText = "让找货更快捷，让运输更流畅";
        }
    }

    private void initEvent() {
        setOnShowListener(this);
        setOnKeyListener(this);
    }

    private void initView() {
        mRvTag = findViewById(R.id.rv_tag);
        mRvTag.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL,
                false));
        mCustomerTagAdapter = new CustomerTagAdapter(mData, mContext);
        mRvTag.setAdapter(mCustomerTagAdapter);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvConfirm = findViewById(R.id.tv_confirm);

        // For example, on a consignor client the title reads 请选择您的发货性质.
        tvTitle.setText(String.format("请选择您的%s", mTitleText));
        tvSubTitle.setText(mSubTitleText);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs first, so the listener receives onDismiss before onCancel.
                dismiss();
                if (mVerifyDialogListener != null) {
                    mVerifyDialogListener.onCancel();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mCurrentCode stays null until an item is tapped; TextUtils.isEmpty treats both
                // null and an empty num as no selection.
                if (TextUtils.isEmpty(mCurrentCode)) {
                    UiTools.showToast(mContext, "请选择" + mTitleText);
                } else {
                    getCommonLogger().elementId("submit").tap().enqueue();
                    // The tracker tap is sent only when a positive popup code was passed in.
                    if(popupCode > 0) {
                        ApiManager.getImpl(DialogManagerService.class).tracker().tap(popupCode);
                    }
                    if (mVerifyDialogListener != null) {
                        mVerifyDialogListener.onSubmit();
                    }
                    // onSubmit fires before the save result is known; on failure the dialog stays
                    // open, so the user can submit again.
                    requestSaveData();
                }
            }
        });

        mCustomerTagAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //save tag num
                mCurrentCode = mData.get(position).getNum();
                // resetState changes the selected flag on the shared data objects that bindData
                // reads, and notifyDataSetChanged then redraws every row. For example, tapping
                // position 2 of 4 leaves only index 2 selected.
                resetState(position);
                mCustomerTagAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setVerifyDialogListener(VerifyDialogListener listener) {
        mVerifyDialogListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        getCommonLogger().elementPageView()
                .view().enqueue();
        if (mVerifyDialogListener != null) {
            mVerifyDialogListener.onShow();
        }

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Any back-key event with repeat count 0 is consumed, which covers the first down and the
        // up, so back never closes the dialog; auto-repeated downs return false and fall through
        // to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }


    /**
     * Each call returns a new builder with page, referrer and scene already set. Scene is 1 when
     * the referrer is main_tab and 2 otherwise, and callers add an element id and event type.
     */
    private CommonLogBuilder getCommonLogger() {
        return YmmLogger.commonLog()
                .page(PAGE_NAME)
                .refer(mReferPageName)
                .param("scene", "main_tab".equals(mReferPageName) ? 1 : 2);
    }

    /**
     * 重置控件状态，仅仅是页面UI状态
     * @param currentIndex
     */
    private void resetState(int currentIndex) {
        // Sets the flag at currentIndex and clears it everywhere else, so an in-range index leaves
        // exactly one item selected.
        for (int i = 0; i < mData.size(); i++) {
            AccountTagDataResponse.AccountTagData tagData = mData.get(i);
            if (i == currentIndex) {
                tagData.setSelected(true);
            } else {
                tagData.setSelected(false);
            }
        }
    }

    @Override
    public void dismiss() {
        // This runs on every dismissal: the close icon, a successful save, or an outside caller.
        getCommonLogger().elementId("pageview_stay_duration").view().enqueue();
        if (mVerifyDialogListener != null) {
            mVerifyDialogListener.onDismiss();
        }
        super.dismiss();
    }

    private void requestSaveData() {
        // The save is asynchronous; the result arrives in one of the two callbacks below, and the
        // dialog stays visible until then.
        CustomerTagStateChecker.saveAccountTagData(mContext,mCurrentCode, new OnSaveCustomerTagDataListener() {
            @Override
            public void onSuccess(String message) {
                getCommonLogger().elementId("result").param("is_success", 1).
                        view().enqueue();
                // Success closes the dialog through the overridden dismiss, so the stay-duration
                // log and the listener's onDismiss also fire.
                dismiss();
            }

            @Override
            public void onFailed(String message) {
                getCommonLogger().elementId("result").param("is_success", 0).
                        view().enqueue();
                // Failure keeps the dialog open with the current selection and shows the server
                // message as a toast.
                UiTools.showToast(AccountTagDialog.this.mContext, message);
            }
        });
    }


    /**
     * Renders each item in the list as a single TextView whose color and background reflect its
     * selected flag.
     */
    public static class CustomerTagAdapter extends BaseRecyclerAdapter {
        public CustomerTagAdapter(List list, Context context) {
            super(list, context);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return mData.size();
        }

        @Override
        public void bindData(RecyclerView.ViewHolder holder, int position, Object everyData) {
            // The cast assumes that every list element is an AccountTagData.
            AccountTagDataResponse.AccountTagData tagData = (AccountTagDataResponse.AccountTagData) everyData;
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.mTvItem.setText(tagData.getDescription());
            // Selected items get the highlighted text color and background; all others get the
            // normal pair.
            if (tagData.isSelected()) {
                viewHolder.mTvItem.setTextColor(Color.parseColor("#FA871E"));
                viewHolder.mTvItem.setBackgroundResource(R.drawable.verify_customer_tag_selected_bg);
            } else {
                viewHolder.mTvItem.setTextColor(Color.parseColor("#4E4E4E"));
                viewHolder.mTvItem.setBackgroundResource(R.drawable.verify_customer_tag_normal_bg);
            }
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder itemViewHolder = new ItemViewHolder(mInflater.inflate(R.layout.item_customer_tag, parent, false));
            return itemViewHolder;
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView mTvItem;

            ItemViewHolder(View itemView) {
                super(itemView);
                // The root view of the item layout must itself be a TextView, or this cast throws.
                mTvItem = (TextView) itemView;
            }
        }
    }

}
