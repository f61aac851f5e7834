/*
 * Shows a hint dialog for one ServiceHintInfo that cannot be cancelled. showWithData stores the
 * info and calls show(); the first show runs onCreate, which fills the icon, content and name from
 * that info. Each showing logs a page view and reports the info's popup business to the server.
 * The tv_know view is the way out: it logs a tap and dismisses the dialog.
 */
package com.lorvonix.biz.verify.impl.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.lib.network.core.BizCallback;
import com.mb.lib.network.response.BizObjResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.api.request.mine.ServcieHintDialogClickReq;
import com.lorvonix.biz.verify.impl.api.response.mine.ServiceHintInfo;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.loader.ImageLoader;

public class ServiceHintDialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTv;
    private View mSubmitTv;
    private TextView mContentTv;
    private ServiceHintInfo data;
    private String mPageName;

    public ServiceHintDialog(Context context, String pageName) {
        super(context);
        mPageName = pageName;
        // The no-title feature has to be requested before any content view is set, which is why it
        // is done here rather than in onCreate.
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Neither a back press nor an outside touch closes the dialog, leaving the tv_know button
        // as the way to dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_service_hint);
        initViews();

    }

    private void initViews() {
        findViewById(R.id.tv_know).setOnClickListener(this);
        ImageView icon = findViewById(R.id.iv_icon);
        TextView contentTv = findViewById(R.id.tv_content);
        TextView nameTv = findViewById(R.id.tv_descrip);
        ImageLoader.with(getContext()).load(data.getIconUrl()).into(icon);
        contentTv.setText(data.getContent());
        nameTv.setText(data.getName());
    }

    public void showWithData(ServiceHintInfo data) {
        if (data == null) {
            return;
        }
        // The data must be stored before show(), because onCreate calls initViews on the first
        // show and reads it there.
        this.data = data;
        // This replaces any earlier show listener, so the tracking and the report use the data
        // passed in this call.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UcModuleHelper.getTracker().pv("service_novice_guide").track();
                // report that the hint has been shown; the response is not used
                UcModuleHelper.getNetwork().getService(UserCenterApi.class).reportSeviceDialogClick(new ServcieHintDialogClickReq(data.getPopupBusiness())).
                        enqueue(new BizCallback<BizObjResponse<Object>>() {
                            @Override
                            public void onBizSuccess(BizObjResponse<Object> bizObjResponse) {

                            }
                        });
            }
        });
        show();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_know) {
            UcModuleHelper.getTracker().tap("service_novice_guide", "i_know").track();
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
