/*
 * Holds the reminder's data in the nested DataBean, the outer class having no fields of its own:
 * the type and grade code, a top picture, a list of rights (name, description, icon) and one
 * button with its text and link, all read-only through getters.
 */
package com.lorvonix.biz.verify.impl.common.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

/** A grade reminder: the grade reached (1) or about to be reached (2), with its rights. */
public class BenefitsDialogInfoBean implements IGsonBean {

    public static class DataBean implements IGsonBean {
        private int remindType;
        private int remindGradeCode;
        private String remindTopPic;
        private List<RightsBean> rights;
        private GradeRemindButtonBean gradeRemindButton;

        public int getRemindType() {
            return remindType;
        }

        public int getRemindGradeCode() {
            return remindGradeCode;
        }

        public String getRemindTopPic() {
            return remindTopPic;
        }

        /**
         * Returns the stored list itself, null when not set.
         */
        public List<RightsBean> getRights() {
            return rights;
        }

        public GradeRemindButtonBean getGradeRemindButton() {
            return gradeRemindButton;
        }

        /**
         * One right shown in the reminder: its display name, description and icon.
         */
        public static class RightsBean implements IGsonBean {
            private String rightItemShowName;
            private String rightItemDesc;
            private String rightIconUrl;

            public String getRightItemShowName() {
                return rightItemShowName;
            }

            public String getRightItemDesc() {
                return rightItemDesc;
            }

            public String getRightIconUrl() {
                return rightIconUrl;
            }
        }

        /**
         * The reminder's single button: its label and its jump link.
         */
        public static class GradeRemindButtonBean implements IGsonBean {
            private String buttonName;
            private String buttonJumpUrl;

            public String getButtonName() {
                return buttonName;
            }

            public String getButtonJumpUrl() {
                return buttonJumpUrl;
            }
        }
    }
}
