/*
 * Shows a license-related block in the user center, driven by the current authentication result
 * from AuthVerifyService. refresh fetches that result, hides the whole view when there is none,
 * and otherwise updates the license row and then the driver-bind tips. The result is kept in a
 * field, so the click listener on the qualify text reads whatever the latest refresh stored. That
 * click either routes to the driver-license steps page or shows a certify dialog built from the
 * license status's alert box. The bind tips appear only when the status asks for them and carries
 * a message; their button routes to a server-given schema.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleLicenseBlockResponse;
import com.lorvonix.biz.verify.datasource.impl.utils.DialogUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.common.view.MainDriverBindTipsView;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.tracker.service.pub.SpmUtil;
import com.lorvonix.lib.util.JsonUtils;

public class BlockView extends FrameLayout {
    /**
     * Set on each refresh and null when the service had no result; read later, at click time, by
     * the qualify listener.
     */
    private AuthenticateResult result;
    /**
     * Used when popUpState is 2. The click appends "&amh-refer-spm=<spm>", which relies on this
     * URL already having a query string.
     */
    private final static String mDriverAuthUrl = "ymm://rn.ymmverify/driverlicensesteps?contenttype=1&bitype=109910010";
    private TextView mQualifyTv;
    private MainDriverBindTipsView mBindTipsView;
    private View mAuthLicenseLl;

    public BlockView(Context context) {
        this(context, null);
    }

    public BlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here, so init inflates the layout exactly once per instance.
     */
    public BlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the children, which the findViewById lookups below
        // depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_block, this);
        mAuthLicenseLl = findViewById(R.id.ll_auth_license);
        mQualifyTv = findViewById(R.id.tv_qualify);
        mBindTipsView = findViewById(R.id.view_bind_tips);
    }

    /**
     * Hides the block when there is no auth result, so driverLicenseRefresh and
     * onDriverBindStatusRefresh only ever run with a non-null result.
     */
    public void refresh(){
        result = ApiManager.getImpl(AuthVerifyService.class).getAuthResult();
        if (result == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        driverLicenseRefresh();
        onDriverBindStatusRefresh();
    }

    private void driverLicenseRefresh() {
        // The row shows only on the driver client with a non-null, non-zero popUpState. For
        // example, null or 0 hides it, while 1 or 2 shows it.
        mAuthLicenseLl.setVisibility(ClientUtil.isDriverClient() && result != null
                && result.getLicenseStatus() != null
                && result.getLicenseStatus().popUpState != null && result.getLicenseStatus().popUpState != 0 ? VISIBLE : GONE);
        // Replaced on every refresh; the listener reads the result field when clicked, not the
        // value from the time it was set.
        mQualifyTv.setOnClickListener(view -> {
            if (result == null || result.getLicenseStatus() == null){
                return;
            }
            String spm = SpmUtil.spm("user_center", "userInfo", "register");
            YmmLogger.commonLog().page("user_center")
                    .elementId("register")
                    .tap()
                    .param("spm", spm)
                    .enqueue();
            // A value of 2 goes straight to the license steps page; any other value falls through
            // to the alert dialog.
            if (result.getLicenseStatus().popUpState == 2){
                getContext().startActivity(Router.route(getContext(), Uri.parse(mDriverAuthUrl + "&amh-refer-spm=" + spm)));
            } else {
                try {
                    String alert;
                    // alertBox may arrive as a JSON string or as an object. An object is
                    // serialized back to JSON so both shapes go through the same fromJson into the
                    // typed alert box.
                    if (result.getLicenseStatus().alertBox instanceof String){
                        alert = (String) result.getLicenseStatus().alertBox;
                    } else {
                        alert = JsonUtil.toJson(result.getLicenseStatus().alertBox);
                    }
                    VehicleLicenseBlockResponse.DriverIdentityCertifyAlertBox alertBox = JsonUtils.fromJson(alert, VehicleLicenseBlockResponse.DriverIdentityCertifyAlertBox.class);
                    if (alertBox == null){
                        return;
                    }
                    // Clicks on the qualify text are disabled while the dialog is shown and
                    // re-enabled on dismiss, so repeated taps cannot stack dialogs.
                    DialogUtil.showCertifyAlertDialog(getContext(), alertBox, new VerifyDialogListener(){
                        @Override
                        public void onShow() {
                            super.onShow();
                            mQualifyTv.setClickable(false);
                        }

                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                            mQualifyTv.setClickable(true);
                        }
                    });
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * Needs both the show flag and a non-empty bindConfirmMsg; if either is missing, the tips are
     * hidden instead of showing stale text.
     */
    private void onDriverBindStatusRefresh() {
        if (result.getLicenseStatus() == null
                || !result.getLicenseStatus().isShowDriverBindMsg()
                || TextUtils.isEmpty(result.getLicenseStatus().bindConfirmMsg)){
            mBindTipsView.setVisibility(View.GONE);
            return;
        }
        // The schema is captured when refresh runs; an empty schema makes the bind button do
        // nothing.
        String bindSchema = result.getLicenseStatus().bindConfirmSchema;
        mBindTipsView.setVisibility(View.VISIBLE);
        mBindTipsView.setTips(result.getLicenseStatus().bindConfirmMsg);
        mBindTipsView.setOnMainDriverBindListener(new MainDriverBindTipsView.OnMainDriverBindListener() {
            @Override
            public void onBind(View view) {
                if (!TextUtils.isEmpty(bindSchema)){
                    getContext().startActivity(Router.route(getContext(), Uri.parse(bindSchema)));
                }
            }
        });
    }

}
