/*
 * Named group of BpdField entries with a vertical name and an XSD name, held in a BpdProfile's
 * list and parcelable along with it. The field list is written with writeList after the two names
 * and rebuilt in the same order by the Parcel constructor. The setter replaces a null list with an
 * empty one.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

public class BpdVertical implements Parcelable
{
	private String verticalName, xsdName;
	private ArrayList<BpdField> bpdFields;

	public BpdVertical()
	{
		verticalName = "";
		xsdName = "";
		bpdFields = new ArrayList<BpdField>();
	}

	public BpdVertical(Parcel source)
	{
		// The list is created first because readList appends into it.
		bpdFields = new ArrayList<BpdField>();
		verticalName = source.readString();
		xsdName = source.readString();
		source.readList(bpdFields, BpdField.class.getClassLoader());
	}

	public String getVerticalName()
	{
		return this.verticalName;
	}

	public void setVerticalName(String verticalName)
	{
		this.verticalName = ApiUtils.getString(verticalName);
	}

	public String getXsdName()
	{
		return this.xsdName;
	}

	public void setXsdName(String xsdName)
	{
		this.xsdName = ApiUtils.getString(xsdName);
	}

	public void setBpdFields(ArrayList<BpdField> bpdFields)
	{
		// Null becomes an empty list, so addBpdField and writeToParcel do not meet null after this
		// setter.
		this.bpdFields = bpdFields == null ? new ArrayList<BpdField>() : bpdFields;
	}

	public ArrayList<BpdField> getBpdFields()
	{
		return bpdFields;
	}

	public void addBpdField(BpdField bpdField)
	{
		// Null fields are added as given, unlike BpdProfile.addBpdVertical, which skips null.
		getBpdFields().add(bpdField);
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
			dest.writeString(verticalName);
			dest.writeString(xsdName);
			// The field list goes last, matching the Parcel constructor, where the class loader
			// lets each BpdField be rebuilt.
			dest.writeList(bpdFields);
		}
	}

	public static final Parcelable.Creator<BpdVertical> CREATOR = new Parcelable.Creator<BpdVertical>()
	{

		@Override
		public BpdVertical createFromParcel(Parcel source)
		{
			return new BpdVertical(source);
		}

		@Override
		public BpdVertical[] newArray(int size)
		{
			return new BpdVertical[size];
		}
	};
}
