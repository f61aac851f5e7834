/*
 * Serializable response model on top of BaseResponse carrying picture URLs, a list of
 * FamiliarTruckShipperBean entries, a title, a second title and a schema URL, with plain
 * accessors. Only the picture list getter guards against null.
 */
package com.lorvonix.biz.verify.datasource.impl;

import com.mb.lib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriverConfirmFamiliarCarBean extends BaseResponse implements Serializable {
    private List<String> pictureUrls;
    private List<FamiliarTruckShipperBean> familiarTruckShipperDtos;

    private String title;
    private String secondTitle;
    private String schemaUrl;

    public List<String> getPictureUrls() {
        // When unset, a new empty list is returned each time, so items added to it are not kept in
        // the bean.
        if (pictureUrls == null) {
            return new ArrayList<>();
        }
        return pictureUrls;
    }

    public void setPictureUrls(List<String> pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    public List<FamiliarTruckShipperBean> getFamiliarTruckShipperDtos() {
        // Unlike getPictureUrls, this may return null when the field was never set.
        return familiarTruckShipperDtos;
    }

    public void setFamiliarTruckShipperDtos(List<FamiliarTruckShipperBean> familiarTruckShipperDtos) {
        this.familiarTruckShipperDtos = familiarTruckShipperDtos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }
}
