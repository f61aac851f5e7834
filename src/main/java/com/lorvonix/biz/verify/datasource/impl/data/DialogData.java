package com.lorvonix.biz.verify.datasource.impl.data;

/**
 * The texts and links of a common alert: title, message, the positive and negative buttons, and
 * the page and element its tap is logged under.
 */
public class DialogData {
    public String title;
    public String message;
    public String posText;
    public String posUrl;
    public String negText;
    public String negUrl;
    public String pageName;
    public String elementId;

    public DialogData(String title, String message, String posText, String posUrl, String negText, String negUrl) {
        this.title = title;
        this.message = message;
        this.posText = posText;
        this.posUrl = posUrl;
        this.negText = negText;
        this.negUrl = negUrl;
    }

    public void setPageNameElement(String pageName, String elementId) {
        this.pageName = pageName;
        this.elementId = elementId;
    }
}
