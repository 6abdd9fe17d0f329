/*
 * Builds a paged merchant search for the "MerchantSearchV2" component from fields set by the
 * constructors and setters. getParameters sends coordinates, sort and radius when a usable
 * location is set; otherwise it sends the "where" text. Optional feature and type filters are
 * added only when they are non-empty. When a response is handled, its in-area listing count sets
 * hasValidData, and invalidData reports that flag to the base class.
 */
package com.syretix.android2.api.request.mid_tier.search.v2;

import com.syretix.android2.api.datamodel.GetListings;
import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.search.v2.MerchantSearchResponse;
import com.syretix.android2.api.type.SortType;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantSearchRequest extends CallAPIWithCacheableMidTier<MerchantSearchResponse> {

    private String what = "";
    private String where = "";

    private int pageSize = 20;
    private int pageNumber = 1;
    private int radius = 5;
    private SortType sort = SortType.distance;
    private String features = "";
    /**
     * 0 stands for an unset coordinate, and both lat and lon must be non-zero for the coordinate
     * search to be used.
     */
    private float lat = 0;
    private float lon = 0;
    private float accuracy = 0;
    private String typeKey = "";
    private String typeValue = "";

    /**
     * Stays false until a response with in-area listings has been handled.
     */
    private boolean hasValidData = false;

    public MerchantSearchRequest(String what, String where) {
        this.what = what;
        this.where = where;
    }

    public MerchantSearchRequest(String what, String where, float lat, float lon, float accuracy) {
        this.what = what;
        this.where = where;
        setLocation(lat, lon);
        setLocationAccuracy(accuracy);
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    public void setPageNumber(int number) {
        this.pageNumber = number;
    }

    public void setSort(SortType s) {
        sort = s;
    }

    public SortType getSort() {
        return sort;
    }

    /**
     * Joins the list with commas through combineFeatures, and a null or empty list results in "".
     */
    public void setFeatures(ArrayList<String> features) {
        this.features = combineFeatures(features);
    }

    public void setFeatures(String features) {
        this.features = ApiUtils.getString(features);
    }

    public void setTypeKey(String key) {
        typeKey = ApiUtils.getString(key);
    }

    public void setTypeValue(String value) {
        typeValue = ApiUtils.getString(value);
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public void setLocation(float lat, float lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setLocationAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    protected String serviceComponent() {
        return "MerchantSearchV2";
    }

    /**
     * For ["a", "b", "c"], the loop appends a comma after the first two items only, giving
     * "a,b,c".
     */
    private String combineFeatures(ArrayList<String> features) {
        if (features == null || features.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        int cnt = features.size();
        for (int i = 0; i < cnt; ++i) {
            sb.append(features.get(i));
            if (i + 1 < cnt) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    @Override
    protected HashMap<String, String> getParameters() {
        HashMap<String, String> parameters = super.getParameters();

        parameters.put("serving", "all");
        parameters.put("pageSize", String.valueOf(pageSize));
        parameters.put("pageNumber", String.valueOf(pageNumber));

        parameters.put("what", what);
        // The device id is sent as uid with its hyphens stripped.
        parameters.put("uid", DeviceInfo.getDeviceId().replaceAll("-", ""));

        // The location branch needs both coordinates non-zero and an accuracy that is not
        // negative. With lat 0, or with accuracy -1, the search falls back to sending "where", and
        // Sort and radius are left out.
        if (lat != 0
        		&& lon != 0
        		&& accuracy >= 0
        ) {

            // Locale.US keeps a dot as the decimal separator, and values are rounded to four
            // places, so 1.23456 is sent as "1.2346".
            parameters.put("lat", String.format(Locale.US, "%.4f", lat));
            parameters.put("long", String.format(Locale.US, "%.4f", lon));
            parameters.put("filterby", "distancelatlon");
            parameters.put("geoAccuracy", String.format(Locale.US, "%.4f", accuracy));
            parameters.put("Sort", sort.toString());
            parameters.put("radius", String.format(Locale.US, "%d", radius));
        }
        else {
            parameters.put("where", where);
        }


        if (!ApiUtils.isEmpty(features)) {
            parameters.put("feature", features);
        }

        // The extra pair is added only when both key and value are non-empty. It is put last, so
        // it replaces an existing parameter with the same name.
        if (!ApiUtils.isEmpty(typeKey) && !ApiUtils.isEmpty(typeValue)) {
            parameters.put(typeKey, typeValue);
        }

        return parameters;
    }

    @Override
    protected void onMidTierResponseReceived(JSONObject respJSONObject) throws JSONException {
        MerchantSearchResponse response = new MerchantSearchResponse(respJSONObject);
        GetListings result = response.getResult();
        // Zero in-area listings makes invalidData return true, although the response is still
        // handed to handleResponse.
        if (result.getInAreaListings().getListings().size() == 0) {
            hasValidData = false;
        } else {
            hasValidData = true;
        }
        handleResponse(response);
    }

    @Override
    protected boolean invalidData() {
        return hasValidData == false;
    }
}
