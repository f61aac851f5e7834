package com.lorvonix.lib.pull.refresh;

/**
 * Stand-in for the host's per-page pull-to-refresh settings: animation, text colour and text.
 */
public class PageRefreshBean {
    public String id;
    public String lottieUrl;
    public String textColor;
    public String refreshText;
}
