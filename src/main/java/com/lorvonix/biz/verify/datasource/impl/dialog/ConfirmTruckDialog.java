/*
 * Shows a dialog that cannot be closed by the back key or an outside touch, asking the user
 * whether to update their truck length and truck type, and reports the answer to the server and to
 * a VerifyDialogListener. A Builder collects the context, texts, starting truck values and
 * listener, and its show() builds the dialog, attaches logging and listener callbacks to the show
 * and dismiss events, then displays it. onCreate inflates the layout and runs initView, initEvent
 * and initData in that order, since the later two need the views that initView finds. The current
 * choice lives as text plus tag on two TextViews: the choosers write them, and checkParams and
 * confirmUpdate read them back before the update request is sent.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.error.ErrorInfo;
import com.mb.lib.network.response.BaseResponse;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.api.VerifyDataApi;
import com.lorvonix.biz.verify.datasource.impl.data.ConfirmUpdateTruckReq;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AppClientUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.picker.truck_length_type.TruckLengthOptValue;
import com.lorvonix.lib.picker.truck_length_type.chooser.TruckLengthChooser;
import com.lorvonix.lib.picker.truck_length_type.chooser.TruckTypeChooser;

/**
 * 确认修改车辆信息弹出框
 */

public class ConfirmTruckDialog extends BaseDialog {
    /**
     * Page name for this dialog's own tap and view logs; request errors are logged under the
     * caller's referPageName instead.
     */
    private static final String PAGENAME = "confirm_truck_dialog";
    /**
     * Kept so that onCreate, the click handlers and the request callbacks can read the starting
     * values and the context after construction.
     */
    private final Builder mBuilder;
    private final String referPageName;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnNoModify;
    private Button mBtnModify;
    private RelativeLayout mRlTruckLength;
    private RelativeLayout mRlTruckType;
    private TextView mTvTruckLength;
    private TextView mTvTruckType;
    private final VerifyDialogListener verifyDialogListener;


    /**
     * Copies the referring page name and listener out of the builder. Turns off both back-key
     * cancel and outside-touch cancel, so the two buttons, which call dismiss themselves, are the
     * dialog's own way out.
     */
    public ConfirmTruckDialog(Builder builder) {
        super(builder.context, R.style.NobackDialog);
        mBuilder = builder;
        // Must run before any content view is set, which is why it sits in the constructor rather
        // than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        referPageName = builder.referPageName;
        verifyDialogListener = builder.verifyDialogListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(ContextUtil.get());
        // Inflated with the context from ContextUtil.get() and a null parent, so the root's layout
        // params come from the layout itself and not from a parent.
        setContentView(inflater.inflate(R.layout.verify_confirm_truck_dialog, null));
        initView();
        initEvent();
        initData();
    }

    /**
     * Only non-empty values overwrite what the layout shows. A truck length of 0 counts as unset,
     * so the length view keeps its layout text and gets no tag. The type code is applied only when
     * a type name is given, so a code passed with an empty name is dropped.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mBuilder.content)) {
            mTvContent.setText(mBuilder.content);
        }
        if (!TextUtils.isEmpty(mBuilder.title)) {
            mTvTitle.setText(mBuilder.title);
        }
        if (mBuilder.truckLength != 0) {
            //初始化车长
            initTruckLengthValue(mBuilder.truckLength);
        }
        if (!TextUtils.isEmpty(mBuilder.truckTypeName)) {
            //初始化车型
            initTruckTypeValue(mBuilder.truckTypeName, mBuilder.truckType);
        }
    }

    private void initTruckTypeValue(String truckTypeName, int truckType) {
        if (mTvTruckType != null) {
            mTvTruckType.setText(truckTypeName);
            // The tag carries the integer type code that confirmUpdate sends, while the text shows
            // only the name.
            mTvTruckType.setTag(truckType);
        }
    }

    /**
     * The text is rounded to one decimal, while the tag keeps the full float. For example, 4.2f
     * shows "4.2米" and stores 4.2 as the tag. The null check skips the write if the view was not
     * found.
     */
    private void initTruckLengthValue(float truckLength) {
        if (mTvTruckLength != null) {
            mTvTruckLength.setText(String.format("%.1f米", truckLength));
            mTvTruckLength.setTag(truckLength);
        }
    }

