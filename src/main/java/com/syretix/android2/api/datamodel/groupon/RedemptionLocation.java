/*
 * Holds one place where a deal can be redeemed: an id, address parts, phone, country and a
 * latitude/longitude pair, and carries them through an Android Parcel. Unlike the other models
 * here, the no-argument constructor sets nothing, so string fields stay null and id, lat and lng
 * stay zero until their setters run; this is the instance Option.getMostCloseLocation returns when
 * it has no locations. getAddress and getCSZ build display text by passing stored fields to
 * ApiUtils helpers, and writeToParcel and RedemptionLocation(Parcel) must keep one field order.
 */
package com.syretix.android2.api.datamodel.groupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

public class RedemptionLocation implements Parcelable {

    private int id;
    private String neighborhood;
    private String postalCode;
    private String phoneNumber;
    private String country;
    private float lat;
    private float lng;
    private String address1;
    private String address2;
    private String state;
    private String city;

    public RedemptionLocation() {}

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNeighborhood() {
        return this.neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = ApiUtils.getString(neighborhood);
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = ApiUtils.getString(postalCode);
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = ApiUtils.getString(phoneNumber);
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = ApiUtils.getString(country);
    }

    /**
     * Read by Option.getMostCloseLocation, together with getLng, as the point to measure distance
     * to.
     */
    public float getLat() {
        return this.lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return this.lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getAddress1() {
        return this.address1;
    }

    public void setAddress1(String address1) {
        this.address1 = ApiUtils.getString(address1);
    }

    public String getAddress2() {
        return this.address2;
    }

    public void setAddress2(String address2) {
        this.address2 = ApiUtils.getString(address2);
    }

    /**
     * Passes both address lines to ApiUtils.combine; the result depends on that helper, and either
     * line may still be null if its setter was never called.
     */
    public String getAddress() {
        return ApiUtils.combine(this.address1, this.address2);
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = ApiUtils.getString(state);
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = ApiUtils.getString(city);
    }

    /**
     * Builds text from city, state and postal code, in that argument order, via ApiUtils.getCSZ.
     */
    public String getCSZ() {
        return ApiUtils.getCSZ(this.city, this.state, this.postalCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes an int, four strings, the two floats, then four strings;
        // RedemptionLocation(Parcel) reads the same sequence, so both must change together. A null
        // destination writes nothing.
        if (dest != null) {
            dest.writeInt(this.id);
            dest.writeString(this.neighborhood);
            dest.writeString(this.postalCode);
            dest.writeString(this.phoneNumber);
            dest.writeString(this.country);
            dest.writeFloat(this.lat);
            dest.writeFloat(this.lng);
            dest.writeString(this.address1);
            dest.writeString(this.address2);
            dest.writeString(this.state);
            dest.writeString(this.city);
        }
    }

    public RedemptionLocation(Parcel source) {
        this.id = source.readInt();
        this.neighborhood = source.readString();
        this.postalCode = source.readString();
        this.phoneNumber = source.readString();
        this.country = source.readString();
        // lat and lng are read between country and address1 because that is where writeToParcel
        // puts them.
        this.lat = source.readFloat();
        this.lng = source.readFloat();
        this.address1 = source.readString();
        this.address2 = source.readString();
        this.state = source.readString();
        this.city = source.readString();
    }

    public static final Parcelable.Creator<RedemptionLocation> CREATOR = new Parcelable.Creator<RedemptionLocation>() {

        @Override
        public RedemptionLocation createFromParcel(Parcel source) {
            return new RedemptionLocation(source);
        }

        @Override
        public RedemptionLocation[] newArray(int size) {
            return new RedemptionLocation[size];
        }
    };
}
