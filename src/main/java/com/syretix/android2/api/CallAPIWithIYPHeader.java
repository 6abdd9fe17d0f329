/*
 * Adds client-identifying headers to the headers of the environment call it extends. Both the
 * Accept and Content-Type headers are set to JSON.
 */
package com.syretix.android2.api;

import com.syretix.android2.api.response.APIResponse;

import java.util.HashMap;

/**
 * Environment call that identifies the client (agent, visitor, session, IP) in its headers and
 * exchanges JSON.
 */
public abstract class CallAPIWithIYPHeader<RESPONSE extends APIResponse> extends CallAPIWithEnvironment<RESPONSE> {

    @Override
    protected HashMap<String, String> getHeaders() {
        // Starts from the parent's headers, so any parent entry with one of the keys below is
        // replaced.
        HashMap<String, String> headers = super.getHeaders();
        APIClient client = APIClient.getInstance();
        // All four values come from the APIClient singleton at call time, so they reflect its
        // state when the request is built.
        headers.put("User-Agent", client.getApiBrowserAgent());
        headers.put("X-Visitor-Id", client.getApiVisitorId());
        headers.put("X-Session-Id", client.getApiSessionId());
        headers.put("X-Client-Ip", client.getApiClientIp());
        headers.put(HTTP_HEADER_ACCEPT, CONTENT_TYPE_APPLICATION_JSON);
        headers.put(HTTP_HEADER_CONTENT_TYPE, CONTENT_TYPE_APPLICATION_JSON);
        return headers;
    }
}
