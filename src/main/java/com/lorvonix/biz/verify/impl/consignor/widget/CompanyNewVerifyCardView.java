package com.lorvonix.biz.verify.impl.consignor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvonix.biz.verify.impl.R;

/**
 * The company-verification entry of the shipper's profile, with the server's short description.
 */
public class CompanyNewVerifyCardView extends ProfileTextCardView {

    public CompanyNewVerifyCardView(Context context) {
        this(context, null);
    }

    public CompanyNewVerifyCardView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.verify_profile_company);
    }

    public void setDesc(String desc) {
        setText(desc);
    }
}
