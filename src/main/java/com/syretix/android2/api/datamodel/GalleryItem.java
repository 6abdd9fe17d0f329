/*
 * Carries one gallery image with its identifying strings and two flags recording whether a
 * favourite or a report was sent for it, and passes it through Android Parcels. The Parcel
 * constructor reads the four strings and then the two flags in the order writeToParcel writes
 * them. It uses ApiUtils helpers for the booleans on both sides so the encodings match.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

/** This class represents a gallery image item */
public class GalleryItem implements Parcelable {
    private String sUrl = "";
    private String sId = "";
    private String sProvider = "";
    private String sUser = "";
    /**
     * Both flags start false and change only through their setters or the Parcel constructor.
     */
    private boolean hasSendFav = false;
    private boolean hasSendReport = false;

    public GalleryItem() {}
    
    public GalleryItem(Parcel source) {
        sUrl = source.readString();
        sId = source.readString();
        sProvider = source.readString();
        sUser = source.readString();
        hasSendFav = ApiUtils.readBooleanFromParcel(source);
        hasSendReport = ApiUtils.readBooleanFromParcel(source);
    }
    
    /**
     * Stores the URL as given, without the ApiUtils.getString step the setters apply; the other
     * strings keep their empty defaults.
     */
    public GalleryItem(String sUrl)
    {
    	this.sUrl = sUrl;
    }
    
    /**
     * Assigns all four strings directly, bypassing ApiUtils.getString, and starts both flags at
     * false.
     */
    public GalleryItem(String sUrl, String sId, String sProvider, String sUser)
    {
    	this.sUrl = sUrl;
    	this.sId = sId;
    	this.sProvider = sProvider;
    	this.sUser=sUser;
    	this.hasSendFav = false;
    	this.hasSendReport = false;
    }
    
    public String getUrl() { return sUrl; }
    public void setUrl(String sUrl) { this.sUrl = ApiUtils.getString(sUrl); }
    
    public String getId() { return sId; }
    public void setId(String sId) { this.sId = ApiUtils.getString(sId); }
    
    public String getProvider() { return sProvider; }
    public void setProvider(String sProvider) { this.sProvider = ApiUtils.getString(sProvider); }
    
    public String getUser() { return sUser; }
    public void setUser(String sUser) { this.sUser = ApiUtils.getString(sUser); }
    
    public boolean hasSendFav() { return hasSendFav; }
    public void setHasSendFav(boolean hasSendFav) { this.hasSendFav = hasSendFav; }
    
    public boolean hasSendReport() { return hasSendReport; }
    public void setHasSendReport(boolean hasSendReport) { this.hasSendReport = hasSendReport; }
    
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // A null destination is skipped without writing anything.
        if(dest == null) return;
        
        dest.writeString(sUrl);
        dest.writeString(sId);
        dest.writeString(sProvider);
        dest.writeString(sUser);
        // The two flags must stay in this order, matching the reads in the Parcel constructor.
        ApiUtils.writeBooleanToParcel(dest, hasSendFav);
        ApiUtils.writeBooleanToParcel(dest, hasSendReport);
    }
    
    public static final Parcelable.Creator<GalleryItem> CREATOR = new Parcelable.Creator<GalleryItem>() {
        @Override
        public GalleryItem createFromParcel(Parcel source) {
            return new GalleryItem(source);
        }
        
        @Override
        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
        
    };
}
