package com.lorvonix.biz.verify.listener;

import com.lorvonix.biz.verify.data.BaseUserProfile;

/** Told when a driver or shipper profile is saved to the profile cache. */
public interface UserProfileDataChangeListener {

    void onDataChange(BaseUserProfile profile);
}
