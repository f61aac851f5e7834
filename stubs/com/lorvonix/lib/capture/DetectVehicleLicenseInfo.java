/*
 * Holds a capture result and carries it through a Parcel: the Uri, key and type travel as they
 * are, while the read result travels as JSON text and is parsed back on arrival.
 */
package com.lorvonix.lib.capture;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Stand-in for the licence-recognition SDK's vehicle-licence capture result: the saved picture,
 * its upload (the picture's key and type) and what the server read on it, kept as the reply's JSON
 * (a page gets all of it as JSON).
 */
public class DetectVehicleLicenseInfo implements Parcelable {

    public static final Creator<DetectVehicleLicenseInfo> CREATOR = new Creator<DetectVehicleLicenseInfo>() {
        @Override
        public DetectVehicleLicenseInfo createFromParcel(Parcel in) {
            DetectVehicleLicenseInfo info = new DetectVehicleLicenseInfo();
            info.saveUri = in.readParcelable(Uri.class.getClassLoader());
            info.picContent = in.readString();
            info.picType = in.readInt();
            String result = in.readString();
            info.detectResult = result == null ? null : JsonParser.parseString(result);
            return info;
        }

        @Override
        public DetectVehicleLicenseInfo[] newArray(int size) {
            return new DetectVehicleLicenseInfo[size];
        }
    };

    private Uri saveUri;
    private String picContent;
    private int picType;
    private JsonElement detectResult;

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

    public void setDetectResult(Object detectResult) {
        this.detectResult = detectResult == null ? null : new Gson().toJsonTree(detectResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(saveUri, flags);
        dest.writeString(picContent);
        dest.writeInt(picType);
        dest.writeString(detectResult == null ? null : detectResult.toString());
    }
}
