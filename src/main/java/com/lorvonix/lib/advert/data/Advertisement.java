package com.lorvonix.lib.advert.data;

/**
 * One ad of an ad position: its picture and the link a click opens.
 */
public class Advertisement {

    private long id;
    private int positionCode;
    private String pictureUrl;
    private String url;

    public long getId() {
        return id;
    }

    public int getPositionCode() {
        return positionCode;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getUrl() {
        return url;
    }
}
