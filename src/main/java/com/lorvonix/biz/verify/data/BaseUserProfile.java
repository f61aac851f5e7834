/*
 * Gson-mapped profile data shared by the driver and shipper profiles; DriverUserProfile extends
 * it. Nested beans carry the title-bar buttons (ActionItem), the name tags (AccountTag) and member
 * cards. Most fields are private with getters. The shipper avatar-frame fields and several nested
 * fields are public and are read directly.
 */
package com.lorvonix.biz.verify.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

/**
 * What the user centre shows of the user, common to drivers and shippers: identity, avatar and its
 * frames, tags, and the title-bar buttons.
 */
public class BaseUserProfile implements IGsonBean {
    /**
     * A primitive, so a reply without this key leaves it at 0.
     */
    private long userId;
    private int userType;
    private String userName;
    private String telephone;
    private String avatarPicture;
    /**
     * Several avatar-frame links sit side by side (plain, round, credit, credit V6). Each getter
     * returns only its own field and none falls back to another, so a caller picks which one to
     * show.
     */
    private String frameUrl;
    private String roundAvatarPicFrame;
    private String creditRoundAvatarPicFrame;
    private String creditV6RoundAvatarPicFrame;
    /**
     * These three are public fields with no getter, unlike their neighbours. Gson fills them by
     * field name either way.
     */
    public String shipperAvatarFrame;
    public String shipperAvatarFrameDesc;
    public String shipperAvatarFrameFrontDesc;
    private String userTagView;
    /**
     * Gson leaves a list null when the reply lacks its key, so callers must check before
     * iterating.
     */
    private List<TagBean> tagBeanList;
    private List<AccountTag> accountTags;
    private boolean showNewTheme;
    /**
     * Gson matches JSON keys by field name, so these field names must stay exactly as the server
     * sends them.
     */
    private List<ActionItem> acitonButtons;
    private List<ActionItem> searchAcitonButtons;
    private String driverGrowthLevel;

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public String getRoundAvatarPicFrame() {
        return roundAvatarPicFrame;
    }

    public String getCreditRoundAvatarPicFrame() {
        return creditRoundAvatarPicFrame;
    }

    public String getCreditV6RoundAvatarPicFrame() {
        return creditV6RoundAvatarPicFrame;
    }

    public String getUserTagView() {
        return userTagView;
    }

    public List<TagBean> getTagBeanList() {
        return tagBeanList;
    }

    public List<AccountTag> getAccountTags() {
        return accountTags;
    }

    public boolean isShowNewTheme() {
        return showNewTheme;
    }

    public List<ActionItem> getAcitonButtons() {
        return acitonButtons;
    }

    public List<ActionItem> getSearchAcitonButtons() {
        return searchAcitonButtons;
    }

    /** The driver's growth level, a JSON object in a string. */
    public String getDriverGrowthLevel() {
        return driverGrowthLevel;
    }

    /** A title-bar button: its type picks the slot (4 sign-in, 6 scan, 7 settings, 8 search bar, ...). */
    public static class ActionItem implements IGsonBean {
        /**
         * type is private and read through getType. The other four are public and also have
         * getters, so both ways read the same values.
         */
        private int type;
        public String title;
        public String iconUrl;
        public String schemeUrl;
        public String btnElementId;
        private List<String> searchPlaceHolders;
        /**
         * Stays 0 when the reply omits it, since Gson leaves primitives at their Java default.
         */
        private int time;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getSchemeUrl() {
            return schemeUrl;
        }

        public String getBtnElementId() {
            return btnElementId;
        }

        public List<String> getSearchPlaceHolders() {
            return searchPlaceHolders;
        }

        /** Seconds each search placeholder stays. */
        public int getTime() {
            return time;
        }
    }

    /** A tag image shown beside the user's name. */
    public static class AccountTag implements IGsonBean {
        public String tagUrl;
        public int tagType;
        public String tagCode;
    }

    /** A member card: background, titles and where a tap goes. */
    public static class MememberViewData implements IGsonBean {
        private String backgroundImage;
        private String title;
        private String subTitle;
        private String skipUrl;

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getSkipUrl() {
            return skipUrl;
        }
    }
}
