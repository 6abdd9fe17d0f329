/*
 * Holds a listing's website list and sends it through a Parcel as a single list. It reads the list
 * back into the field's own pre-made list.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Contact data of a listing: its websites. */
public class ContactInfo implements Parcelable {
    private ArrayList<Website> websites = new ArrayList<Website>();

    public ContactInfo() {}

    public ContactInfo(Parcel source) {
        // readList appends into the empty list made at field setup, using Website's class loader
        // to rebuild each element.
        source.readList(websites, Website.class.getClassLoader());
    }

    /**
     * Returns the live list, so changes the caller makes change this object.
     */
    public ArrayList<Website> getWebsites() { return websites; }
    /**
     * Null clears the current list in place, which also empties any list a caller got from
     * getWebsites. A non-null list is adopted by reference, not copied.
     */
    public void setWebsites(ArrayList<Website> websites) {
        if(websites == null) this.websites.clear();
        else this.websites = websites;
    }
    /** A null website is ignored. */
    public void addWebsite(Website website) { if(website != null) websites.add(website); }

    /** Never null: an empty Website, not in the list, when there is none. */
    public Website getFirstWebsite() { return websites.size() > 0 ? websites.get(0) : new Website(); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(dest == null) return;
        // Written as a single list; the Parcel constructor reads it back with readList.
        dest.writeList(websites);
    }

    public static final Parcelable.Creator<ContactInfo> CREATOR = new Parcelable.Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel source) { return new ContactInfo(source); }

        @Override
        public ContactInfo[] newArray(int size) { return new ContactInfo[size]; }
    };
}
