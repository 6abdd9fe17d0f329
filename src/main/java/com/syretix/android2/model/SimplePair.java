package com.syretix.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

/**
 * Simple Class that defines a Simple Pair
 */

public class SimplePair implements Parcelable {
	
	private String text = ""; //text of the simple Pair
	
	private String value = ""; //value of the simple Pair
	
	public SimplePair() {
	}
	
	/**
	 * Constructor that gets data from a Parcelable
	 */
	
	public SimplePair(Parcel in) {
		text = in.readString();
		value = in.readString();
	}
	
	/**
	 * Set the Text and Value
	 */
	
	public void set(String text, String value) {
		setText(ApiUtils.getString(text));
		setValue(ApiUtils.getString(value));
	}
	
	/**
	 * Get the Text
	 * @return String
	 */
	
	public String getText() {
		return text;
	}
	
	/**
	 * Set the Text
	 */
	
	public void setText(String text) {
		this.text = ApiUtils.getString(text);
	}
	
	/**
	 * Get the Value
	 * @return String
	 */
	
	public String getValue() {
		return value;
	}
	
	/**
	 * Set the Value
	 */
	
	public void setValue(String value) {
		this.value = ApiUtils.getString(value);
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel destination, int flags) {
		if (destination != null) {
			destination.writeString(text);
			destination.writeString(value);
		}
	}
	
	public static final Parcelable.Creator<SimplePair> CREATOR = new Parcelable.Creator<SimplePair>() {
        public SimplePair createFromParcel(Parcel in) {
            return new SimplePair(in);
        }

        public SimplePair[] newArray(int size) {
            return new SimplePair[size];
        }
    };

}
