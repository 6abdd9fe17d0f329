/*
 * Keeps one text string per weekday, from Sunday to Saturday, and passes all seven through a
 * Parcel. Setters pass the text through ApiUtils.getString; getters return the stored text without
 * parsing it.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

/** Opening hours per weekday, as the text the server sends (e.g. "9-12 13-17"). */
public class Hours implements Parcelable {
    /**
     * Every day starts as an empty string, so a day the server never set reads as "" rather than
     * null.
     */
    private String sunday = "";
    private String monday = "";
    private String tuesday = "";
    private String wednesday = "";
    private String thursday = "";
    private String friday = "";
    private String saturday = "";

    public Hours() {}

    /**
     * Reads the days from Sunday to Saturday. This order must match writeToParcel, because all
     * seven fields are strings and a mismatch would shift days without any error: swapping two
     * lines would show Monday's hours under Sunday.
     */
    public Hours(Parcel source) {
        sunday = source.readString();
        monday = source.readString();
        tuesday = source.readString();
        wednesday = source.readString();
        thursday = source.readString();
        friday = source.readString();
        saturday = source.readString();
    }

    /**
     * Each getter returns the stored text for that day, without parsing or validating it.
     */
    public String getSunday() { return sunday; }
    /**
     * Each setter passes its value through ApiUtils.getString before storing it.
     */
    public void setSunday(String sunday) { this.sunday = ApiUtils.getString(sunday); }
    public String getMonday() { return monday; }
    public void setMonday(String monday) { this.monday = ApiUtils.getString(monday); }
    public String getTuesday() { return tuesday; }
    public void setTuesday(String tuesday) { this.tuesday = ApiUtils.getString(tuesday); }
    public String getWednesday() { return wednesday; }
    public void setWednesday(String wednesday) { this.wednesday = ApiUtils.getString(wednesday); }
    public String getThursday() { return thursday; }
    public void setThursday(String thursday) { this.thursday = ApiUtils.getString(thursday); }
    public String getFriday() { return friday; }
    public void setFriday(String friday) { this.friday = ApiUtils.getString(friday); }
    public String getSaturday() { return saturday; }
    public void setSaturday(String saturday) { this.saturday = ApiUtils.getString(saturday); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing and does not fail.
        if(dest == null) return;
        // Same Sunday-first order as the Parcel constructor.
        dest.writeString(sunday);
        dest.writeString(monday);
        dest.writeString(tuesday);
        dest.writeString(wednesday);
        dest.writeString(thursday);
        dest.writeString(friday);
        dest.writeString(saturday);
    }

    /**
     * Lets Parcel rebuild Hours objects and arrays of them through the Parcel constructor.
     */
    public static final Parcelable.Creator<Hours> CREATOR = new Parcelable.Creator<Hours>() {
        @Override
        public Hours createFromParcel(Parcel source) { return new Hours(source); }

        @Override
        public Hours[] newArray(int size) { return new Hours[size]; }
    };
}
