/*
 * One named field of a BpdVertical, holding a type tag and a BpdValue, parcelable so it can pass
 * between Android components. getBpdValue turns the value into display strings according to the
 * tag. The string, boolean, optional URL and URL types give one entry each, STRINGLIST gives the
 * stored list, and any other tag gives an empty list.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

public class BpdField implements Parcelable
{
	/**
	 * Tags are compared ignoring case, so "string" matches TYPE_STRING.
	 */
	public static final String TYPE_STRING = "STRING";
	public static final String TYPE_BOOLEAN = "BOOLEAN";
	public static final String TYPE_OPTIONAL_URL = "OPTIONALURL";
	public static final String TYPE_URL = "URL";
	public static final String TYPE_STRING_LIST = "STRINGLIST";

	private String fieldName, type;
	private BpdValue bpdValue;

	public BpdField()
	{
		fieldName = "";
		type = "";
		bpdValue = new BpdValue();
	}

	public BpdField(Parcel source)
	{
		fieldName = source.readString();
		type = source.readString();
		// The class loader lets readParcelable find BpdValue's CREATOR. The value must have been
		// written with writeParcelable, as writeToParcel does.
		bpdValue = source.readParcelable(BpdValue.class.getClassLoader());
	}

	public String getFieldName()
	{
		return this.fieldName;
	}

	public void setFieldName(String fieldName)
	{
		this.fieldName = ApiUtils.getString(fieldName);
	}

	public String getType()
	{
		return this.type;
	}

	public void setType(String type)
	{
		this.type = ApiUtils.getString(type);
	}

	public void setBpdValue(BpdValue bpdValue)
	{
		// Null is replaced by an empty BpdValue, so getBpdValue does not meet null after this
		// setter.
		this.bpdValue = bpdValue == null ? new BpdValue() : bpdValue;
	}

	public ArrayList<String> getBpdValue()
	{
		ArrayList<String> valueList = new ArrayList<String>();
		if (type.equalsIgnoreCase(TYPE_STRING))
		{
			addValue(valueList, bpdValue.getStrVal());
		}
		else if (type.equalsIgnoreCase(TYPE_STRING_LIST))
		{
			// A null or empty list leaves the new empty list. A non-empty one is returned itself,
			// not copied, so callers that change the result change the stored list.
			if (bpdValue.getStrListVals() != null && bpdValue.getStrListVals().size() != 0)
			{
				valueList = bpdValue.getStrListVals();
			}
		}
		else if (type.equalsIgnoreCase(TYPE_BOOLEAN))
		{
			// The boolean type shows as "Yes" or "No" from getBooleanVal, not as the raw text.
			addValue(valueList, bpdValue.getBooleanVal());
		}
		else if (type.equalsIgnoreCase(TYPE_OPTIONAL_URL))
		{
			addValue(valueList, bpdValue.getOptionalUrlVal());
		}
		else if (type.equalsIgnoreCase(TYPE_URL))
		{
			addValue(valueList, bpdValue.getUrl());
		}
		return valueList;
	}

	private void addValue(ArrayList<String> valueList, String strVal)
	{
		valueList.add(ApiUtils.getString(strVal));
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
			dest.writeString(fieldName);
			dest.writeString(type);
			dest.writeParcelable(bpdValue, flags);
		}
	}

	public static final Parcelable.Creator<BpdField> CREATOR = new Parcelable.Creator<BpdField>()
	{

		@Override
		public BpdField createFromParcel(Parcel source)
		{
			return new BpdField(source);
		}

		@Override
		public BpdField[] newArray(int size)
		{
			return new BpdField[size];
		}
	};
}
