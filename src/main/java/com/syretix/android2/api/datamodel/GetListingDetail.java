/*
 * Wraps the single Listing returned for a detail request so it can travel in a Parcel as one
 * nested object.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class GetListingDetail implements Parcelable {
	public GetListingDetail() {}
	private Listing listing = new Listing();
	
	public Listing getListing() { return listing; }
	/**
	 * Null is replaced by a fresh empty Listing, so this setter never leaves the field null.
	 */
	public void setListing(Listing listing) { this.listing = listing == null ? new Listing() : listing; }
	
	@Override
	public int describeContents() { return 0; }
	
	public GetListingDetail(Parcel source) {
		// Reads the nested Listing with its own class loader, mirroring writeParcelable in
		// writeToParcel.
		listing = source.readParcelable(Listing.class.getClassLoader());
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        if(dest == null) return;
        dest.writeParcelable(listing, flags);
    }
	
	public static final Parcelable.Creator<GetListingDetail> CREATOR = new Parcelable.Creator<GetListingDetail>() {
        @Override
        public GetListingDetail[] newArray(int size) {
            return new GetListingDetail[size];
        }
        
        @Override
        public GetListingDetail createFromParcel(Parcel source) {
            return new GetListingDetail(source);
        }
    };
}
