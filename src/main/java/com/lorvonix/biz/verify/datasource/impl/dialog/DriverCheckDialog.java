/*
 * Shows a modal dialog built from a DriverCheckBean.DialogBean, with a title, HTML content and up
 * to two buttons labelled from the bean. The constructor stores the bean, then onCreate inflates
 * the layout, initView binds the views and click handlers, and setData fills them, so setData
 * depends on initView having run first. A click on either button or on the close icon dismisses
 * the dialog and then reports to the optional CheckCommonDialogListener. The close icon and the
 * left button count as negative, and the right button counts as positive.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.verify.data.DriverCheckBean;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;

public class DriverCheckDialog extends BaseDialog implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvNegative;
    private TextView mTvPositive;
    private ImageView mCloseIcon;

    private DriverCheckBean.DialogBean mData;
    /**
     * Optional; when null, clicks only dismiss the dialog.
     */
    private CheckCommonDialogListener dialogListener;

    public void setDialogListener(CheckCommonDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public DriverCheckDialog(Context context, DriverCheckBean.DialogBean dialogBean) {
        super(context, R.style.NobackDialog);
        mData = dialogBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both cancel paths disabled, back press and outside touches do nothing, so the three
        // clickable views are the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.driver_dialog_check);
        initView();
        setData();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvNegative = (TextView) findViewById(R.id.tv_negative);
        mTvPositive = (TextView) findViewById(R.id.tv_positive);
        // Only the positive button's text colour depends on ClientUtil.isYMMApp().
        if (ClientUtil.isYMMApp()) {
            mTvPositive.setTextColor(getContext().getResources().getColor(R.color.color_ff871e));
        } else {
            mTvPositive.setTextColor(getContext().getResources().getColor(R.color.color_ff4ffb));
        }
        mCloseIcon = (ImageView) findViewById(R.id.close_icon);

        mTvNegative.setOnClickListener(this);
        mTvPositive.setOnClickListener(this);
        mCloseIcon.setOnClickListener(this);
    }


    private void setData() {
        // With a null bean, the layout's default texts and visibility are left unchanged.
        if (mData != null) {
            String title = mData.getPopupTitle();
            String content = mData.getPopupText();
            String negative = mData.getPopupLeftButtonText();
            String positive = mData.getPopupRightButtonText();
            if (!TextUtils.isEmpty(title)) {
                mTvTitle.setText(title);
            }

            // Empty or null content falls back to a fixed placeholder string; anything else is
            // parsed as HTML, so its tags render as formatting.
            mTvContent.setText(TextUtils.isEmpty(content) ? "内容不见了" : Html.fromHtml(content));

            if (!TextUtils.isEmpty(negative)) {
                mTvNegative.setVisibility(View.VISIBLE);
                mTvNegative.setText(negative);
            } else {
                // GONE frees the button's layout space; if both labels are empty, only the close
                // icon remains.
                mTvNegative.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(positive)) {
                mTvPositive.setVisibility(View.VISIBLE);
                mTvPositive.setText(positive);
            } else {
                mTvPositive.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_negative || id == R.id.close_icon) {
            // Dismiss runs before the callback, so the listener acts on an already closing dialog.
            dismiss();
            if (null != dialogListener) {
                dialogListener.clickNegative(v);
            }
        } else if (id == R.id.tv_positive) {
            dismiss();
            if (null != dialogListener) {
                dialogListener.clickPositive(v);
            }
        }
    }

    /**
     * Each callback receives the clicked view, so a listener can tell the close icon from the
     * negative button by its id.
     */
    public interface CheckCommonDialogListener {
        void clickNegative(View view);

        void clickPositive(View view);
    }
}
