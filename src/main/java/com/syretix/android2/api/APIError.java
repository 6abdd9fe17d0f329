/*
 * Integer error codes given to APIResponseHandler.handleError: 0 means no error, and 21 and above
 * are setup and connection failures.
 */
package com.syretix.android2.api;

public class APIError {

    private APIError() {

    }

    public final static int NO_ERROR = 0;

    public final static int GENERIC = 1;
    public final static int INVALID_DATA = 2;

    public final static int INITIALIZATION_FAILED = 21;

    public final static int CONNECTION_TIMEOUT = 22;

    public final static int NOT_CONNECTED_TO_INTERNET = 23;

    public final static int CANNOT_CONNECT_TO_HOST = 24;

}
