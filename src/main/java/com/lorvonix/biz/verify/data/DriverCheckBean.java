/*
 * Holds the pop-up a driver check asks for as DialogBean, a Gson bean with a title, an HTML body
 * and two button labels. The outer class itself has no fields.
 */
package com.lorvonix.biz.verify.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/** A driver check's data; DialogBean is the pop-up it asks for. */
public class DriverCheckBean {

    public static class DialogBean implements IGsonBean {
        private String popupTitle;
        private String popupText;
        private String popupLeftButtonText;
        private String popupRightButtonText;

        public String getPopupTitle() {
            return popupTitle;
        }

        /** HTML text. */
        public String getPopupText() {
            // Render it as HTML rather than plain text, or its tags show up literally.
            return popupText;
        }

        public String getPopupLeftButtonText() {
            return popupLeftButtonText;
        }

        public String getPopupRightButtonText() {
            return popupRightButtonText;
        }
    }
}
