/*
 * Maps one deal JSON object onto a Deal, including its merchant, tag names, purchase options with
 * their prices and detail texts, and redemption locations. parse sets fields in order, and each
 * private helper handles one nested structure. The "tags", "options" and "redemptionLocations"
 * arrays are fetched with optJSONArray, so absent ones become null lists; every other key is
 * required. JSONException is caught only in parse, so a failure inside any helper leaves the Deal
 * with the fields set before the failing key and none after it.
 */
package com.syretix.android2.api.parser.groupon;

import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.api.datamodel.groupon.Merchant;
import com.syretix.android2.api.datamodel.groupon.Option;
import com.syretix.android2.api.datamodel.groupon.Price;
import com.syretix.android2.api.datamodel.groupon.RedemptionLocation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseDetail{
    /**
     * Always returns a non-null Deal; for a null input it is an empty one.
     */
    public Deal parse(JSONObject json){
        Deal ret = new Deal();
        if(json != null){
            try {
                ret.setShortAnnouncementTitle(json.getString("shortAnnouncementTitle"));
                ret.setEndAt(json.getString("endAt"));
                ret.setRedemptionLocation(json.getString("redemptionLocation"));
                ret.setFinePrint(json.getString("finePrint"));
                ret.setStatus(json.getString("status"));
                ret.setSoldQuantity(json.getInt("soldQuantity"));
                ret.setSoldOut(json.getBoolean("isSoldOut"));
                ret.setTitle(json.getString("title"));
                ret.setAnnouncementTitle(json.getString("announcementTitle"));
                // The merchant object must hold both "websiteUrl" and "name" or parsing stops
                // here.
                ret.setMerchant(parseMerchant(json.getJSONObject("merchant")));
                ret.setHighlightsHtml(json.getString("highlightsHtml"));
                ret.setPitchHtml(json.getString("pitchHtml"));
                ret.setSoldQuantityMessage(json.getString("soldQuantityMessage"));
                // optJSONArray yields null when "tags" is absent or not an array, and parseTags
                // passes that null through instead of building an empty list.
                ret.setTags(parseTags(json.optJSONArray("tags")));
                ret.setId(json.getString("id"));
                ret.setGrid6ImageUrl(json.getString("grid6ImageUrl"));
                ret.setOptions(parseOptions(json.optJSONArray("options")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Each tag element must be an object, and only its "name" is kept; for example
     * [{"name":"Spa"},{"name":"Food"}] gives ["Spa","Food"]. A non-object element throws.
     */
    private ArrayList<String> parseTags(JSONArray array) throws JSONException {
        ArrayList<String> ret;
        if(array == null){
            ret = null;
        }else{
            ret = new ArrayList<String>();
            int len = array.length();
            for(int i = 0; i < len; i++){
                JSONObject json = array.getJSONObject(i);
                if(json != null){
                    ret.add(json.getString("name"));
                }
            }
        }
        return ret;
    }

    /**
     * Each option needs price, discount and value objects plus a "details" array, while
     * "redemptionLocations" is optional. An option is added to the list only after all its fields
     * are read, so an option that fails partway is lost along with every option after it.
     */
    private ArrayList<Option> parseOptions(JSONArray array) throws JSONException {
        ArrayList<Option> ret;
        if(array == null){
            ret = null;
        }else{
            ret = new ArrayList<Option>();
            int len = array.length();
            for(int i = 0; i < len; i++){
                JSONObject json = array.getJSONObject(i);
                if(json != null){
                    Option opt = new Option();
                    // Price, discount and value share one shape, so all three go through
                    // parsePrice.
                    opt.setPrice(parsePrice(json.getJSONObject("price")));
                    opt.setEndAt(json.getString("endAt"));
                    opt.setDiscount(parsePrice(json.getJSONObject("discount")));
                    opt.setLimitedQuantity(json.getBoolean("isLimitedQuantity"));
                    opt.setExpiresAt(json.getString("expiresAt"));
                    opt.setValue(parsePrice(json.getJSONObject("value")));
                    opt.setDiscountPercent(json.getInt("discountPercent"));
                    opt.setTitle(json.getString("title"));
                    opt.setUrlBuy(json.getString("buyUrl"));
                    // getJSONArray throws when "details" is missing. Each detail object
                    // contributes its "description" string through addDetail, in array order.
                    JSONArray jsonDetails = json.getJSONArray("details");
                    if(jsonDetails != null){
                        int lenj = jsonDetails.length();
                        for(int j = 0; j < lenj; j++){
                            JSONObject jsonDetail = jsonDetails.getJSONObject(j);
                            if(jsonDetail != null){
                                opt.addDetail(jsonDetail.getString("description"));
                            }
                        }
                    }
                    opt.setSoldQuantityMessage(json.getString("soldQuantityMessage"));
                    // Absent or non-array locations give the option a null list rather than an
                    // empty one.
                    opt.setRedemptionLocations(
                            parseRedemptionLocations(
                                    json.optJSONArray("redemptionLocations")
                            )
                    );
                    ret.add(opt);
                }
            }
        }
        return ret;
    }

    /**
     * Reads the currency code and the preformatted text as strings and the amount as an int. A
     * fractional amount such as 12.5 becomes 12.
     */
    private Price parsePrice(JSONObject json) throws JSONException {
        Price ret;
        if(json == null){
            ret = null;
        }else{
            ret = new Price();
            ret.setCurrency(json.getString("currencyCode"));
            ret.setFormatted(json.getString("formattedAmount"));
            ret.setAmount(json.getInt("amount"));
        }
        return ret;
    }

    /**
     * Each location needs all eleven keys. lat and lng are narrowed from double to float, and the
     * two street lines come from "streetAddress1" and "streetAddress2".
     */
    private ArrayList<RedemptionLocation> parseRedemptionLocations(JSONArray array) throws JSONException {
        ArrayList<RedemptionLocation> ret;
        if(array == null){
            ret = null;
        }else{
            ret = new ArrayList<RedemptionLocation>();
            int len = array.length();
            for(int i = 0; i < len; i++){
                JSONObject json = array.getJSONObject(i);
                if(json != null){
                    RedemptionLocation loc = new RedemptionLocation();
                    loc.setId(json.getInt("id"));
                    loc.setNeighborhood(json.getString("neighborhood"));
                    loc.setPostalCode(json.getString("postalCode"));
                    loc.setLat((float) json.getDouble("lat"));
                    loc.setPhoneNumber(json.getString("phoneNumber"));
                    loc.setCountry(json.getString("country"));
                    loc.setLng((float) json.getDouble("lng"));
                    loc.setAddress1(json.getString("streetAddress1"));
                    loc.setAddress2(json.getString("streetAddress2"));
                    loc.setState(json.getString("state"));
                    loc.setCity(json.getString("city"));
                    ret.add(loc);
                }
            }
        }
        return ret;
    }

    /**
     * Only the website URL and name are kept from the merchant object.
     */
    private Merchant parseMerchant(JSONObject json) throws JSONException {
        Merchant ret;
        if(json == null){
            ret = null;
        }else{
            ret = new Merchant();
            ret.setWebsite(json.getString("websiteUrl"));
            ret.setName(json.getString("name"));
        }
        return ret;
    }
}
