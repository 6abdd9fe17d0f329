/*
 * Models one fuel station: its address parts, phone, coordinates, distance, logo, a Routes value
 * and an id string, plus a price and a date value for each of four fuel grades. The FuelType enum
 * lets callers pick a grade, and getPrice and getTime map it onto the matching pair of fields.
 * setDirection never stores null, swapping in an empty Routes instead. The object travels as a
 * Parcelable, with the Parcel constructor reading fields in the same order writeToParcel writes
 * them.
 */
package com.syretix.android2.api.datamodel.gasbuddy;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.model.Routes;

public class GasInfo implements Parcelable {
	public enum FuelType {
		Regular, Midgrade, Premium, Diesel;
		/**
		 * Gives the lowercase grade name instead of the constant name, e.g. Premium becomes
		 * "premium".
		 */
		public String toString() {
			return this == Regular ? "regular" : this == Midgrade ? "midgrade" : this == Premium ? "premium" : this == Diesel ? "diesel" : "";
		}
	}

	/**
	 * Stays -1 until setIdx assigns a value; the parcel round trip keeps whatever was set.
	 */
	private int idx = -1;
	private String address = "";
	private String city = "";
	private String country = "";
	/**
	 * Each grade keeps a long date value next to its float price; getTime and getPrice select one
	 * pair by FuelType.
	 */
	private long diesDate = 0l;
	private float diesPrice = 0.0f;
	private long midDate = 0l;
	private float midPrice = 0.0f;
	private long premDate = 0l;
	private float premPrice = 0.0f;
	private long regDate = 0l;
	private float regPrice = 0.0f;
	private String phone = "";
	private String state = "";
	private String stationName = "";
	private String zip = "";
	private float latitude = 0.0f;
	private float longitute = 0.0f;
	private String logo = "";
	private float distance = 0.0f;
	/**
	 * Begins as an empty Routes rather than null, so getDirection on a fresh object returns a
	 * usable value.
	 */
	private Routes direction = new Routes();
	private String hashId = "";

	public GasInfo() {
		super();
	}

	public GasInfo(Parcel source) {
		idx = source.readInt();
		address = source.readString();
		city = source.readString();
		country = source.readString();
		diesDate = source.readLong();
		diesPrice = source.readFloat();
		midDate = source.readLong();
		midPrice = source.readFloat();
		premDate = source.readLong();
		premPrice = source.readFloat();
		regDate = source.readLong();
		regPrice = source.readFloat();
		phone = source.readString();
		state = source.readString();
		stationName = source.readString();
		zip = source.readString();
		latitude = source.readFloat();
		longitute = source.readFloat();
		logo = source.readString();
		distance = source.readFloat();
		// Routes is read with its own class loader; writeToParcel writes it after distance and
		// before hashId, so the read must sit in that same position.
		direction = source.readParcelable(Routes.class.getClassLoader());
		hashId = source.readString();
	}


	public String getHashId() {
		return hashId;
	}

	public void setHashId(String hashId) {
		this.hashId = ApiUtils.getString(hashId);
	}

	public Routes getDirection() {
		return direction;
	}

	public void setDirection(Routes direction) {
		// Null is replaced by a new empty Routes so getDirection never returns null after this
		// call.
		this.direction = direction == null ? new Routes() : direction;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = ApiUtils.getString(address);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = ApiUtils.getString(city);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = ApiUtils.getString(country);
	}

	public long getDiesDate() {
		return diesDate;
	}

	public void setDiesDate(long diesDate) {
		this.diesDate = diesDate;
	}

	public float getDiesPrice() {
		return diesPrice;
	}

	public void setDiesPrice(float diesPrice) {
		this.diesPrice = diesPrice;
	}

	public long getMidDate() {
		return midDate;
	}

	public void setMidDate(long midDate) {
		this.midDate = midDate;
	}

	public float getMidPrice() {
		return midPrice;
	}

	public void setMidPrice(float midPrice) {
		this.midPrice = midPrice;
	}

	public long getPremDate() {
		return premDate;
	}

	public void setPremDate(long premDate) {
		this.premDate = premDate;
	}

	public float getPremPrice() {
		return premPrice;
	}

	public void setPremPrice(float premPrice) {
		this.premPrice = premPrice;
	}

	public long getRegDate() {
		return regDate;
	}

	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}

	public float getRegPrice() {
		return regPrice;
	}

	public void setRegPrice(float regPrice) {
		this.regPrice = regPrice;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = ApiUtils.getString(phone);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = ApiUtils.getString(state);
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = ApiUtils.getString(stationName);
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = ApiUtils.getString(zip);
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitute() {
		return longitute;
	}

	public void setLongitute(float longitute) {
		this.longitute = longitute;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = ApiUtils.getString(logo);
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * Returns the price stored for the given grade, e.g. getPrice(Diesel) returns diesPrice; every
	 * enum constant has a case, so the 0.0 start value only comes back if a case is removed. A
	 * null fuelType throws NullPointerException from the switch.
	 */
	public float getPrice(FuelType fuelType) {
		float price = 0.0f;

		switch(fuelType) {
			case Regular: price = regPrice; break;
			case Midgrade: price = midPrice; break;
			case Premium: price = premPrice; break;
			case Diesel: price = diesPrice; break;
		}

		return price;
	}

	/**
	 * Same mapping as getPrice but over the long date fields, e.g. getTime(Regular) returns
	 * regDate; a null argument throws here as well.
	 */
	public long getTime(FuelType fuelType) {
		long time = 0l;

		switch(fuelType) {
			case Regular: time = regDate; break;
			case Midgrade: time = midDate; break;
			case Premium: time = premDate; break;
			case Diesel: time = diesDate; break;
		}

		return time;
	}

	/**
	 * Builds the combined city, state and zip text through ApiUtils.getCSZ from the current field
	 * values.
	 */
	public String getCSZ() {
		return ApiUtils.getCSZ(city, state, zip);
	}

	public static final Parcelable.Creator<GasInfo> CREATOR = new Parcelable.Creator<GasInfo>() {

		@Override
		public GasInfo createFromParcel(Parcel source) {
			return new GasInfo(source);
		}

		@Override
		public GasInfo[] newArray(int size) {
			return new GasInfo[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes nothing for a null destination; the field order below is the format the Parcel
		// constructor reads, so any added field must go in the same position in both.
		if(dest != null) {
			dest.writeInt(idx);
			dest.writeString(address);
			dest.writeString(city);
			dest.writeString(country);
			dest.writeLong(diesDate);
			dest.writeFloat(diesPrice);
			dest.writeLong(midDate);
			dest.writeFloat(midPrice);
			dest.writeLong(premDate);
			dest.writeFloat(premPrice);
			dest.writeLong(regDate);
			dest.writeFloat(regPrice);
			dest.writeString(phone);
			dest.writeString(state);
			dest.writeString(stationName);
			dest.writeString(zip);
			dest.writeFloat(latitude);
			dest.writeFloat(longitute);
			dest.writeString(logo);
			dest.writeFloat(distance);
			dest.writeParcelable(direction, flags);
			dest.writeString(hashId);
		}
	}
}
