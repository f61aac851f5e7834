/*
 * A text view that shows a fixed credit label for a user-center Detail. bindData hides it unless
 * the detail and the auth result exist, the user is an old user or the audit status is 2, and the
 * detail has credit content. Otherwise it becomes visible, and a click logs a tap and routes to
 * the detail's credit URL.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.BaseUserProfile;
import com.lorvonix.biz.verify.impl.common.ui.mine.data.Detail;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.scheme.Router;

public class CreditView extends AppCompatTextView {

    public CreditView(Context context) {
        super(context);
        init();
    }

    public CreditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    public void onUserInfoChange(BaseUserProfile data) {

    }

    public void bindData(Detail detail) {
        AuthenticateResult result = ApiManager.getImpl(AuthVerifyService.class).getAuthResult();
        // Traced cases: oldUser 1 is shown whatever the audit status; oldUser 0 with auditStatus 2
        // is shown; oldUser 0 with auditStatus 1 is hidden. An empty creditContent hides the view
        // in every case.
        if (detail == null || result == null || (result.getOldUser() != 1 && result.getAuditStatus() != 2) || TextUtils.isEmpty(detail.getCreditContent())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                YmmLogger.commonLog().page("user_center")
                        .elementId("credit_score")
                        .tap()
                        .enqueue();
                // Visibility depends on the credit content, not on the URL. When Router gives back
                // no intent, the click only logs and starts nothing.
                Intent intent = Router.route(getContext(), Uri.parse(detail.getCreditUrl()));
                if (null == intent) {
                    return;
                }

                getContext().startActivity(intent);
            }
        });
        // The label is fixed; the credit content decides whether the view shows but is never
        // displayed.
        setText("信誉值");
    }
}
