package com.fentadex.logistics.verify.biz;

/**
 * A picture to check or upload: its type, its local uri (url) and, once uploaded, its key
 * (picUrl). A picture the checker could not take has type 0.
 */
public class PictureInfo {
    private final int picType;
    private String url;
    private String picUrl;

    public PictureInfo(int picType) {
        this.picType = picType;
    }

    public int getPicType() {
        return picType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
