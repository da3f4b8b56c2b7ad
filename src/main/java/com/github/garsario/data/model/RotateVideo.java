/*
 * Carries a rotation value and horizontal and vertical flip flags as a Parcelable, so they can
 * pass through an Android Parcel.
 */
package com.github.garsario.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RotateVideo implements Parcelable {
    public static final Creator<RotateVideo> CREATOR = new Creator<RotateVideo>() {
        public RotateVideo createFromParcel(Parcel in) {
            return new RotateVideo(in);
        }

        public RotateVideo[] newArray(int size) {
            return new RotateVideo[size];
        }
    };

    public int rotation;

    public boolean flipHorizontal;

    public boolean flipVertical;

    public RotateVideo() {
    }

    public RotateVideo(int rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    /**
     * Reads fields in the order writeToParcel writes them: the int, then one byte per flag.
     * Changing one order without the other corrupts the values.
     */
    public RotateVideo(Parcel in) {
        this.rotation = in.readInt();
        // Any nonzero byte reads as true.
        this.flipHorizontal = in.readByte() != 0;
        this.flipVertical = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rotation);
        dest.writeByte((byte) (this.flipHorizontal ? 1 : 0));
        dest.writeByte((byte) (this.flipVertical ? 1 : 0));
    }
}
