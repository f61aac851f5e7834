/*
 * Carries one verification picture's type and upload key across Android parcels. writeToParcel
 * writes the type and then the key, and the Parcel constructor reads them back in that same order.
 */
package com.lorvonix.biz.verify.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One uploaded picture of a verification request: its type and the key it was uploaded under.
 */
public class PictureItem implements Parcelable {
    public static final Parcelable.Creator<PictureItem> CREATOR = new Parcelable.Creator<PictureItem>() {

        @Override
        public PictureItem createFromParcel(Parcel source) {
            return new PictureItem(source);
        }

        @Override
        public PictureItem[] newArray(int size) {
            return new PictureItem[size];
        }
    };
    public int picType;
    public String picContent;

    /**
     * The reads must follow the write order in writeToParcel, int before string, or the fields
     * come back misaligned.
     */
    protected PictureItem(Parcel in) {
        this.picType = in.readInt();
        this.picContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.picType);
        dest.writeString(this.picContent);
    }
}
