/*
 * Turns a BusinessSearchResults response into a GetListings model. It parses the resolved location
 * first, then the refinements (expand and narrow locations, and filters), the search type and
 * totals, and three optional listing groups built by ParseListings. Last, it merges image data
 * into those listings. The location-only mode returns right after the location step. Required keys
 * are read with get* methods, which throw JSONException to the caller; optional sections are read
 * with opt* methods and skipped when absent.
 */
package com.syretix.android2.api.parser;

import com.syretix.android2.api.datamodel.AdsListings;
import com.syretix.android2.api.datamodel.AlphaFilter;
import com.syretix.android2.api.datamodel.BannerListings;
import com.syretix.android2.api.datamodel.Filter;
import com.syretix.android2.api.datamodel.FilterItem;
import com.syretix.android2.api.datamodel.GetListings;
import com.syretix.android2.api.datamodel.InAreaListings;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.Refinements;
import com.syretix.android2.api.datamodel.ResolvedLocation;
import com.syretix.android2.api.datamodel.image.MediaList;
import com.syretix.android2.api.datamodel.image.Result;
import com.syretix.android2.api.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse GetListing response
 */
public class ParseGetListings {

    /**
     * Full parse, the same as passing false for onlyParseLocation.
     */
    public GetListings parse(JSONObject json) throws JSONException {
        return parse(json, false);
    }

    public GetListings parse(JSONObject json, boolean onlyParseLocation) throws JSONException {
        if (json == null) {
            return null;
        }

        // BusinessSearchResults and DetailCode are required, so their absence throws before any
        // model data is set.
        JSONObject jsonObject = json.getJSONObject("BusinessSearchResults");
        GetListings ret = new GetListings();
        ret.setDetailCode(jsonObject.getString("DetailCode"));

        // The location is parsed before the early return so that location-only callers still
        // receive it. A missing ResolvedLocationInfo leaves the resolved location unset.
        this.parseLocation(ret, jsonObject.optJSONObject("ResolvedLocationInfo"));

        if (onlyParseLocation) {
            return ret;
        }

        // parseRefinements receives the whole results object because it reads
        // ResolvedLocationInfo, Filters and AlphaFilter from it.
        ret.setRefinements(this.parseRefinements(jsonObject));

        ret.setSearchType(jsonObject.getString("UserQueryType"));
        ret.setTotalListings(jsonObject.getInt("TotalListings"));

        ParseListings parseListings = new ParseListings();
        JSONObject jsonInAreaListings = jsonObject.optJSONObject("InAreaListings");
        if (jsonInAreaListings != null) {
            InAreaListings inarea = new InAreaListings();
            inarea.setListings(parseListings.parse(jsonInAreaListings));
            // The in-area total comes from TotalHitsInArea on the outer object, not from the
            // nested group. The banner total follows the same pattern, while the ads group reads
            // TotalListings from its own object.
            inarea.setTotalListings(jsonObject.getInt("TotalHitsInArea"));
            ret.setInAreaListings(inarea);
        }

        JSONObject jsonBannerListings = jsonObject.optJSONObject("AdBannerListings");
        if (jsonBannerListings != null) {
            BannerListings banner = new BannerListings();
            banner.setListings(parseListings.parse(jsonBannerListings));
            banner.setTotalListings(jsonObject.getInt("TotalHitsBanner"));
            ret.setBannerListings(banner);
        }

        JSONObject ads = jsonObject.optJSONObject("AdsListings");
        if (ads != null) {
            AdsListings adsListings = new AdsListings();
            adsListings.setListings(parseListings.parse(ads));
            adsListings.setTotalListings(ads.getInt("TotalListings"));
            ret.setAdsListings(adsListings);
        }

        // Images are parsed last because parseImages looks up listings in the groups set above.
        parseImages(ret, jsonObject.optJSONObject("ImageList"));

        return ret;
    }

