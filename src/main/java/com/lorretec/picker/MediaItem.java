/*
 * Adds a media URI to MediaUriInfo so the item can travel in a Parcel. writeToParcel writes the
 * superclass fields first and the URI last, and the Parcel constructor reads them back in that
 * same order. Changing one order without the other misaligns every field that follows. CREATOR
 * rebuilds instances through that constructor.
 */
package com.lorretec.picker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorretec.media.MediaUriInfo;

public class MediaItem
        extends MediaUriInfo
        implements Parcelable {

    public Uri uri;

    public MediaItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(uri, flags);
    }

    public MediaItem(Parcel in) {
        super(in);
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
