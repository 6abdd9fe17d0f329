/*
 * Holds one size of a gallery photo, its URL and its dimensions, and can be sent through a Parcel.
 * Its pixel count is what Media uses to rank sizes.
 */
package com.syretix.android2.api.datamodel.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

/**
 * One size of a gallery photo: its URL and pixel dimensions (0 when unknown).
 */
public class Url implements Parcelable {

    private String content = "";
    private int height;
    private int width;

    public Url() {
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = ApiUtils.getString(content);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Pixel count, used by Media to pick the big and the small image.
     */
    long getSize() {
        // The cast happens before the multiply, so large sides cannot overflow. For example, 50000
        // x 50000 is 2,500,000,000, which fits in a long but is past the int maximum.
        return (long) this.width * this.height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest != null) {
            dest.writeString(this.content);
            dest.writeInt(this.height);
            dest.writeInt(this.width);
        }
    }

    /**
     * Fields are read in writeToParcel's order: content, then height, then width.
     */
    public Url(Parcel source) {
        this.content = source.readString();
        this.height = source.readInt();
        this.width = source.readInt();
    }

    public static final Parcelable.Creator<Url> CREATOR = new Parcelable.Creator<Url>() {

        @Override
        public Url createFromParcel(Parcel source) {
            return new Url(source);
        }

        @Override
        public Url[] newArray(int size) {
            return new Url[size];
        }
    };
}
