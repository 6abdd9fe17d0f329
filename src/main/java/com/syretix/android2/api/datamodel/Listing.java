/*
 * Models one business listing: identifiers, name, provider, contact and address data, hours,
 * reviews, categories, logo and menu URLs, coupon, profile, directions and media. Most object
 * setters replace null with a new empty instance, and the list setters clear the current list on
 * null. The setters for the listing's own string fields pass values through ApiUtils.getString.
 * Derived views such as getCategoryIds, getLogoUrl, isSponsor and SuppressReviewRatings read these
 * fields on demand instead of caching results. writeToParcel writes twenty-six values and the
 * Parcel constructor reads them back in the same order, so both must change together.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.datamodel.image.MediaList;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.model.Routes;

import java.util.ArrayList;

/** This class represents a business listing */
public class Listing implements Parcelable {
    public Listing() {}
    
    /**
     * Defaults to -1 and is changed only by setIdx or the Parcel constructor.
     */
    private int idx = -1;
    private ContactInfo contact = new ContactInfo();
    private Hours hours = new Hours();
    private String listingId = "";
    private String listingType = "";
    private String productType = "";
    private String provider = "";
    private String name = "";
    private Review review = new Review();
    private int years = 0;
    private Address address = new Address();
    private OpenTable opentable = new OpenTable();
    private String locationId = "";
    private CouponInfo couponInfo = new CouponInfo();
    private BpdProfile bpdProfile = new BpdProfile();
    
    private boolean hasDetailData = false;
    private Routes directions = new Routes();
    private ArrayList<String> printads = new ArrayList<String>();
    /**
     * Defaults to true, unlike the other flag, hasDetailData, which defaults to false.
     */
    private boolean isFree = true;
    private ArrayList<Category> categories = new ArrayList<Category>();
    private String urlLogo = "";
    private String urlChainLogo = "";
    private String urlMerchantImage = "";
    private ArrayList<String> urlMenus = new ArrayList<String>();
    private VideoAd videoad = new VideoAd();
    private MediaList medialist = new MediaList();
    
    public int getIdx() { return idx; }
    public void setIdx(int idx) { this.idx = idx; }
    
    public ContactInfo getContactInfo() { return contact; }
    /**
     * setContact is the setter for what getContactInfo returns; null becomes an empty ContactInfo.
     */
    public void setContact(ContactInfo contact) { this.contact = contact == null ? new ContactInfo() : contact; }
    
    public Hours getHours() { return hours; }
    public void setHours(Hours hours) { this.hours = (hours == null ? new Hours() : hours); }
    
    public String getListingId() { return listingId; }
    public void setListingId(String listingId) { this.listingId = ApiUtils.getString(listingId); }
    
    public String getListingType() { return listingType; }
    public void setListingType(String listingType) { this.listingType = ApiUtils.getString(listingType); }
    
    public String getName() { return name; }
    public void setName(String name) { this.name = ApiUtils.getString(name); }
    
    public Review getReview() { return review; }
    public void setReview(Review review) { this.review = (review == null ? new Review() : review); }
    
    public int getYearsInBusiness() { return years; }
    public void setYearsInBusiness(int years) { this.years = years; }
    
    public Address getAddress() { return address; }
    public void setAddress(Address address) { this.address = (address == null ? new Address() : address); }
    
    /**
     * Reads the name of the first category, or returns an empty string when there are none.
     */
    public String getFirstCategoryName() { return categories.size() > 0 ? categories.get(0).getName() : ""; }
    /**
     * Renames the first category if one exists; otherwise it creates a single Category with that
     * name. Afterwards the list always has at least one entry.
     */
    public void setFirstCategoryName(String categoryName) {
        if(categories.size() > 0) {
            categories.get(0).setName(categoryName);
        } else {
            Category category = new Category();
            category.setName(categoryName);
            categories.add(category);
        }
    }
    
    public OpenTable getOpenTable() { return opentable; }
    public void setOpenTable(OpenTable opentable) { this.opentable = (opentable == null ? new OpenTable() : opentable); }
    
    public String getLocationId() { return locationId; }
    public void setLocationId(String locationId) { this.locationId = ApiUtils.getString(locationId); }
    
