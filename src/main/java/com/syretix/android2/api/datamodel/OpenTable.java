/*
 * Carries three restaurant reservation strings and lets Android pass them between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

public class OpenTable implements Parcelable {
    private String   restaurantId           = "";
    private String   reservationUrl         = "";
    private String   reservationMobileUrl   = "";

    public String getRestaurantId() { return this.restaurantId; }
    public void   setRestaurantId(String restaurantId) { this.restaurantId = ApiUtils.getString(restaurantId); }

    public String getReservationUrl() { return this.reservationUrl; }
    public void   setReservationUrl(String reservationUrl) { this.reservationUrl = ApiUtils.getString(reservationUrl); }

	public String getReservationMobileUrl() { return this.reservationMobileUrl; }
	public void   setReservationMobileUrl(String reservationMobileUrl) { this.reservationMobileUrl = ApiUtils.getString(reservationMobileUrl); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With no destination the method returns without writing anything and without raising an
        // exception.
        if (null == dest) {
            return;
        }

        // Order must match the Parcel constructor: restaurantId, reservationUrl, then
        // reservationMobileUrl. A new field must be added at the same position in both methods.
        dest.writeString(restaurantId);
        dest.writeString(reservationUrl);
        dest.writeString(reservationMobileUrl);
    }

    public static final Creator<OpenTable> CREATOR = new Creator<OpenTable>() {
        @Override
        public OpenTable createFromParcel(Parcel source) {
            return new OpenTable(source);
        }

        @Override
        public OpenTable[] newArray(int size) {
            return new OpenTable[size];
        }
    };

    public OpenTable() {
    }

    /**
     * Assigns the read values straight to the fields, bypassing the ApiUtils.getString step that
     * the setters apply.
     */
    public OpenTable(Parcel source) {
        restaurantId = source.readString();
        reservationUrl = source.readString();
		reservationMobileUrl = source.readString();
	}
}
