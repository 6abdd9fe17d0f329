/*
 * Holds a merchant's name and website and sends both through a Parcel, name first. Setters pass
 * values through ApiUtils.getString.
 */
package com.syretix.android2.api.datamodel.groupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

/**
 * Merchant offering a deal: its name and website.
 */
public class Merchant implements Parcelable {
	/**
	 * Both fields default to empty strings, so an unset merchant never returns null from its
	 * getters.
	 */
	private String name = "";
	private String website = "";

	public Merchant() {
		super();
	}

	/**
	 * Reads name and then website, matching writeToParcel. Both are strings, so a swapped order
	 * would fail silently.
	 */
	public Merchant(Parcel source) {
		name = source.readString();
		website = source.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = ApiUtils.getString(name);
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = ApiUtils.getString(website);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null destination writes nothing.
		if (dest != null) {
			dest.writeString(name);
			dest.writeString(website);
		}
	}

	public static final Parcelable.Creator<Merchant> CREATOR = new Parcelable.Creator<Merchant>() {
		@Override
		public Merchant createFromParcel(Parcel source) {
			return new Merchant(source);
		}

		@Override
		public Merchant[] newArray(int size) {
			return new Merchant[size];
		}
	};
}
