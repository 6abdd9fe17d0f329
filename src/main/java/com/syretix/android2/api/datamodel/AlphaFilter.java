/*
 * Holds a parameter name, a parameter value and a title, carried between Android components as a
 * Parcelable. The setters pass values through ApiUtils.getString, and the no-arg constructor
 * starts all three as empty strings.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

public class AlphaFilter implements Parcelable
{
	private String parameterName, parameterValue, title;

	public AlphaFilter()
	{
		parameterName = "";
		parameterValue = "";
		title = "";
	}

	public AlphaFilter(Parcel source)
	{
		// Read order must match writeToParcel: name, value, then title. Swapping any two silently
		// swaps their contents.
		parameterName = source.readString();
		parameterValue = source.readString();
		title = source.readString();
	}

	public String getParameterName()
	{
		return this.parameterName;
	}

	public void setParameterName(String parameterName)
	{
		this.parameterName = ApiUtils.getString(parameterName);
	}

	public String getParameterValue()
	{
		return this.parameterValue;
	}

	public void setParameterValue(String parameterValue)
	{
		this.parameterValue = ApiUtils.getString(parameterValue);
	}

	public String getTitle()
	{
		return this.title;
	}

	public void setTitle(String title)
	{
		this.title = ApiUtils.getString(title);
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
			dest.writeString(parameterName);
			dest.writeString(parameterValue);
			dest.writeString(title);
		}
	}

	/**
	 * Android finds this static CREATOR field by name to rebuild an AlphaFilter from a Parcel.
	 */
	public static final Parcelable.Creator<AlphaFilter> CREATOR = new Parcelable.Creator<AlphaFilter>()
	{

		@Override
		public AlphaFilter createFromParcel(Parcel source)
		{
			return new AlphaFilter(source);
		}

		@Override
		public AlphaFilter[] newArray(int size)
		{
			return new AlphaFilter[size];
		}
	};
}