    /**
     * Builds Refinements from the results object: expand locations, filter groups and narrow
     * locations. Filters is required and throws if absent; the other sections are optional.
     */
    private Refinements parseRefinements(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        Refinements ret = new Refinements();

        // ExpandToLocations
        if (json.optJSONObject("ResolvedLocationInfo") != null
                && json.optJSONObject("ResolvedLocationInfo").optJSONObject("ExpandToLocations") != null) {
            // The optJSONObject checks above ensure these getJSONObject calls find their objects.
            // The SearchLocation array may still be absent, in which case nothing is added. Each
            // entry must be an object carrying NormalizedName, or the call throws.
            JSONArray jsonExpandLocations = json.getJSONObject("ResolvedLocationInfo")
                    .getJSONObject("ExpandToLocations").optJSONArray("SearchLocation");
            if (jsonExpandLocations != null) {
                int cnt = jsonExpandLocations.length();
                for (int i = 0; i < cnt; i++) {
                    JSONObject jsonExpandLocation = jsonExpandLocations
                            .getJSONObject(i);
                    ret.addExpandLocation(jsonExpandLocation.getString("NormalizedName"));
                }
            }
        }

        // Filter
        JSONArray jsonFilters = json.getJSONObject("Filters")
                .optJSONArray("KeyValueOfFilterGroupNameFilterGroupxiSL_SAf8");
        // Each element is a key/value pair: Key holds the filter title, and Value holds Name plus
        // an optional Filters.FilterItem array. Elements that are not objects are skipped.
        if (jsonFilters != null) {
            int cnt = jsonFilters.length();
            for (int i = 0; i < cnt; i++) {
                JSONObject jsonFilter = jsonFilters.optJSONObject(i);
                if (jsonFilter == null) {
                    continue;
                }

                Filter filter = new Filter();

                JSONObject filterValue = jsonFilter.getJSONObject("Value");
                // A group without items is still added, carrying only its name and title.
                if (filterValue.optJSONObject("Filters") != null) {
                    JSONArray jsonFilterItems = filterValue.getJSONObject("Filters").optJSONArray("FilterItem");
                    if (jsonFilterItems != null) {
                        int cntj = jsonFilterItems.length();
                        for (int j = 0; j < cntj; j++) {
                            JSONObject jsonFilterItem = jsonFilterItems.optJSONObject(j);
                            if (jsonFilterItem == null) {
                                continue;
                            }

                            FilterItem item = new FilterItem();
                            // ListingsCount is required. The other item fields fall back through
                            // optString and optBoolean to an empty string and false.
                            item.setCount(jsonFilterItem.getInt("ListingsCount"));
                            item.setParameterValue(jsonFilterItem.optString("StringKey"));
                            item.setTitle(jsonFilterItem.optString("Title"));
                            item.setSelected(jsonFilterItem.optBoolean("On"));
                            filter.addFilterItem(item);
                        }
                    }
                }

                filter.setParameterName(filterValue.getString("Name"));
                filter.setTitle(jsonFilter.getString("Key"));

                // Known group names receive a parameter key and become the type filter; for
                // example, a group named Cuisines gets the key cuisine. If several type groups
                // appear, the last one wins. Features becomes the feature filter instead. Every
                // group, recognised or not, is also added to the general filter list.
                if ("Cuisines".equals(filter.getParameterName())) {
                    filter.setParameterKey("cuisine");
                    ret.setTypeFilter(filter);
                } else if ("PhysiciansSpecialty".equals(filter.getParameterName())) {
                    filter.setParameterKey("physician");
                    ret.setTypeFilter(filter);
                } else if ("LawyerSpecialty".equals(filter.getParameterName())) {
                    filter.setParameterKey("lawyer");
                    ret.setTypeFilter(filter);
                } else if ("dentists".equals(filter.getParameterName())) {
                    filter.setParameterKey("");
                    ret.setTypeFilter(filter);
                } else if ("Schools".equals(filter.getParameterName())) {
                    filter.setParameterKey("refine");
                    ret.setTypeFilter(filter);
                } else if ("Features".equals(filter.getParameterName())) {
                    filter.setParameterKey("feature");
                    ret.setFeatureFilter(filter);
                }

                ret.addFilter(filter);
            }
        }

        // NarrowToLocations
        if (json.optJSONObject("ResolvedLocationInfo") != null
                && json.optJSONObject("ResolvedLocationInfo").optJSONObject("NarrowToLocations") != null) {
            JSONArray jsonNarrowLocations = json.getJSONObject("ResolvedLocationInfo")
                    .getJSONObject("NarrowToLocations").optJSONArray("SearchLocation");
            if (jsonNarrowLocations != null) {
                int cnt = jsonNarrowLocations.length();
                for (int i = 0; i < cnt; i++) {
                    JSONObject jsonNarrowLocation = jsonNarrowLocations
                            .getJSONObject(i);
                    ret.addNarrowLocation(jsonNarrowLocation.getString("NormalizedName"));
                }
            }
        }

        // AlphaFilter
        JSONObject jsonAlphaFilter = json.optJSONObject("AlphaFilter");
        if (jsonAlphaFilter != null) {
            AlphaFilter filter = new AlphaFilter();
            filter.setParameterName(jsonAlphaFilter.getString("ParameterName"));
            filter.setParameterValue(jsonAlphaFilter.getString("ParameterValue"));
            filter.setTitle(jsonAlphaFilter.getString("Title"));
        }

        return ret;
    }

