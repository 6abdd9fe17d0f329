/*
 * Holds the coupon data attached to a listing and moves it across Android Parcels. Setters for
 * text fields pass values through ApiUtils.getString, while the restrictions list is exposed live
 * and can be replaced or appended to. writeToParcel and the Parcel constructor must handle the
 * eight fields in the same order, since a Parcel carries no field names.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

/** This is the data model class representing coupon information */
public class Coupon implements Parcelable {
    public Coupon() {}
    
    /**
     * Rebuilds a coupon in the order writeToParcel wrote it. Field initializers run before this
     * body, so restrictions already exists when readStringList fills it.
     */
    public Coupon(Parcel source) {
        // A written flag counts as true only when its byte equals 1.
        hasCoupon = source.readByte() == 1;
        defaultRenderingHtml = source.readString();
        expiration = source.readString();
        offer = source.readString();
        source.readStringList(restrictions);
        provider = source.readString();
        url = source.readString();
        thumbnail = source.readString();
    }
    
    private boolean hasCoupon = false;
    private String defaultRenderingHtml = "";
    private String expiration = "";
    private String offer = "";
    private ArrayList<String> restrictions = new ArrayList<String>();
    private String provider = "";
    private String url = "";
    private String thumbnail = "";
    
    public boolean hasCoupon() { return hasCoupon; }
    public void setHasCoupon(boolean hasCoupon) { this.hasCoupon = hasCoupon; }
    
    public String getDefaultRenderingHtml() { return defaultRenderingHtml; }
    public void setDefaultRenderingHtml(String html) { defaultRenderingHtml = ApiUtils.getString(html); }
    
    public String getExpiration() { return expiration; }
    public void setExpiration(String expiration) { this.expiration = ApiUtils.getString(expiration); }
    
    public String getOffer() { return offer; }
    public void setOffer(String offer) { this.offer = ApiUtils.getString(offer); }
    
    public ArrayList<String> getRestrictions() { return restrictions; }
    public void setRestrictions(ArrayList<String> restrictions) {
        // A null argument empties the current list instead of storing null. Any other list is
        // stored by reference, so the caller and this coupon then share it.
        if(restrictions == null) this.restrictions.clear();
        else this.restrictions = restrictions;
    }
    /**
     * Appends to whichever list getRestrictions currently returns, including one handed in through
     * setRestrictions.
     */
    public void addRestriction(String restriction) { getRestrictions().add(restriction); }
    
    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = ApiUtils.getString(provider); }
    
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = ApiUtils.getString(url); }
    
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = ApiUtils.getString(thumbnail); }
    
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // With no destination, nothing is written.
        if(dest == null) return;
        
        ApiUtils.writeBooleanToParcel(dest, hasCoupon);
        dest.writeString(defaultRenderingHtml);
        dest.writeString(expiration);
        dest.writeString(offer);
        dest.writeStringList(restrictions);
        dest.writeString(provider);
        dest.writeString(url);
        dest.writeString(thumbnail);
    }
    
    /**
     * Android uses CREATOR to rebuild coupons; both methods delegate to the Parcel constructor or
     * a plain array.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }
        
        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
    
}
