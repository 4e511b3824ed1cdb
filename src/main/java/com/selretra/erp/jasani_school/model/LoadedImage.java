/*
 * Carries one picked image's Uri across an Intent as a Parcelable.
 */
package com.selretra.erp.jasani_school.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image picked in ImageSelectionActivity. Its Uri is made from the plain file path.
 */
public class LoadedImage implements Parcelable {
    private final Uri uri;

    public LoadedImage(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the Uri's string form is written, and createFromParcel reads that one string back,
        // so a plain path such as /sdcard/a.jpg round-trips unchanged.
        dest.writeString(uri.toString());
    }

    public static final Creator<LoadedImage> CREATOR = new Creator<LoadedImage>() {
        @Override
        public LoadedImage createFromParcel(Parcel in) {
            return new LoadedImage(Uri.parse(in.readString()));
        }

        @Override
        public LoadedImage[] newArray(int size) {
            return new LoadedImage[size];
        }
    };
}
