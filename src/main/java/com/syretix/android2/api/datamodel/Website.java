/*
 * Holds a link's target URL and a display form of it, and is Parcelable. Only the display setter
 * changes its input beyond calling ApiUtils.getString.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

public class Website implements Parcelable {
    private String url        = "";
    private String displayUrl = "";

    public String getUrl() { return this.url; }
    public void   setUrl(String url) { this.url = ApiUtils.getString(url); }

    public String getDisplayUrl() { return this.displayUrl; }
    // Strips a leading "http://" from the display URL.
    public void   setDisplayUrl(String displayUrl) {
        // substring(7) drops exactly the seven characters of the prefix. The match is
        // case-sensitive, so input starting with upper-case HTTP or with https keeps its prefix.
        // The isEmpty test runs first, so startsWith is skipped for any input it flags.
        this.displayUrl = ApiUtils.getString((ApiUtils.isEmpty(displayUrl) || (false == displayUrl.startsWith("http://")) ? displayUrl : displayUrl.substring(7, displayUrl.length())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (null == dest) {
            return;
        }

        dest.writeString(url);
        dest.writeString(displayUrl);
    }

    public static final Creator<Website> CREATOR = new Creator<Website>() {
        @Override
        public Website createFromParcel(Parcel source) {
            return new Website(source);
        }

        @Override
        public Website[] newArray(int size) {
            return new Website[size];
        }
    };

    public Website() {
    }

    public Website(Parcel source) {
        url = source.readString();
        displayUrl = source.readString();
    }
}
