/*
 * Listing subtype that adds one string field, detailJson, which is stored and returned as given
 * through a plain setter and getter.
 */
package com.syretix.android2.db.model;

import com.syretix.android2.api.datamodel.Listing;

public class FavListing extends Listing {

    private String detailJson;

    public FavListing() {
    }

    public FavListing(final Listing listing) {
        
    }
    
    public String getDetailJson() {
        return detailJson;
    }

    public void setDetailJson(final String detailJson) {
        this.detailJson = detailJson;
    }
}