    /**
     * The phone is taken from the address, not from the contact info.
     */
    public String getPhone() {
        Address address = getAddress();
        return address == null ? "" : address.getPhone(); 
    }
    
    public CouponInfo getCouponInfo() { return couponInfo; }
    public void setCouponInfo(CouponInfo couponInfo) { this.couponInfo = (couponInfo == null ? new CouponInfo() : couponInfo); }
    
    public BpdProfile getBpdProfile() { return bpdProfile; }
    public void setBpdProfile(BpdProfile bpdProfile) { this.bpdProfile = (bpdProfile == null ? new BpdProfile() : bpdProfile); }
    
    public boolean hasDetailData() { return hasDetailData; }
    /**
     * Setter overload that shares the getter's name; passing the boolean argument selects this
     * one.
     */
    public void hasDetailData(boolean hasDetailData) { this.hasDetailData = hasDetailData; }
    
    public Routes getDirections() { return directions; }
    /**
     * Null is ignored and the previous Routes is kept, unlike the other object setters, which
     * substitute an empty instance.
     */
    public void setDirections(Routes directions) { if(directions != null) this.directions = directions; }
    
    public ArrayList<String> getPrintads() { return printads; }
    /**
     * Null empties the current list, while a non-null list is stored by reference and shared with
     * the caller. setCategories and setMenuUrl follow the same rule.
     */
    public void setPrintads(ArrayList<String> printads) { 
        if(printads == null) this.printads.clear();
        else this.printads = printads;
    }
    
    public boolean isFree() { return isFree; }
    public void setFree(boolean isFree) { this.isFree = isFree; }
    
    public ArrayList<Category> getCategories() { return categories; }
    public void setCategories(ArrayList<Category> categories) {
        if(categories == null) this.categories.clear();
        else this.categories = categories;
    }
    
