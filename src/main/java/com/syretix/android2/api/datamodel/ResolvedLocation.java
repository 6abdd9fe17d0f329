/*
 * Stores a resolved place as a float latitude and longitude plus name, city and state strings, and
 * is Parcelable. Coordinates can be set directly as floats or as ints that the setter divides
 * down. writeToParcel and the Parcel constructor move the five fields in one matching order.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

public class ResolvedLocation implements Parcelable {
	private float   lat  = 0.0f;
	private float   lon  = 0.0f;
	private String  name = "";
	private String  city = "";
	private String  state = "";

	// The int setters take coordinates scaled by 10000.
	public float  getLat() { return this.lat; }
	/**
	 * Example: setLat(407128) stores 40.7128f. The overload is chosen by the argument's static
	 * type, so setLat(40) takes this int path and stores 0.004f, while setLat(40f) stores 40.0f.
	 * The same holds for setLon.
	 */
	public void   setLat(int lat) { this.lat = (float)lat / 10000.0f; }
    public void   setLat(float lat) { this.lat = lat; }
	public float  getLon() { return this.lon; }
	public void   setLon(int lon) { this.lon = (float)lon / 10000.0f; }
	public void   setLon(float lon) { this.lon = lon; }
	public String getName() { return this.name; }
	public void   setName(String name) { this.name = ApiUtils.getString(name); }
    public String getCity() { return this.city; }
    public void   setCity(String city) { this.city = ApiUtils.getString(city); }
    public String getState() { return this.state; }
    public void   setState(String state) { this.state = ApiUtils.getString(state); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (null == dest) {
            return;
        }

        dest.writeFloat(lat);
        dest.writeFloat(lon);
        dest.writeString(name);
		dest.writeString(city);
		dest.writeString(state);
    }

    public static final Creator<ResolvedLocation> CREATOR = new Creator<ResolvedLocation>() {
        @Override
        public ResolvedLocation createFromParcel(Parcel source) {
            return new ResolvedLocation(source);
        }

        @Override
        public ResolvedLocation[] newArray(int size) {
            return new ResolvedLocation[size];
        }
    };

	public ResolvedLocation() {
	}

    /**
     * Reads the two floats first and then the three strings, mirroring writeToParcel. The strings
     * skip the setters' ApiUtils.getString step.
     */
    public ResolvedLocation(Parcel source) {
        lat = source.readFloat();
        lon = source.readFloat();
        name = source.readString();
		city = source.readString();
		state = source.readString();
	}
}
