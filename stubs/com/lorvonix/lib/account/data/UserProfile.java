package com.lorvonix.lib.account.data;

/**
 * Stand-in for the host's account object: who is signed in (user id, user type 1 driver / 2
 * shipper), the profile fields the plug-in reads and writes back, and whether the account is past
 * its first seven days since registering (set by the sign-in, false by default).
 */
public class UserProfile {

    private long userId;
    private int userType;
    private String userName;
    private String telephone;
    private String avatarPicture;
    private boolean grayNewShipper;
    private boolean registerTimeIsExpire;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public void setAvatarPicture(String avatarPicture) {
        this.avatarPicture = avatarPicture;
    }

    public boolean isGrayNewShipper() {
        return grayNewShipper;
    }

    public void setGrayNewShipper(boolean grayNewShipper) {
        this.grayNewShipper = grayNewShipper;
    }

    public boolean isRegisterTimeIsExpire() {
        return registerTimeIsExpire;
    }

    public void setRegisterTimeIsExpire(boolean registerTimeIsExpire) {
        this.registerTimeIsExpire = registerTimeIsExpire;
    }
}
