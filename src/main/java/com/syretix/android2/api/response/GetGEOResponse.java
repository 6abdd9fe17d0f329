/*
 * Turns a geocoding reply string into address, city, state and zip code by running ParseGeoData
 * and copying its results.
 */
package com.syretix.android2.api.response;

import com.syretix.android2.api.parser.ParseGeoData;

import org.json.JSONException;

public class GetGEOResponse extends APIResponse {

    private String address = "";
    private String city = "";
    private String state = "";
    private String zipcode = "";

    public GetGEOResponse(String response) throws JSONException {
        ParseGeoData parser = new ParseGeoData();
        // parse must run before the getters below; a JSONException propagates, so no half-filled
        // response is built.
        parser.parse(response);
        address = parser.getAddress();
        city = parser.getCity();
        state = parser.getState();
        zipcode = parser.getZipcode();
    }

    public String getAddress() {
        return address;
    }
    public String getCity() {
        return city;
    }
    public String getState() {
        return state;
    }
    public String getZipcode() {
        return zipcode;
    }
}
