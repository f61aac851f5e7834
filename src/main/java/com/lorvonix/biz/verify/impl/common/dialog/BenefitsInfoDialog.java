/*
 * Shows a benefits popup built from one DataBean. The constructor copies the top picture URL, the
 * rights list and the button fields into fields, onCreate builds the views from them, and show()
 * decides whether the dialog appears at all. That decision uses one string stored under KEY_CACHE,
 * made from the user id and the remind grade code. A type 2 (pre-upgrade) dialog writes the string
 * when shown, so the same user and grade skip the next type 2 showing, while a type 1 (upgrade)
 * dialog clears it first. Rights are listed two per row by the nested adapter.
 */
package com.lorvonix.biz.verify.impl.common.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.data.BenefitsDialogInfoBean;
import com.lorvonix.biz.verify.datasource.impl.config.util.DataCacheUtil;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;

import java.util.List;

/**
 * 描述当前等级权益信息和升级权益信息的弹框
 * 包含两种类型，当前等级和下个等级，在不同的时机拉取不同类型的数据，需要按照不同的ui来展示
 * 升级等级和当前生效等级可能不一样，使用需要注意
 */

public class BenefitsInfoDialog extends BaseDialog {

    /**
     * Storage key for the user and grade string last written by a type 2 dialog; it is read,
     * written and cleared synchronously through DataCacheUtil.
     */
    private static final String KEY_CACHE = "benefits_pre_dialog_show";
    /**
     * Remind type values compared with getRemindType(). Any other value neither clears nor writes
     * the stored string, but it is still checked against that string before showing.
     */
    private static final int TYPE_UPGRADE_DIALOG = 1;

    private static final int TYPE_PRE_UPGRADE_DIALOG = 2;

    private List<BenefitsDialogInfoBean.DataBean.RightsBean> mRightListData;

    private String mActionSchema;
    private String mActionButtonName;
    private String mImageUrl;
    private Context mContext;
    private BenefitsDialogInfoBean.DataBean mData;

    public BenefitsInfoDialog(Context context, BenefitsDialogInfoBean.DataBean data) {
        super(context, R.style.NobackDialog);
        mData = data;
        mContext = context;
        // Runs before onCreate, so the fields that initView reads are already set when the layout
        // is built.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_benefits_info_dialog);
        initView();
    }

    @Override
    public void show() {
        // Clearing first means an upgrade dialog is not held back by a string that an earlier
        // pre-upgrade dialog stored.
        if (mData != null && mData.getRemindType() == TYPE_UPGRADE_DIALOG) {
            removeCache();
        }
        // The dialog shows only when the stored string differs from the current one. Saving before
        // super.show() records a type 2 showing, so a second call for the same user and grade
        // returns without showing.
        if (showPreDialogIfNeed()) {
            saveCache();
            super.show();
        }
    }

    private void initView() {
        ImageView imageView = findViewById(R.id.iv_img);
        TextView actionButton = findViewById(R.id.tv_action);
        Button closeBtn = findViewById(R.id.btn_close);
        RecyclerView contentRv = findViewById(R.id.rv_content);
        // Two columns, laid out vertically; the adapter copes with a null rights list by showing
        // no items.
        contentRv.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        contentRv.setAdapter(new BenefitsInfoAdapter(mRightListData));
        // An empty button name or picture URL leaves the layout's own text and image in place.
        if (!TextUtils.isEmpty(mActionButtonName)) {
            actionButton.setText(mActionButtonName);
        }
        if (!TextUtils.isEmpty(mImageUrl)) {
            ImageLoader.with(mContext).load(mImageUrl)
                    .centerCrop()
                    .into(imageView);
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before routing. Navigation needs a still-active context
                // and a non-empty scheme; otherwise the click only closes the dialog.
                dismiss();
                if(LifecycleUtils.isActivate(mContext) && !TextUtils.isEmpty(mActionSchema)){
                    mContext.startActivity(Router.route(mContext,Uri.parse(mActionSchema)));
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void initData() {
        if (mData != null) {
            mImageUrl = mData.getRemindTopPic();
            mRightListData = mData.getRights();
            BenefitsDialogInfoBean.DataBean.GradeRemindButtonBean buttonBean = mData.getGradeRemindButton();
            if (buttonBean != null) {
                mActionButtonName = buttonBean.getButtonName();
                mActionSchema = buttonBean.getButtonJumpUrl();
            }
        }
    }

    /**
     * 需要缓存的是非当前生效等级的信息展示
     */
    private void saveCache() {
        if (mData != null && mData.getRemindType() == TYPE_PRE_UPGRADE_DIALOG) {
            String cacheContent = getCacheContent();
            DataCacheUtil.saveSync(mContext, cacheContent, KEY_CACHE);
        }
    }

    private String getCacheContent() {
        if (mData != null) {
            // Example: user id 1001 and grade code V3 give "1001_remindGradeCode_V3". A different
            // user or a new grade code therefore produces a different string and lets the dialog
            // show again.
            return ((AccountService) ApiManager.getImpl(AccountService.class)).getUserId()
                    + "_remindGradeCode_" + mData.getRemindGradeCode();
        }
        return "";
    }

    private void removeCache() {
        DataCacheUtil.clearCacheSync(mContext, KEY_CACHE);
    }

    /**
     * 判断是否需要显示当前等级权益，主要用于等级预热弹框
     */
    private boolean showPreDialogIfNeed() {
        String localContent = DataCacheUtil.loadCacheSync(mContext, KEY_CACHE, String.class);
        String cacheContent = getCacheContent();
        // The comparison calls equals on the freshly built string, so a null loaded value, meaning
        // nothing is stored, counts as different and lets the dialog show.
        return !cacheContent.equals(localContent);
    }


    static class BenefitsInfoAdapter extends RecyclerView.Adapter<BenefitsInfoAdapter.ItemViewHolder> {
        private List<BenefitsDialogInfoBean.DataBean.RightsBean> mRightsData;

        BenefitsInfoAdapter(List<BenefitsDialogInfoBean.DataBean.RightsBean> rightsBeans) {
            mRightsData = rightsBeans;
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView mIvImg;
            TextView mTvTitle;
            TextView mTvSubTitle;

            ItemViewHolder(View itemView) {
                super(itemView);
                mIvImg = itemView.findViewById(R.id.iv_img);
                mTvTitle = itemView.findViewById(R.id.tv_title);
                mTvSubTitle = itemView.findViewById(R.id.tv_subTitle);
            }
        }


        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.verify_item_benefits, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // This guard matches getItemCount, which reports zero for a null list.
            if (mRightsData != null) {
                BenefitsDialogInfoBean.DataBean.RightsBean rightsBean = mRightsData.get(position);
                holder.mTvTitle.setText(rightsBean.getRightItemShowName());
                holder.mTvSubTitle.setText(rightsBean.getRightItemDesc());
                ImageLoader.with(holder.itemView.getContext()).
                        load(rightsBean.getRightIconUrl()).into(holder.mIvImg);
            }
        }

        @Override
        public int getItemCount() {
            return mRightsData == null ? 0 : mRightsData.size();
        }
    }
}
