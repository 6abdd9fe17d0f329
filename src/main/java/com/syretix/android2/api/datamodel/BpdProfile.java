/*
 * Profile with an id, an active flag, a list of string ids and a list of BpdVertical entries,
 * parcelable so it can pass between Android components. The list setters replace null with an
 * empty list. The getters return the stored lists themselves, so the add methods and any callers
 * change them directly.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

public class BpdProfile implements Parcelable
{
	private String bpdProfileId;
	private boolean active;
	private ArrayList<String> balIds;
	private ArrayList<BpdVertical> bpdVerticals;

	public BpdProfile()
	{
		bpdProfileId = "";
		active = false;
		balIds = new ArrayList<String>();
		bpdVerticals = new ArrayList<BpdVertical>();
	}

	public BpdProfile(Parcel source)
	{
		// The lists are created first because readList appends into an existing list.
		balIds = new ArrayList<String>();
		bpdVerticals = new ArrayList<BpdVertical>();
		bpdProfileId = source.readString();
		// A byte of 1 means true. This must agree with how ApiUtils.writeBooleanToParcel writes
		// the flag in writeToParcel.
		active = source.readByte() == 1;
		source.readList(balIds, String.class.getClassLoader());
		source.readList(bpdVerticals, BpdVertical.class.getClassLoader());
	}

	public String getBpdProfileId()
	{
		return this.bpdProfileId;
	}

	public void setBpdProfileId(String bpdProfileId)
	{
		this.bpdProfileId = ApiUtils.getString(bpdProfileId);
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public ArrayList<BpdVertical> getBpdVerticals()
	{
		return bpdVerticals;
	}

	public void setBpdVerticals(ArrayList<BpdVertical> bpdVerticals)
	{
		this.bpdVerticals = bpdVerticals == null ? new ArrayList<BpdVertical>() : bpdVerticals;
	}

	public void addBpdVertical(BpdVertical bpdVertical)
	{
		// Null verticals are skipped, while addBalIds adds a null id as given.
		if (bpdVertical != null)
		{
			getBpdVerticals().add(bpdVertical);
		}
	}

	public void setBalIds(ArrayList<String> balIds)
	{
		this.balIds = balIds == null ? new ArrayList<String>() : balIds;
	}

	public ArrayList<String> getBalIds()
	{
		return balIds;
	}

	public void addBalIds(String balId)
	{
		getBalIds().add(balId);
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
			dest.writeString(bpdProfileId);
			ApiUtils.writeBooleanToParcel(dest, active);
			// The two lists go last, in the same order the Parcel constructor reads them back.
			dest.writeList(balIds);
			dest.writeList(bpdVerticals);
		}
	}

	public static final Parcelable.Creator<BpdProfile> CREATOR = new Parcelable.Creator<BpdProfile>()
	{

		@Override
		public BpdProfile createFromParcel(Parcel source)
		{
			return new BpdProfile(source);
		}

		@Override
		public BpdProfile[] newArray(int size)
		{
			return new BpdProfile[size];
		}
	};
}
