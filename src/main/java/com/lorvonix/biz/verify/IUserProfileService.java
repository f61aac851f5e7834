package com.lorvonix.biz.verify;

import android.content.Context;

import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.data.ShipperUserProfile;
import com.lorvonix.biz.verify.listener.UserProfileDataChangeListener;

/** The signed-in user's user-centre profile: cached, refreshed from the server, watched. */
public interface IUserProfileService {

    DriverUserProfile getDriverProfile();

    ShipperUserProfile getShipperProfile();

    void update(Context context);

    void addUserProfileDataChangeListener(UserProfileDataChangeListener listener);
}