    /**
     * Each view gets its own MyClickListener, and onClick tells them apart by view id.
     */
    private void initEvent() {
        mBtnNoModify.setOnClickListener(new MyClickListener());
        mBtnModify.setOnClickListener(new MyClickListener());
        mRlTruckLength.setOnClickListener(new MyClickListener());
        mRlTruckType.setOnClickListener(new MyClickListener());
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mBtnNoModify = findViewById(R.id.btn_no_modify);
        mBtnModify = findViewById(R.id.btn_modify);
        mRlTruckLength = findViewById(R.id.rl_truck_length);
        mRlTruckType = findViewById(R.id.rl_truck_type);
        mTvTruckLength = findViewById(R.id.tv_truck_length);
        mTvTruckType = findViewById(R.id.tv_truck_type);
        // The modify button's text color depends on which app client AppClientUtil reports.
        if (AppClientUtil.isHCBApp()) {
            mBtnModify.setTextColor(Color.parseColor("#649EF4"));
        } else {
            mBtnModify.setTextColor(Color.parseColor("#FE850D"));
        }

    }


    /**
     * Routes clicks by view id. The two rows open pickers that rewrite the shown values, and the
     * two buttons close the dialog and send either a cancel or a confirm request.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            int id = v.getId();
            if (id == R.id.rl_truck_length) {
                YmmLogger.commonLog()
                        .page(PAGENAME)
                        .elementId("modify_truck_length")
                        .tap()
                        .enqueue();
                // The current tag is parsed back to a float so that the picker can open on it. If
                // the tag is missing or cannot be parsed, null is passed instead.
                TruckLengthOptValue data = null;
                try {
                    if (mTvTruckLength.getTag() != null) {
                        data = new TruckLengthOptValue(Float.parseFloat(mTvTruckLength.getTag().toString().trim()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new TruckLengthChooser(mBuilder.context, data, new TruckLengthChooser.ChooseCallBack() {
                    @Override
                    public void onChoose(final float s) {
                        initTruckLengthValue(s);
                    }
                }).show();
            } else if (id == R.id.rl_truck_type) {
                YmmLogger.commonLog()
                        .page(PAGENAME)
                        .elementId("modify_truck_type")
                        .tap()
                        .enqueue();
                // Stays 0 when there is no tag or it fails to parse, and that 0 is handed to the
                // type picker as its starting value.
                int data = 0;
                try {
                    if (mTvTruckType.getTag() != null) {
                        data = Integer.parseInt(mTvTruckType.getTag().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new TruckTypeChooser(mBuilder.context, data, new TruckTypeChooser.ChooseCallBack() {
                    @Override
                    public void onChoose(final int truckType, final String truckTypeName) {
                        initTruckTypeValue(truckTypeName, truckType);
                    }
                }).show();
            } else if (id == R.id.btn_no_modify) {
                // The dialog is dismissed before the cancel request and the listener call, so it
                // closes even if the request later fails.
                dismiss();
                cancelUpdate();
                if (verifyDialogListener != null) {
                    verifyDialogListener.onCancel();
                }
                YmmLogger.commonLog()
                        .page(PAGENAME)
                        .elementId("select_no_modify")
                        .tap()
                        .enqueue();
            } else if (id == R.id.btn_modify) {
                // Only a passing check closes the dialog and sends the update; otherwise a toast
                // asks for both values and the dialog stays open.
                if (checkParams()) {
                    dismiss();
                    confirmUpdate();
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onSubmit();
                    }
                } else {
                    ToastUtil.showToast(mBuilder.context, "请选择车长车型");
                }
            }
        }
    }

    /**
     * Takes one of two paths. If the length has both tag and text, the type must also have both.
     * Otherwise a non-empty length text, such as the layout's own "6.8米" when the builder passed
     * 0, has "米" removed and is parsed. Any value above 0 is stored as the tag and passes without
     * a type check, while 0 or less fails.
     */
    private boolean checkParams() {
        if (mTvTruckLength.getTag()!=null && !TextUtils.isEmpty(mTvTruckLength.getText())) {
            return mTvTruckType.getTag()!=null && !TextUtils.isEmpty(mTvTruckType.getText());
        }
        if (!TextUtils.isEmpty(mTvTruckLength.getText())) {
            float length =Float.parseFloat(mTvTruckLength.getText().toString().replace("米", "").trim());
            if (length>0){
                mTvTruckLength.setTag(length);
                return true;
            }
        }
        return false;

    }

