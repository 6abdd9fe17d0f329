package com.syretix.android2.api.net;

/**
 * The body and HTTP status of one request. Code 0 means the request failed before a status came.
 */
public class HttpResponse {

    private final String data;
    private final int statusCode;

    public HttpResponse(String data, int statusCode) {
        this.data = data;
        this.statusCode = statusCode;
    }

    public String getData() {
        return data;
    }

    public int getHttpResponseCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300 && data != null;
    }
}
