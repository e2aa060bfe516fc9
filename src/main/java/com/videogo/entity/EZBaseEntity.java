package com.videogo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the camera-service answers that travel in Intents. It holds no data of its own, so it
 * writes nothing to the Parcel.
 */
public class EZBaseEntity<T> implements Parcelable {

    public EZBaseEntity() {
    }

    protected EZBaseEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
