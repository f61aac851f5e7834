package com.lorvonix.lib.ui.banner;

/**
 * One page of a Banner: the image it loads.
 */
public class BannerItem {

    private String url;

    public BannerItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
