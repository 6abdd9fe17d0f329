/*
 * Holds a listing's rating summary, an id, an average rating and a review count, and passes them
 * through a Parcel. The fields are written and read as string, float, int.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

/** Rating summary of a listing. A review count of -1 means ratings are suppressed. */
public class Review implements Parcelable {
    /**
     * Only this string field passes through ApiUtils.getString in its setter; rating and count are
     * stored as given.
     */
    private String bvId = "";
    private float rating = 0f;
    private int reviewCount = 0;

    public Review() {}

    /**
     * Reads string, float, then int in the order writeToParcel writes them. The types differ, so a
     * change to one side only misreads every field after it.
     */
    public Review(Parcel source) {
        bvId = source.readString();
        rating = source.readFloat();
        reviewCount = source.readInt();
    }

    public String getBVId() { return bvId; }
    public void setBVId(String bvId) { this.bvId = ApiUtils.getString(bvId); }

    public float getRating() { return rating; }
    public void setRating(float rating) { this.rating = rating; }

    public int getReviewCount() { return reviewCount; }
    /**
     * Stored without range checks, so negative values pass through.
     */
    public void setReviewCount(int reviewCount) { this.reviewCount = reviewCount; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing.
        if(dest == null) return;
        dest.writeString(bvId);
        dest.writeFloat(rating);
        dest.writeInt(reviewCount);
    }

    public static final Parcelable.Creator<Review> CREATOR = new Parcelable.Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel source) { return new Review(source); }

        @Override
        public Review[] newArray(int size) { return new Review[size]; }
    };
}
