/*
 * Callback pair for requests: a parsed response on success, or an error code and message.
 */
package com.syretix.android2.api.response;

public interface APIResponseHandler <RESPONSE extends APIResponse> {

    public void handleResponse(RESPONSE response);

    /**
     * The code is a boxed Long, so it may arrive null.
     */
    public void handleError(Long error_code, String error_message);
}
