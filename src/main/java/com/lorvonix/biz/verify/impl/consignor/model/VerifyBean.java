/*
 * Holds the data for a verification submission (person name, ID number, company name, address,
 * phone, city and picture lists) under Gson field names, and passes it between Android components
 * as a Parcelable. Two transient PhotoBean fields hold pictures: uploadPhotos feeds
 * getUploadPhotos(), which rebuilds picParams, while allUIPhotos backs the emptiness checks.
 * writeToParcel and the Parcel constructor must handle the same eight values in the same order,
 * and neither photo bean is parcelled.
 */
package com.lorvonix.biz.verify.impl.consignor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.data.PictureItem;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class VerifyBean extends BaseResponse implements Parcelable {
    /**
     * createFromParcel delegates to the protected constructor, so the read order is kept in one
     * place.
     */
    public static final Parcelable.Creator<VerifyBean> CREATOR = new Parcelable.Creator<VerifyBean>() {

        @Override // android.os.Parcelable.Creator
        public VerifyBean createFromParcel(Parcel source) {
            return new VerifyBean(source);
        }

        @Override // android.os.Parcelable.Creator
        public VerifyBean[] newArray(int size) {
            return new VerifyBean[size];
        }
    };
    @SerializedName("city")
    public int city;
    @SerializedName("companyAddress")
    public String companyAddress = "";
    @SerializedName("companyName")
    public String companyName = "";
    @SerializedName("delPicIds")
    public String delPicIds = "";
    @SerializedName("idCard")
    public String idCard = "";
    /**
     * Starts as an empty list; getUploadPhotos() replaces it with a new one rather than adding to
     * it.
     */
    @SerializedName("picParams")
    public List<PictureItem> picParams = new ArrayList<>();
    @SerializedName("telephone")
    public String telephone = "";
    @SerializedName("userName")
    public String userName = "";
    /**
     * Marked transient, so Gson skips it by default, and the Parcel code never writes it.
     */
    public transient PhotoBean uploadPhotos = new PhotoBean();

    public VerifyBean() {
    }

    /**
     * Field initializers run before this body, so both PhotoBean fields are new instances, not the
     * sender's. Reads follow writeToParcel's exact order; changing one without the other shifts
     * every later value.
     */
    protected VerifyBean(Parcel in) {
        this.userName = in.readString();
        this.idCard = in.readString();
        this.picParams = in.createTypedArrayList(PictureItem.CREATOR);
        this.companyName = in.readString();
        this.companyAddress = in.readString();
        this.city = in.readInt();
        this.telephone = in.readString();
        this.delPicIds = in.readString();
    }

    public List<PictureItem> getUploadPersonalPhotos() {
        return this.uploadPhotos.getPersonalPhotos();
    }

    public List<PictureItem> getUploadLicensePhotos() {
        return this.uploadPhotos.getLicensePhotos();
    }

    public List<PictureItem> getAllPersonalPhotos() {
        return this.allUIPhotos.getPersonalPhotos();
    }

    public List<PictureItem> getAllLicensePhotos() {
        return this.allUIPhotos.getLicensePhotos();
    }

    /**
     * True only when all three sections are empty; any one filled field makes it false.
     */
    public boolean isEmpty() {
        return isPersonalInfoEmpty() && isCompanyInfoEmpty() && isCompanyCertificateEmpty();
    }

    public boolean isPersonalInfoEmpty() {
        // Checks allUIPhotos, not uploadPhotos, so pictures shown in the form count even if they
        // are not queued for upload.
        return TextUtils.isEmpty(this.userName) && TextUtils.isEmpty(this.idCard) && this.allUIPhotos.isPersonalPhotoEmpty();
    }

    public boolean isCompanyInfoEmpty() {
        // city must be zero or negative. A new VerifyBean has city 0, so isCompanyInfoEmpty() and
        // isEmpty() both return true for it.
        return TextUtils.isEmpty(this.companyName) && TextUtils.isEmpty(this.companyAddress) && TextUtils.isEmpty(this.telephone) && this.city <= 0;
    }

    public boolean isCompanyCertificateEmpty() {
        return this.allUIPhotos.isLicensePhotoEmpty();
    }

    /**
     * Declared after the methods, but still initialized together with the other fields before any
     * constructor body runs.
     */
    public transient PhotoBean allUIPhotos = new PhotoBean();

    public List<PictureItem> getUploadPhotos() {
        // A new list on each call drops whatever picParams held, including values read from a
        // parcel. Example: 2 personal and 1 license photo give 3 items, personal first. Call this
        // before writeToParcel so the uploads are included.
        this.picParams = new ArrayList<>();
        this.picParams.addAll(getUploadPersonalPhotos());
        this.picParams.addAll(getUploadLicensePhotos());
        return this.picParams;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.idCard);
        dest.writeTypedList(this.picParams);
        dest.writeString(this.companyName);
        dest.writeString(this.companyAddress);
        dest.writeInt(this.city);
        dest.writeString(this.telephone);
        dest.writeString(this.delPicIds);
    }
}
