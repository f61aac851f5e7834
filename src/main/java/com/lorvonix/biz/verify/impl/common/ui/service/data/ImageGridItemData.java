package com.lorvonix.biz.verify.impl.common.ui.service.data;

/**
 * One picture of the service tab's image grid.
 */
public class ImageGridItemData {
    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }
}
