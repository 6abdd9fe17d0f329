/*
 * Value of a BpdField kept in several typed slots: a string, a boolean as text, an optional URL, a
 * URL and a string list. The field's type tag decides which slot is read. It is parcelable so it
 * travels with its field, and the Parcel constructor reads the four strings and then the list in
 * the order writeToParcel writes them.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

public class BpdValue implements Parcelable
{
	public static final String BPD_TRUE = "true";
	public static final String BPD_YES = "Yes";
	public static final String BPD_NO = "No";

	private String strVal, booleanVal, optionalUrlVal, url;
	private ArrayList<String> strListVals;

	public BpdValue()
	{
		strVal = "";
		booleanVal = "";
		optionalUrlVal = "";
		url = "";
		strListVals = new ArrayList<String>();
	}

	public BpdValue(Parcel source)
	{
		// The list is created first because readList appends into it.
		strListVals = new ArrayList<String>();
		strVal = source.readString();
		booleanVal = source.readString();
		optionalUrlVal = source.readString();
		url = source.readString();
		source.readList(strListVals, String.class.getClassLoader());
	}

	public String getStrVal()
	{
		return this.strVal;
	}

	public void setStrVal(String strVal)
	{
		this.strVal = ApiUtils.getString(strVal);
	}

	public ArrayList<String> getStrListVals()
	{
		return strListVals;
	}

	public void setStrListVals(ArrayList<String> strListVals)
	{
		// Null becomes an empty list, so getStrListVals and addStrListVal do not meet null after
		// this setter.
		this.strListVals = strListVals == null ? new ArrayList<String>() : strListVals;
	}

	public void addStrListVal(String val)
	{
		// Adds to the stored list directly, since getStrListVals returns it without copying.
		getStrListVals().add(val);
	}

	public String getBooleanVal()
	{
		String disVal;
		// Only "true" in any case displays as "Yes": "TRUE" gives "Yes". Anything else, including
		// "false" and the empty default, gives "No".
		if (booleanVal.equalsIgnoreCase(BPD_TRUE))
		{
			disVal = BPD_YES;
		}
		else
		{
			disVal = BPD_NO;
		}
		return disVal;
	}

	public void setBooleanVal(String booleanVal)
	{
		this.booleanVal = ApiUtils.getString(booleanVal);
	}

	public String getOptionalUrlVal()
	{
		return this.optionalUrlVal;
	}

	public void setOptionalUrlVal(String optionalUrlVal)
	{
		this.optionalUrlVal = ApiUtils.getString(optionalUrlVal);
	}

	public String getUrl()
	{
		return this.url;
	}

	public void setUrl(String url)
	{
		this.url = ApiUtils.getString(url);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		if (dest != null)
		{
			dest.writeString(strVal);
			dest.writeString(booleanVal);
			dest.writeString(optionalUrlVal);
			dest.writeString(url);
			dest.writeList(strListVals);
		}
	}

	public static final Parcelable.Creator<BpdValue> CREATOR = new Parcelable.Creator<BpdValue>()
	{

		@Override
		public BpdValue createFromParcel(Parcel source)
		{
			return new BpdValue(source);
		}

		@Override
		public BpdValue[] newArray(int size)
		{
			return new BpdValue[size];
		}
	};
}
