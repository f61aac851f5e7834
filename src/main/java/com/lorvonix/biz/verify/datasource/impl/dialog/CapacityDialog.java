/*
 * Shows a non-cancelable capacity prompt whose title, content and jump URL come from the
 * CapacityData held by UcConfigDataUtil. show refuses to display the dialog when that data is
 * null, and initViews checks it again when the dialog is created, dismissing instead of filling in
 * the views. The submit view records a tap under the page name given to the constructor, dismisses
 * the dialog, and routes to the jump URL through XRouter. The close icon only dismisses.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.verify.data.CapacityData;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.ucconfig.UcConfigDataUtil;
import com.lorvonix.biz.verify.datasource.impl.utils.DrawableUtil;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.xavier.XRouter;

public class CapacityDialog extends BaseDialog {


    /**
     * Page name used only for the tap tracking event.
     */
    private String mPageName;
    private TextView mTitleTv;
    private TextView mContentTv;
    private View mSubmitTv;

    public CapacityDialog(Context context, String pageName) {
        super(context, R.style.NobackDialog);
        mPageName = pageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.verify_capacity_dialog);
        initViews();
    }

    private void initViews() {
        mTitleTv = findViewById(R.id.tv_title);
        mContentTv = findViewById(R.id.tv_content);
        mSubmitTv = findViewById(R.id.tv_submit);
        // Both backgrounds are built in code as DrawableUtil gradient drawables with opaque ARGB
        // colors, instead of coming from the layout.
        mSubmitTv.setBackground(DrawableUtil.getInstance().getGradientDrawable(0xFFFF871E, 8));
        findViewById(R.id.ll_content).setBackground(DrawableUtil.getInstance().getGradientDrawable(0xFFFFFFFF, 8));

        // The data is read again here, so the views use whatever value is held when the dialog is
        // created; it is final so the click listener can capture it.
        final CapacityData capacityData = UcConfigDataUtil.getInstance().getCapacityData();
        if (capacityData == null) {
            dismiss();
            return;
        }

        mTitleTv.setText(capacityData.getCapacityPopupTitle());
        mContentTv.setText(capacityData.getCapacityPopupContent());
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UcModuleHelper.getTracker().tap(mPageName, "pop_standard_vehicle").track();
                // The steps run in this order: track the tap, dismiss the dialog, then route to
                // the jump URL.
                dismiss();
                XRouter.resolve(getContext(), capacityData.getCapacityJumpPageUrl()).start(getContext());
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // When no capacity data is held there is nothing to show, so super.show is skipped.
        if(UcConfigDataUtil.getInstance().getCapacityData() == null){
            dismiss();
            return;
        }
        super.show();
    }
}
