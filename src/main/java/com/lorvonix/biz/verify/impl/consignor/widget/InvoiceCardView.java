package com.lorvonix.biz.verify.impl.consignor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorvonix.biz.verify.impl.R;

/**
 * The shipper's invoice card: the invoice title (a company name), or a hint that none is filled in.
 */
public class InvoiceCardView extends ProfileTextCardView {

    public InvoiceCardView(Context context) {
        this(context, null);
    }

    public InvoiceCardView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.verify_profile_invoice);
        setCompanyName(null);
    }

    public void setCompanyName(String companyName) {
        setText(TextUtils.isEmpty(companyName) ? getContext().getString(R.string.verify_profile_invoice_empty) : companyName);
    }
}
