package com.lorvonix.biz.verify.listener;

import com.lorvonix.biz.verify.data.AuthenticateResult;

/** Told of the driver's licence registration state each time a verification result is saved. */
public interface LicenseStatusDataChangeListener {

    void onLicenseStatusDataChange(AuthenticateResult.LicenseStatus licenseStatus);
}
