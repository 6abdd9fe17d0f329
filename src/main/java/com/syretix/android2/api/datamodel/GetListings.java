/*
 * Holds the result of a listings search: an error text, refinements, banner, in-area and ads
 * listing groups, the search type, a total count, a detail code and the resolved location. Setters
 * for the nested objects swap null for a new empty instance. The error and detail-code setters
 * pass values through ApiUtils.getString. writeToParcel and the Parcel constructor walk the same
 * nine fields in the same order, nesting each object with writeParcelable and readParcelable.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

public class GetListings implements Parcelable {
    public GetListings() {}
    
    private String error = "";
    private Refinements refinements = new Refinements();
    private BannerListings banner = new BannerListings();
    private InAreaListings inarea = new InAreaListings();
    private AdsListings adsListings = new AdsListings();
    private String searchtype = "";
    private String detailcode = "";
    private ResolvedLocation location = new ResolvedLocation();
    
    public String getErrorInformation() { return error; }
    public void setErrorInformation(String error) { this.error = ApiUtils.getString(error); }
    
    public Refinements getRefinements() { return refinements; }
    /**
     * A null argument becomes an empty Refinements, so getRefinements does not return null after
     * this call.
     */
    public void setRefinements(Refinements refinements) {
        this.refinements = (refinements == null ? new Refinements() : refinements);
    }
    
    public BannerListings getBannerListings() { return banner; }
    public void setBannerListings(BannerListings banner) { this.banner = (banner == null ? new BannerListings() : banner); }
    
    public InAreaListings getInAreaListings() { return inarea; }
    public void setInAreaListings(InAreaListings inarea) { this.inarea = (inarea == null ? new InAreaListings() : inarea); }
    
    public AdsListings getAdsListings() { return adsListings; }
    public void setAdsListings(AdsListings adsListings) { this.adsListings = (adsListings == null ? new AdsListings() : adsListings); }
    
    /**
     * Plain count that defaults to 0; in the Parcel it sits between searchtype and detailcode.
     */
    private int totalListings;
    public int getTotalListings() { return totalListings; }
    public void setTotalListings(int totalListings) { this.totalListings = totalListings; }
    
    public String getSearchType() { return searchtype; }
    /**
     * Unlike the other string setters, the value is stored as given without ApiUtils.getString.
     */
    public void setSearchType(String searchtype) { this.searchtype = searchtype; }
    
    public String getDetailCode() { return detailcode; }
    public void setDetailCode(String detailcode) { this.detailcode = ApiUtils.getString(detailcode); }
    
    public ResolvedLocation getResolvedLocation() { return location; }
    public void setResolvedLocation(ResolvedLocation location) { this.location = (location == null ? new ResolvedLocation() : location); }
    
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Nothing is written when dest is null.
        if(dest == null) return;
        
        dest.writeString(error);
        dest.writeParcelable(refinements, flags);
        dest.writeParcelable(banner, flags);
        dest.writeParcelable(inarea, flags);
        dest.writeParcelable(adsListings, flags);
        dest.writeString(searchtype);
        // totalListings sits between the two strings here. The constructor must read it at the
        // same position, or every later field shifts.
        dest.writeInt(totalListings);
        dest.writeString(detailcode);
        dest.writeParcelable(location, flags);
    }
    
    /**
     * Each nested object is read with its own class's loader, and the order matches writeToParcel
     * field for field.
     */
    public GetListings(Parcel source) {
        error = source.readString();
        refinements = source.readParcelable(Refinements.class.getClassLoader());
        banner = source.readParcelable(BannerListings.class.getClassLoader());
        inarea = source.readParcelable(InAreaListings.class.getClassLoader());
        adsListings = source.readParcelable(AdsListings.class.getClassLoader());
        searchtype = source.readString();
        totalListings = source.readInt();
        detailcode = source.readString();
        location = source.readParcelable(ResolvedLocation.class.getClassLoader());
    }
    
    /**
     * Android uses CREATOR to rebuild GetListings instances and arrays of them from Parcels.
     */
    public static final Parcelable.Creator<GetListings> CREATOR = new Parcelable.Creator<GetListings>() {

        @Override
        public GetListings createFromParcel(Parcel source) {
            return new GetListings(source);
        }

        @Override
        public GetListings[] newArray(int size) {
            return new GetListings[size];
        }
    };
}
