/*
 * Holds one review's rating and text fields and moves them through a Parcel. The rating is a
 * float, and the four strings pass through ApiUtils.getString in their setters. The Parcel
 * constructor and writeToParcel share one order: rating first, then title, review text, nickname
 * and date.
 */
package com.syretix.android2.api.datamodel.bazaarvoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

/**
 * One customer review of a product. The date string is the display form of its submission time.
 */
public class Review implements Parcelable {

	/**
	 * Starts at 0 and is stored without range checks.
	 */
	private float rating = 0f;
	private String title = "";
	private String reviewText = "";
	private String nickName = "";
	/**
	 * Stored exactly as given, after ApiUtils.getString; nothing here parses or reformats it.
	 */
	private String dateString = "";

	public Review() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Review(Parcel source) {
		rating = source.readFloat();
		title = source.readString();
		reviewText = source.readString();
		nickName = source.readString();
		dateString = source.readString();
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = ApiUtils.getString(title);
	}

	public String getReviewText() {
		return reviewText;
	}

	public void setReviewText(String reviewText) {
		this.reviewText = ApiUtils.getString(reviewText);
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = ApiUtils.getString(nickName);
	}

	public String getDateString() {
		return dateString;
	}

	/**
	 * The date string is passed through ApiUtils.getString like the other text fields.
	 */
	public void setDateString(String dateString) {
		this.dateString = ApiUtils.getString(dateString);
	}

	/**
	 * Parcel uses this to rebuild a Review through the Parcel constructor, and to allocate arrays
	 * of them.
	 */
	public static final Parcelable.Creator<Review> CREATOR = new Parcelable.Creator<Review>() {

		@Override
		public Review createFromParcel(Parcel source) {
			return new Review(source);
		}

		@Override
		public Review[] newArray(int size) {
			return new Review[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null destination is skipped quietly and nothing is written.
		if(dest != null) {
			// The float goes first and the four strings follow in a fixed order. Reordering any of
			// them means changing the Parcel constructor to match.
			dest.writeFloat(rating);
			dest.writeString(title);
			dest.writeString(reviewText);
			dest.writeString(nickName);
			dest.writeString(dateString);
		}
	}
}