    /**
     * Sets the resolved location only when a Final object exists. Final must carry Latitude,
     * Longitude and NormalizedName, or JSONException propagates to parse.
     */
    private void parseLocation(GetListings getListings, JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        // parseFinal
        JSONObject jsonFinal = json.optJSONObject("Final");
        if (jsonFinal != null) {
            ResolvedLocation location = new ResolvedLocation();
            location.setLat(jsonFinal.getInt("Latitude"));
            location.setLon(jsonFinal.getInt("Longitude"));
            location.setName(jsonFinal.getString("NormalizedName"));
            getListings.setResolvedLocation(location);
        }
    }

    /**
     * Attaches the parsed images to the matching listings.
     */
    private void parseImages(GetListings getListings, JSONObject json) {
        if (json == null) {
            return;
        }

        // ParseImage catches its own JSON errors, so a malformed ImageList does not throw here.
        Result result = new ParseImage().parse(json);
        Logger.logD("image size", result.getItems().size() + "");
        if (result.getItems().size() > 0) {
            ArrayList<MediaList> items = result.getItems();
            
            // Listings from all three groups are pooled so that one image entry can match a
            // listing in any group. Each group and its listing list are dereferenced here, so all
            // three must have been set by parse.
            ArrayList<Listing> listings = new ArrayList<Listing>();
            listings.addAll(getListings.getInAreaListings().getListings());
            listings.addAll(getListings.getBannerListings().getListings());
            listings.addAll(getListings.getAdsListings().getListings());
            
            // Each image entry goes to the first listing with an equal listing id, and the break
            // stops there. A listing id repeated across groups therefore updates only the earliest
            // match, in the order in-area, banner, then ads.
            for (MediaList item : items) {
                for (Listing listing : listings){
                    if(!listing.getListingId().equals(item.getListingId())){
                        continue;
                    }

                    // The listing's existing MediaList object is updated in place rather than
                    // replaced.
                    MediaList medialist = listing.getMediaList();
                    medialist. setListingId(item.getListingId());
                    medialist.setTotal(item.getTotal());
                    medialist.setMedias(item.getMedias());
                    // The first media's small image becomes the listing's merchant image URL.
                    // Entries with no media leave that URL unchanged.
                    if(item.getMedias().size() > 0){
                        listing.setMerchantImageUrl(item.getMedias().get(0).getSmallSizeImage());
                    }
                    break;
                }
            }
        }
    }
}
