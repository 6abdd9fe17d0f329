/*
 * Holds a page of Listing results together with a separate total count, and is Parcelable. The
 * total is set independently of the list, so it need not equal the number of listings held. clear
 * is the only method here that resets both.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchListings implements Parcelable {
    private ArrayList<Listing> listings = new ArrayList<>();
    private int total = 0;

    public void               clear() { listings.clear(); total = 0; }
    public ArrayList<Listing> getListings() { return this.listings; }
    public void               setListings(ArrayList<Listing> listings) {
        // Null empties the list in place but leaves total untouched. A non-null list is stored by
        // reference.
        if (null == listings) {
            this.listings.clear();
            return;
        }
        this.listings = listings;
    }
    public void addListing(Listing listing) {
        getListings().add(listing);
    }

    public void setTotalListings(int total) { this.total = total; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (null == dest) {
            return;
        }

        dest.writeList(listings);
        dest.writeInt(total);
    }

    public static final Creator<SearchListings> CREATOR = new Creator<SearchListings>() {
        @Override
        public SearchListings createFromParcel(Parcel source) {
            return new SearchListings(source);
        }

        @Override
        public SearchListings[] newArray(int size) {
            return new SearchListings[size];
        }
    };

    public SearchListings() {
    }

    public SearchListings(Parcel source) {
        // Fills the empty list from the field initialiser, using Listing's class loader to rebuild
        // the elements, then reads total, matching writeToParcel's order.
        source.readList(listings, Listing.class.getClassLoader());
        total = source.readInt();
    }
}
