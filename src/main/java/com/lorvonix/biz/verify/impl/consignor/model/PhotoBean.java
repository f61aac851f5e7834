package com.lorvonix.biz.verify.impl.consignor.model;

import com.lorvonix.biz.verify.data.PictureItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a shipper verification, split into personal photos and licence photos. The
 * lists are never null and are handed out as they are, so callers fill them.
 */
public class PhotoBean {
    private List<PictureItem> personalPhotos = new ArrayList<>();
    private List<PictureItem> licensePhotos = new ArrayList<>();

    public List<PictureItem> getPersonalPhotos() {
        return personalPhotos;
    }

    public List<PictureItem> getLicensePhotos() {
        return licensePhotos;
    }

    public boolean isPersonalPhotoEmpty() {
        return personalPhotos.isEmpty();
    }

    public boolean isLicensePhotoEmpty() {
        return licensePhotos.isEmpty();
    }
}
