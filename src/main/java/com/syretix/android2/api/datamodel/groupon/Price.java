/*
 * Holds a currency code, display text and an integer amount, and passes them through a Parcel in
 * that order. The display text is stored as sent and is not built from the amount or currency.
 */
package com.syretix.android2.api.datamodel.groupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

/**
 * An amount of money: the amount in minor units (compared by Deal), its currency and the text
 * shown to the user.
 */
public class Price implements Parcelable {
	private String currency = "";
	private String formatted = "";
	/**
	 * An int, so the amount must fit in 32 bits of minor units; the value is stored as given.
	 */
	private int amount = 0;

	public Price() {
		super();
	}

	/**
	 * Reads currency, formatted, then amount, which must match writeToParcel. The two strings
	 * share a type, so swapping them would go unnoticed.
	 */
	public Price(Parcel source) {
		currency = source.readString();
		formatted = source.readString();
		amount = source.readInt();
	}

	/**
	 * Currency has a setter but no getter; only writeToParcel reads it back.
	 */
	public void setCurrency(String currency) {
		this.currency = ApiUtils.getString(currency);
	}

	public String getFormatted() {
		return formatted;
	}

	public void setFormatted(String formatted) {
		this.formatted = ApiUtils.getString(formatted);
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * Stored as given, with no check on sign or range.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null destination writes nothing; otherwise the order matches the Parcel constructor.
		if (dest != null) {
			dest.writeString(currency);
			dest.writeString(formatted);
			dest.writeInt(amount);
		}
	}

	public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
		@Override
		public Price createFromParcel(Parcel source) {
			return new Price(source);
		}

		@Override
		public Price[] newArray(int size) {
			return new Price[size];
		}
	};
}
