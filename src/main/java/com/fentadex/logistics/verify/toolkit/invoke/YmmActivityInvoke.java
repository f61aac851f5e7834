package com.fentadex.logistics.verify.toolkit.invoke;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ActivityInvoke;

/**
 * An activity invoke that can be kept in a Parcel, so a page recreated while it waits can hand it
 * on; an invoke with settings writes them in writeToParcel.
 */
public abstract class YmmActivityInvoke<Result> extends ActivityInvoke<Result> implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
