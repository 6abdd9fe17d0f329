/*
 * Holds review totals for one product (a review count, an average rating, the upper bound of the
 * rating scale and a product id) and carries them between Android components as a Parcelable. The
 * Parcel constructor, reached through CREATOR, reads the fields in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package com.syretix.android2.api.datamodel.bazaarvoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

public class ProductStatistic implements Parcelable {
	
	private int totalReviewCount = 0;
	private float averageOverallRating = 0.0f;
	/**
	 * Starts at 5, so an unset statistic still reports a five-point scale while its average stays
	 * 0.0.
	 */
	private int overallRatingRange = 5;
	private String productId = "";
	
	public ProductStatistic() {
	}
	
	/**
	 * Reads count, average, range, then id; reordering here without matching writeToParcel would
	 * shift every later value into the wrong field.
	 */
	public ProductStatistic(Parcel source) {
		totalReviewCount = source.readInt();
		averageOverallRating = source.readFloat();
		overallRatingRange = source.readInt();
		productId = source.readString();
	}

	public int getTotalReviewCount() {
		return totalReviewCount;
	}

	public void setTotalReviewCount(int totalReviewCount) {
		this.totalReviewCount = totalReviewCount;
	}

	public float getAverageOverallRating() {
		return averageOverallRating;
	}

	public void setAverageOverallRating(float averageOverallRating) {
		this.averageOverallRating = averageOverallRating;
	}

	public int getOverallRatingRange() {
		return overallRatingRange;
	}

	public void setOverallRatingRange(int overallRatingRange) {
		this.overallRatingRange = overallRatingRange;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = ApiUtils.getString(productId);
	}

	public static final Parcelable.Creator<ProductStatistic> CREATOR = new Parcelable.Creator<ProductStatistic>() {

		@Override
		public ProductStatistic createFromParcel(Parcel source) {
			return new ProductStatistic(source);
		}

		@Override
		public ProductStatistic[] newArray(int size) {
			return new ProductStatistic[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null destination writes nothing instead of throwing.
		if(dest != null) {
			dest.writeInt(totalReviewCount);
			dest.writeFloat(averageOverallRating);
			dest.writeInt(overallRatingRange);
			dest.writeString(productId);
		}
	}
	
}