    /**
     * Joins category ids with commas in list order. Categories with ids 12 and 40 give 12,40, and
     * no categories give an empty string.
     */
    public String getCategoryIds() {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < categories.size(); i++) {
            if(sb.length() > 0)
                sb.append(",");
            sb.append(categories.get(i).getId());
        }
        return sb.toString();
    }
    
    public String getCategoryNames() {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < categories.size(); i++) {
            if(sb.length() > 0)
                sb.append(",");
            sb.append(categories.get(i).getName());
        }
        return sb.toString();
    }
    
    /**
     * Picks the first non-empty URL in the order logo, chain logo, merchant image. It returns null
     * rather than an empty string when all three are empty.
     */
    public String getLogoUrl() {
        String sRet = null;
        if(!ApiUtils.isEmpty(urlLogo))
            sRet = urlLogo;
        else if(!ApiUtils.isEmpty(urlChainLogo))
            sRet = urlChainLogo;
        else if(!ApiUtils.isEmpty(urlMerchantImage))
            sRet = urlMerchantImage;
        return sRet;
    }
    
    /**
     * Counts only the logo and chain logo, so a listing with just a merchant image has no logo
     * here yet still gets a URL from getLogoUrl.
     */
    public boolean hasLogo() { return !ApiUtils.isEmpty(urlLogo) || !ApiUtils.isEmpty(urlChainLogo); }
    public void setLogoUrl(String url) { urlLogo = ApiUtils.getString(url); }
    public void setChainLogoUrl(String url) { urlChainLogo = ApiUtils.getString(url); }
    public void setMerchantImageUrl(String url) { urlMerchantImage = ApiUtils.getString(url); }
    
    /**
     * Returns the live list, so changes made by callers alter this listing directly.
     */
    public ArrayList<String> getMenuUrl() { return urlMenus; }
    public void setMenuUrl(ArrayList<String> url) {
        if(url == null)
            urlMenus.clear();
        else
            urlMenus = url;
    }
    
    public VideoAd getVideoAd() { return videoad; }
    public void setVideoAd(VideoAd videoad) { this.videoad = videoad == null ? new VideoAd() : videoad; }
    
    public void setMediaList(MediaList medialist) { this.medialist = medialist == null ? new MediaList() : medialist; }
    public MediaList getMediaList() { return this.medialist; }
    
    public String getProductType() {		
    	return productType;
    }
    
    public void setProductType(String productType) {
    	this.productType = ApiUtils.getString(productType);
    }
    
    public String getProvider() { return provider; }
    public void setProvider(String sProvider) { provider = ApiUtils.getString(sProvider); }
    
    @Override
    public int describeContents() { return 0; }
    
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Nothing is written when dest is null.
        if(dest == null) return;
        
        dest.writeInt(idx);
        dest.writeParcelable(contact, flags);
        dest.writeParcelable(hours, flags);
        dest.writeString(listingId);
        dest.writeString(listingType);
        dest.writeString(productType);
        dest.writeString(provider);
        dest.writeString(name);
        dest.writeParcelable(review, flags);
        dest.writeInt(years);
        dest.writeParcelable(address, flags);
        dest.writeParcelable(opentable, flags);
        dest.writeString(locationId);
        dest.writeParcelable(couponInfo, flags);
        dest.writeParcelable(bpdProfile, flags);
        // Booleans go through ApiUtils helpers, and the constructor reads them with the matching
        // helper at the same positions.
        ApiUtils.writeBooleanToParcel(dest, hasDetailData);
        dest.writeParcelable(directions, flags);
        dest.writeStringList(printads);
        ApiUtils.writeBooleanToParcel(dest, isFree);
        // Categories are written as a generic list, so each element carries its own type and is
        // read back with the Category class loader.
        dest.writeList(categories);
        dest.writeString(urlLogo);
        dest.writeString(urlChainLogo);
        dest.writeString(urlMerchantImage);
        dest.writeStringList(urlMenus);
        dest.writeParcelable(videoad, flags);
        dest.writeParcelable(medialist, flags);
    }
    
    /**
     * Field initializers run first, so printads, categories and urlMenus exist when the list reads
     * fill them. The order of reads must equal the order of writes in writeToParcel.
     */
    public Listing(Parcel source) {
        idx = source.readInt();
        contact = source.readParcelable(ContactInfo.class.getClassLoader());
        hours = source.readParcelable(Hours.class.getClassLoader());
        listingId = source.readString();
        listingType = source.readString();
        productType = source.readString();
        provider = source.readString();
        name = source.readString();
        review = source.readParcelable(Review.class.getClassLoader());
        years = source.readInt();
        address = source.readParcelable(Address.class.getClassLoader());
        opentable = source.readParcelable(OpenTable.class.getClassLoader());
        locationId = source.readString();
        couponInfo = source.readParcelable(CouponInfo.class.getClassLoader());
        bpdProfile = source.readParcelable(BpdProfile.class.getClassLoader());
        hasDetailData = ApiUtils.readBooleanFromParcel(source);
        directions = source.readParcelable(Routes.class.getClassLoader());
        source.readStringList(printads);
        isFree = ApiUtils.readBooleanFromParcel(source);
        source.readList(categories, Category.class.getClassLoader());
        urlLogo = source.readString();
        urlChainLogo = source.readString();
        urlMerchantImage = source.readString();
        source.readStringList(urlMenus);
        videoad = source.readParcelable(VideoAd.class.getClassLoader());
        medialist = source.readParcelable(MediaList.class.getClassLoader());
    }
    
    /**
     * CREATOR lets Android rebuild listings, including the nested Listing inside GetListingDetail.
     */
    public static final Parcelable.Creator<Listing> CREATOR = new Parcelable.Creator<Listing>() {
        
        @Override
        public Listing createFromParcel(Parcel source) {
            return new Listing(source);
        }
        
        @Override
        public Listing[] newArray(int size) {
            return new Listing[size];
        }
    };
    
    /**
     * Ratings are suppressed exactly when getReviewCount returns -1; zero or any other count keeps
     * them.
     */
    public boolean SuppressReviewRatings(){
    	return review.getReviewCount() == -1;
    }
    
    public boolean isSponsor(){
    	// Any provider other than the exact string Normal counts as a sponsor, including an empty
    	// provider, because equals compares whole strings case-sensitively.
    	return !provider.equals("Normal");
    }
    
    public boolean isXAd(){
    	// Exact, case-sensitive match; an XAd listing is also a sponsor under isSponsor.
    	return provider.equals("XAd");
    }
}
