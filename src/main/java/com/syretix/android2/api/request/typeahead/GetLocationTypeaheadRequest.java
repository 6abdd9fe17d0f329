/*
 * Location typeahead lookup; only the service component differs from GetTypeaheadRequest, which
 * handles the keywords.
 */
package com.syretix.android2.api.request.typeahead;

import com.syretix.android2.api.request.GetTypeaheadRequest;

public class GetLocationTypeaheadRequest extends GetTypeaheadRequest {

    public GetLocationTypeaheadRequest(String KeyWords) {
        super(KeyWords);
    }

    @Override
    protected String serviceComponent() {
        return "locationtypeahead";
    }
}
