/*
 * Holds one notification entry built from a Listing, with a read state kept as the State enum and
 * its integer code. String fields start as empty strings, and most setters pass their input
 * through ApiUtils.getString. provider and review are stored as given, and review starts as null.
 */
package com.syretix.android2.db.model;

import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.utils.ApiUtils;

public class Noti {
    
	private String listingId = "";
    private String bvId = "";
    private String content = "";
    /**
     * The state starts as New and changes only through setState.
     */
    private State state = State.New;
    private String listingType = "";
    private String productType = "";
    private boolean isFree = true;
    private String provider = "";
    private String review;

    /**
     * Each state carries a fixed integer code from 0 to 2, which value returns and valueOf(int)
     * maps back.
     */
    public static enum State {
        New(0),
        Read(1),
        Inprocess(2);
        private int value = 0;
        State(int value) {
            this.value = value;
        }
        /**
         * Overloads the built-in valueOf(String) with a lookup by code. Any code outside 0 to 2
         * falls back to New, so valueOf(7) returns New.
         */
        public static State valueOf(int value) {
            State state = New;
            switch (value) {
            case 0:
                state = New;
                break;
            case 1:
                state = Read;
                break;
            case 2:
                state = Inprocess;
                break;
            default:
                state = New;
            }
            return state;
        } 
        public int value() {
            return value;
        }
    }

    public Noti() {
    }

    /**
     * Copies fields straight into the members without going through the setters, so no
     * ApiUtils.getString pass runs. It needs listing.getReview() to be non-null, and it leaves
     * state as New and review as null.
     */
    public Noti(final Listing listing) {
        this.bvId = listing.getReview().getBVId();
        this.listingId = listing.getListingId();
        this.content = listing.getName();
        this.listingType = listing.getListingType();
        this.productType = listing.getProductType();
        this.provider = listing.getProvider();
        this.isFree = listing.isFree();
    }

    public String getListingId() {
        return listingId;
    }

    public void setListingId(final String listingId) {
        this.listingId = ApiUtils.getString(listingId);
    }

    public String getBvId() {
        return bvId;
    }

    public void setBvId(final String bvId) {
        this.bvId = ApiUtils.getString(bvId);
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = ApiUtils.getString(content);
    }

    public State getState() {
        return state;
    }

    public void setState(final State state) {
        this.state = state;
    }

    public String getListingType() {
        return listingType;
    }

    public void setListingType(final String listingType) {
        this.listingType = ApiUtils.getString(listingType);
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(final String productType) {
        this.productType = ApiUtils.getString(productType);
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(final String provider) {
        this.provider = provider;
    }

    public String getReview() {
        return review;
    }

    public void setReview(final String review) {
        this.review = review;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }
}
