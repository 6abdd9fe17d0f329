package com.syretix.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.datamodel.bazaarvoice.Review;

import java.util.ArrayList;

/**
 * Class that defines a BazaarVoice Reviews
 */

public class BVReviews implements Parcelable {
	
	private int offset = 0; //The offset of the review set
	
	private int total = 0; //Total number of results
	
	private int count = 0; //Number of reviews returned
	
	private ArrayList<Review> reviews = new ArrayList<Review>(); //an array of Review objects
	
	public BVReviews() {
	}
	
	/**
	 * Function that returns the Offset of Reviews
	 */
	
	public int getOffset() {
		return offset;
	}
	
	/**
	 * Function that sets the Offset of Reviews
	 */
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	/**
	 * Function that gets the Total number of Reviews
	 */
	
	public int getTotal() {
		return total;
	}
	
	/**
	 * Function that Sets the Total number of Reviews
	 */
	
	public void setTotal(int total) {
		this.total = total;
	}
	
	/**
	 * Function that gets the Count of Reviews
	 */
	
	public int getCount() {
		return count;
	}
	
	/**
	 * Function that sets the Count of Reviews
	 */
	
	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * Function that gets the Reviews Array
	 */
	
	public ArrayList<Review> getReviews() {
		return reviews;
	}
	
	/**
	 * Function that sets the reviews Array
	 */
	
	public void setReviews(ArrayList<Review> reviews) {
		if (reviews == null) {
			reviews = new ArrayList<Review>();
		}
		
		this.reviews = reviews;
		
		setCount(reviews.size());
	}
	
	/**
	 * Function that will add to the current List of Reviews
	 */
	
	public void addReviews(ArrayList<Review> reviews) {
		if (reviews == null) {
			reviews = new ArrayList<Review>();
		}
		
		this.reviews.addAll(reviews);
		
		setCount(reviews.size());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		if (destination != null) {
			destination.writeInt(offset);
			destination.writeInt(total);
			destination.writeInt(count);
			destination.writeList(reviews);
		}
	}
	
	public static final Parcelable.Creator<BVReviews> CREATOR = new Parcelable.Creator<BVReviews>() {
        public BVReviews createFromParcel(Parcel in) {
            return new BVReviews(in);
        }

        public BVReviews[] newArray(int size) {
            return new BVReviews[size];
        }
    };

    public BVReviews(Parcel in) {
    	offset = in.readInt();
    	total = in.readInt();
    	count = in.readInt();
    	in.readList(reviews, Review.class.getClassLoader());
    }
}
