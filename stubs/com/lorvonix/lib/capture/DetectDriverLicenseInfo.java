package com.lorvonix.lib.capture;

import android.net.Uri;

import com.google.gson.JsonObject;

/**
 * Stand-in for the licence-recognition SDK's driving-licence capture result: the saved picture,
 * its upload (the picture's key and type) and what the server read on it, kept as the reply's JSON
 * (a page gets all of it as JSON).
 */
public class DetectDriverLicenseInfo {

    private Uri saveUri;
    private String picContent;
    private int picType;
    private JsonObject detectResult;

    public Uri getSaveUri() {
        return saveUri;
    }

    public void setSaveUri(Uri saveUri) {
        this.saveUri = saveUri;
    }

    public void setPicContent(String picContent) {
        this.picContent = picContent;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public void setDetectResult(JsonObject detectResult) {
        this.detectResult = detectResult;
    }
}
