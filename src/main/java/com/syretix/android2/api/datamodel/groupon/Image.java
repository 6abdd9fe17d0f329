/*
 * Holds nine named variants of one image as strings, from thumb to medium, and carries them
 * between Android components as a Parcelable. The Parcel constructor, reached through CREATOR,
 * reads the strings in the same order writeToParcel writes them, thumb first and medium last, so
 * both sequences must change together.
 */
package com.syretix.android2.api.datamodel.groupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

public class Image implements Parcelable {
	
	/**
	 * Every variant starts as an empty string, so a fresh Image returns empty text, not null, from
	 * its getters.
	 */
	private String thumb = "";
	private String grid6 = "";
	private String grid15 = "";
	private String profile = "";
	private String sidebar = "";
	private String big = "";
	private String square = "";
	private String grid4 = "";
	private String medium = "";

	public Image() {
		super();
	}

	/**
	 * This order defines the parcel format shared with writeToParcel; inserting a field in only
	 * one of the two shifts every later string into the wrong field.
	 */
	public Image(Parcel source) {
		thumb = source.readString();
		grid6 = source.readString();
		grid15 = source.readString();
		profile = source.readString();
		sidebar = source.readString();
		big = source.readString();
		square = source.readString();
		grid4 = source.readString();
		medium = source.readString();
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = ApiUtils.getString(thumb);
	}

	public String getGrid6() {
		return grid6;
	}

	public void setGrid6(String grid6) {
		this.grid6 = ApiUtils.getString(grid6);
	}

	public String getGrid15() {
		return grid15;
	}

	public void setGrid15(String grid15) {
		this.grid15 = ApiUtils.getString(grid15);
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = ApiUtils.getString(profile);
	}

	public String getSidebar() {
		return sidebar;
	}

	public void setSidebar(String sidebar) {
		this.sidebar = ApiUtils.getString(sidebar);
	}

	public String getBig() {
		return big;
	}

	public void setBig(String big) {
		this.big = ApiUtils.getString(big);
	}

	public String getSquare() {
		return square;
	}

	public void setSquare(String square) {
		this.square = ApiUtils.getString(square);
	}

	public String getGrid4() {
		return grid4;
	}

	public void setGrid4(String grid4) {
		this.grid4 = ApiUtils.getString(grid4);
	}

	public String getMedium() {
		return medium;
	}

	public void setMedium(String medium) {
		this.medium = ApiUtils.getString(medium);
	}

	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {

		@Override
		public Image createFromParcel(Parcel source) {
			return new Image(source);
		}

		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null destination writes nothing and the method returns silently.
		if(dest != null) {
			dest.writeString(thumb);
			dest.writeString(grid6);
			dest.writeString(grid15);
			dest.writeString(profile);
			dest.writeString(sidebar);
			dest.writeString(big);
			dest.writeString(square);
			dest.writeString(grid4);
			dest.writeString(medium);
		}
	}
}