    /**
     * Reads the values back from the tags, with 0 when a tag is absent. Both parses share one try,
     * so a failed length parse also leaves the type at 0. It then logs the shown type text and the
     * length and posts both in a ConfirmUpdateTruckReq.
     */
    private void confirmUpdate() {
        float truckLength = 0;
        int truckType = 0;
        try {
            if (mTvTruckLength.getTag() != null) {
                truckLength = Float.parseFloat(mTvTruckLength.getTag().toString().trim());
            }
            if (mTvTruckType.getTag() != null) {
                truckType = Integer.parseInt(mTvTruckType.getTag().toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        YmmLogger.commonLog()
                .page(PAGENAME)
                .elementId("select_modify")
                .param("select_truck_type", mTvTruckType.getText().toString())
                .param("select_truck_length", "" + truckLength)
                .tap().enqueue();
        VerifyDataApi.getService().confirmUpdateUserInfo(new ConfirmUpdateTruckReq(truckType, truckLength))
                .enqueue(new BizSafeCallback<BaseResponse>(mBuilder.context) {

                    // Runs after the dialog is already dismissed. The superclass handling runs
                    // first, then the error message is logged under the referring page.
                    @Override
                    public void onError(final Call<BaseResponse> call, final ErrorInfo info) {
                        super.onError(call, info);
                        YmmLogger.commonLog()
                                .page(mBuilder.referPageName)
                                .elementId("confirmUpTruckInfo")
                                .param("error", info.getMessage())
                                .enqueue();

                    }

                    @Override
                    public void onBizSuccess(final BaseResponse baseResponse) {
                        // A non-empty errorMsg on a response that reached onBizSuccess is still
                        // shown to the user as a toast.
                        if (baseResponse != null && !TextUtils.isEmpty(baseResponse.getErrorMsg())) {
                            ToastUtil.showToast(mBuilder.context, baseResponse.getErrorMsg());
                        }
                    }
                });

    }

    /**
     * Sends the cancel request with an empty Object as its body. Success is ignored, and a failure
     * is only logged under the referring page.
     */
    private void cancelUpdate() {
        VerifyDataApi.getService().cancleUpdateUserInfo(new Object())
                .enqueue(new BizSafeCallback<Void>(mBuilder.context) {
                    @Override
                    public void onError(final Call<Void> call, final ErrorInfo info) {
                        super.onError(call, info);
                        YmmLogger.commonLog()
                                .page(mBuilder.referPageName)
                                .elementId("cancelUpTruckInfo")
                                .param("error", info.getMessage())
                                .enqueue();
                    }

                    @Override
                    public void onBizSuccess(final Void unused) {

                    }
                });

    }

    /**
     * Every setter is optional. A length of 0 or an empty type name leaves that value unset, and
     * checkParams then depends on what the layout shows.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String referPageName;
        private VerifyDialogListener verifyDialogListener;
        private float truckLength;//车长
        private int truckType;//车型
        private String truckTypeName;//车型名称

        public Builder(final Context context){
            this.context = context;
        }

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(final String content) {
            this.content = content;
            return this;
        }

        public Builder setReferPageName(final String referPageName) {
            this.referPageName = referPageName;
            return this;
        }

        public Builder setOnVerifyDialogListener(final VerifyDialogListener verifyDialogListener) {
            this.verifyDialogListener = verifyDialogListener;
            return this;
        }

        public Builder setTruckLength(final float truckLength) {
            this.truckLength = truckLength;
            return this;
        }

        /**
         * The code and name are set together, because initData applies the code only when the name
         * is non-empty.
         */
        public Builder setTruckType(final int truckType, String truckTypeName) {
            this.truckType = truckType;
            this.truckTypeName = truckTypeName;
            return this;
        }

        /**
         * Each call builds a fresh dialog, so calling it twice shows two dialogs. Show logs a page
         * view and then calls onShow, and dismiss forwards onDismiss.
         */
        public void show() {
            ConfirmTruckDialog dialog = new ConfirmTruckDialog(this);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    YmmLogger.commonLog()
                            .page(PAGENAME)
                            .elementPageView()
                            .view()
                            .enqueue();
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onShow();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onDismiss();
                    }
                }
            });
            dialog.show();
        }
    }

}
