/*
 * Wraps a location lookup reply: the constructor parses the raw text with ParseLatLngData at once
 * and keeps the resulting LatLng for getLatlng().
 */
package com.syretix.android2.api.response;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.api.parser.ParseLatLngData;

public class GetLatLngResponse extends APIResponse {

    private LatLng latlng;

    /**
     * A failed lookup gives (0, 0), as ParseLatLngData does.
     */
    public GetLatLngResponse(String response) {
        ParseLatLngData parser = new ParseLatLngData();
        parser.parse(response);
        latlng = parser.getLatLng();
    }

    public LatLng getLatlng() {
        return latlng;
    }
}
