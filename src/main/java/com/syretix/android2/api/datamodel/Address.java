/*
 * Street address with phone, review opt-out flag, coordinates and distance, passed between Android
 * components as a Parcelable. The no-arg constructor starts every string empty and every number at
 * zero, and the string setters pass input through ApiUtils.getString. Combined forms, such as the
 * street lines joined with city, state and zip, are built on demand through ApiUtils. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, so the two change
 * together.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

public class Address implements Parcelable
{
	private String address1, address2, city, phone, state, zip;
	private Boolean bReviewOptOutFlag;
	private float lat, lon, distance;

	public Address()
	{
		address1 = "";
		address2 = "";
		city = "";
		phone = "";
		bReviewOptOutFlag = false;
		state = "";
		zip = "";
		lat = 0;
		lon = 0;
		distance = 0f;
	}

	public Address(Parcel source)
	{
		// Order must match writeToParcel exactly: four strings, the flag, two strings, then three
		// floats. Any shift makes every later field read the wrong data.
		address1 = source.readString();
		address2 = source.readString();
		city = source.readString();
		phone = source.readString();
		// The flag uses the ApiUtils helper paired with writeBooleanToParcel, so both must keep
		// the same format.
		bReviewOptOutFlag = ApiUtils.readBooleanFromParcel(source);
		state = source.readString();
		zip = source.readString();
		lat = source.readFloat();
		lon = source.readFloat();
		distance = source.readFloat();
	}

	public String getAddress1()
	{
		return this.address1;
	}

	public void setAddress1(String address)
	{
		this.address1 = ApiUtils.getString(address);
	}

	public String getAddress2()
	{
		return this.address2;
	}

	public void setAddress2(String address)
	{
		this.address2 = ApiUtils.getString(address);
	}

	public String getAddress()
	{
		return ApiUtils.combine(address1, address2);
	}

	public String getCity()
	{
		return this.city;
	}

	public void setCity(String city)
	{
		this.city = ApiUtils.getString(city);
	}

	public String getPhone()
	{
		return this.phone;
	}

	public void setPhone(String phone)
	{
		this.phone = ApiUtils.getString(phone);
	}

	public Boolean getReviewOptOutFlag()
	{
		return this.bReviewOptOutFlag;
	}

	/**
	 * Unlike the string setters, this one stores null as given.
	 */
	public void setReviewOptOutFlag(Boolean bFlag)
	{
		this.bReviewOptOutFlag = bFlag;
	}

	public String getState()
	{
		return this.state;
	}

	public void setState(String state)
	{
		this.state = ApiUtils.getString(state);
	}

	public String getZip()
	{
		return this.zip;
	}

	public void setZip(String zip)
	{
		this.zip = ApiUtils.getString(zip);
	}

	public float getLat()
	{
		return this.lat;
	}

	/**
	 * Accepts two forms. A value with a decimal point is taken as degrees, so "40.7123" stays
	 * 40.7123. A value without one is degrees times 10,000, so "407123" also gives 40.7123. Input
	 * that ApiUtils.isNumeric rejects sets 0.
	 */
	public void setLat(String latE4)
	{
		if (ApiUtils.isNumeric(latE4))
		{
			if (latE4.indexOf(".") > -1)
			{
				this.lat = Float.parseFloat(latE4);
			}
			else
			{
				// The 10000.0f divisor makes this float division; integer division would drop the
				// fraction.
				this.lat = Integer.parseInt(latE4) / 10000.0f;
			}
		}
		else
		{
			this.lat = 0f;
		}
	}

	/**
	 * Stores degrees directly with no scaling.
	 */
	public void setLat(float lat)
	{
		this.lat = lat;
	}

	public float getLon()
	{
		return this.lon;
	}

	/**
	 * Same rule as setLat: "1225000" gives 122.5, "122.5" is used as is, and non-numeric input
	 * gives 0.
	 */
	public void setLon(String lonE4)
	{
		if (ApiUtils.isNumeric(lonE4))
		{
			if (lonE4.indexOf(".") > -1)
			{
				this.lon = Float.parseFloat(lonE4);
			}
			else
			{
				this.lon = Integer.parseInt(lonE4) / 10000.0f;
			}
		}
		else
		{
			this.lon = 0f;
		}
	}

	public void setLon(float lon)
	{
		this.lon = lon;
	}

	public String getCSZ()
	{
		return ApiUtils.getCSZ(city, state, zip);
	}

	public String getAddressAndCity()
	{
		return ApiUtils.combine(getAddress(), city);
	}

	public String getAddressAndCSZ()
	{
		return ApiUtils.combine(getAddress(), getCSZ());
	}

	public float getDistance()
	{
		return distance;
	}

	public void setDistance(float distance)
	{
		this.distance = distance;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// A null destination writes nothing.
		if (dest != null)
		{
			dest.writeString(address1);
			dest.writeString(address2);
			dest.writeString(city);
			dest.writeString(phone);
			ApiUtils.writeBooleanToParcel(dest, bReviewOptOutFlag);
			dest.writeString(state);
			dest.writeString(zip);
			dest.writeFloat(lat);
			dest.writeFloat(lon);
			dest.writeFloat(distance);
		}
	}

	/**
	 * Android looks up this static CREATOR field to rebuild an Address from a Parcel. newArray
	 * supplies typed arrays when arrays are parcelled.
	 */
	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>()
	{

		@Override
		public Address createFromParcel(Parcel source)
		{
			return new Address(source);
		}

		@Override
		public Address[] newArray(int size)
		{
			return new Address[size];
		}
	};
}
