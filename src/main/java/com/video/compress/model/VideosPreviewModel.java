/*
 * Pairs a video Uri with its metadata and makes the pair Parcelable, so it can travel in a Parcel,
 * such as Intent extras. The CREATOR rebuilds instances through the Parcel constructor.
 */
package com.video.compress.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorretec.media.VideoMetaData;

/**
 * 视频预览文件模型
 */
public class VideosPreviewModel implements Parcelable {

    public final Uri uri;
    public final VideoMetaData metadata;

    public VideosPreviewModel(Uri uri, VideoMetaData metadata) {
        this.uri = uri;
        this.metadata = metadata;
    }

    public VideoMetaData getMetadata() {
        return metadata;
    }

    public Uri getUri() {
        return uri;
    }

    public static final Creator<VideosPreviewModel> CREATOR = new Creator<VideosPreviewModel>() {
        @Override
        public VideosPreviewModel createFromParcel(Parcel in) {
            return new VideosPreviewModel(in);
        }

        @Override
        public VideosPreviewModel[] newArray(int size) {
            return new VideosPreviewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The uri is written before the metadata. The Parcel constructor reads them back in that
        // same order, and any change must be made in both places.
        dest.writeParcelable(this.uri, flags);
        dest.writeParcelable(this.metadata, flags);
    }

    public VideosPreviewModel(Parcel in) {
        // Each value is read with its own type's class loader, so the Parcelable classes can be
        // found when unparcelling.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.metadata = in.readParcelable(VideoMetaData.class.getClassLoader());
    }
}
