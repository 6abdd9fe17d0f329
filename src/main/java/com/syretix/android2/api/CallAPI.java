/*
 * Runs one HTTP call as an AsyncTask. Subclasses supply the host, path, parameters, headers and an
 * optional body through overridable hooks. getUrl assembles the URL, doInBackground sends the
 * request off the main thread, and onPostExecute passes the outcome to the handler given to start.
 * start must be called first: it stores the handler and arms a watchdog that reports
 * CONNECTION_TIMEOUT and cancels the task if it is still unfinished after getWaitTimeout. Failures
 * go through error, which prefers a StateCode/StateDescription pair from a JSON body over the raw
 * code.
 */
package com.syretix.android2.api;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.syretix.android2.api.net.HttpRequest;
import com.syretix.android2.api.net.HttpResponse;
import com.syretix.android2.api.response.APIResponse;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.api.utils.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CallAPI<RESPONSE extends APIResponse> extends AsyncTask<Void, Void, HttpResponse> {

    private static final String TAG = CallAPI.class.getName();

    protected APIResponseHandler<RESPONSE> responseHandler;

    public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    public static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HTTP_HEADER_ACCEPT = "Accept";
    public static final String HTTP_HEADER_AUTHORIZATION = "Authorization";

    @SuppressLint("NewApi")
    public void start(APIResponseHandler<RESPONSE> handler) {
        responseHandler = handler;
        // The Handler binds to the calling thread's Looper, so start must run on a thread that has
        // one. The watchdog fires getWaitTimeout ms later, 30 s by default.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Logger.logD("message", "status:" + getStatus().name());
                if (getStatus() != Status.FINISHED) {
                    // Reporting before cancel(true) matters, because responseError drops errors
                    // once the task is cancelled; swapping these lines would silence the timeout.
                    onWaitTimeOut();
                    cancel(true);
                }
            }
        }, getWaitTimeout());
        getUrl();
        // From Honeycomb on, plain execute runs tasks one after another, so the thread pool
        // executor is requested to let several calls run in parallel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            execute();
        } else {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    protected String getServiceSchema() {
        return "http";
    }

    protected abstract String getServiceHost();

    /**
     * A negative port leaves the port out of the URL.
     */
    protected int getServicePort() {
        return -1;
    }

    protected abstract String getServiceHostPath();

    protected void onWaitTimeOut() {
        responseError(APIError.CONNECTION_TIMEOUT, null);
    }

    /**
     * @return waiting time for getting data from network
     */
    protected int getServiceTimeout() {
        // 3 * 5 * 1000 = 15,000 ms, passed to HttpRequest.setTimeout for the network exchange.
        return 3 * 5 * 1000;
    }

    /**
     * @return waiting time until work is done
     */
    protected int getWaitTimeout() {
        // 3 * 10 * 1000 = 30,000 ms before the watchdog gives up on the whole task, which is twice
        // the network timeout.
        return 3 * 10 * 1000;
    }

    protected String getUsername() {
        return "";
    }

    protected String getPassword() {
        return "";
    }

    /**
     * get all header key-value for making request
     *
     * @return HashMap<String, String>
     */
    protected HashMap<String, String> getHeaders() {
        // LinkedHashMap keeps insertion order, so headers and parameters go out in the order
        // overrides add them.
        HashMap<String, String> headers = new LinkedHashMap<String, String>();
        return headers;
    }

    /**
     * Override this to provide any variable property to the given URL of the
     * service. Each key-value will be translated to <br/>
     * key=reencode(value)<br/>
     * NOTES: if the parameter is pre-encoded, use getUnescapeParameters() !
     *
     * @return the parameters that will be append to the current url string.
     * each key-value will take the format key=value inside this method
     * <br/>
     * The key and value given will be escaped here, no need to
     * escape by yourself
     */
    protected HashMap<String, String> getParameters() {
        HashMap<String, String> parameters = new LinkedHashMap<String, String>();
        return parameters;
    }

    /**
     * Override this to provide any pre-encoded property to the given URL of the
     * service.
     *
     * @return the parameters that will be append to the current url string.<br/>
     * NOTE: the key-value will be append to as it is, translated to
     * key=value
     */
    protected HashMap<String, String> getUnescapeParameters() {
        HashMap<String, String> parameters = new LinkedHashMap<String, String>();
        return parameters;
    }

    /**
     * Appended directly after the host path with no separator, so the path must end with a slash
     * or the component must start with one.
     */
    protected abstract String serviceComponent();

    /**
     * doInBackground checks the four content hooks in this order and uses only the first non-null
     * one as the body; if all return null, no body is set.
     */
    protected ArrayList<BasicNameValuePair> getBasicNameValuePairContent() {
        return null;
    }

    protected String getStringContent() {
        return null;
    }

    protected byte[] getByteContent() {
        return null;
    }

    protected HttpEntity getHttpEntityContent() {
        return null;
    }

    public String getUrl() {
        StringBuilder requestString = new StringBuilder();
        requestString.append(getServiceSchema());
        requestString.append("://");
        requestString.append(getServiceHost());
        int p = getServicePort();
        if (p >= 0) {
            requestString.append(":").append(String.valueOf(p));
        }

        requestString.append("/");
        String p2 = getServiceHostPath();
        if (!ApiUtils.isEmpty(p2)) {
            requestString.append(p2);
        }
        p2 = serviceComponent();
        if (!ApiUtils.isEmpty(p2)) {
            requestString.append(p2);
        }

        boolean isFirst = true;
        HashMap<String, String> parameters = getParameters();
        appendParameters(requestString, parameters, isFirst, true);
        // If the escaped batch had entries it already opened the query with "?", so the unescaped
        // batch continues with "&". Otherwise the unescaped batch opens the query itself.
        isFirst = true;
        if (parameters.size() > 0) {
            isFirst = false;
        }
        parameters = getUnescapeParameters();
        appendParameters(requestString, parameters, isFirst, false);

        return requestString.toString();
    }

    private void appendParameters(StringBuilder requestString, Map<String, String> parameters, boolean isFirst,
                                  boolean encode) {
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (isFirst) {
                requestString.append("?");
                isFirst = false;
            } else {
                requestString.append("&");
            }
            if (encode) {
                // Encoding both key and value keeps a "&" or "=" inside a value from splitting the
                // query.
                requestString.append(Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue()));
            } else {
                requestString.append(entry.getKey() + "=" + entry.getValue());
            }
        }
    }

    @Override
    protected HttpResponse doInBackground(Void... arg0) {
        HttpResponse result = null;
        // Cancellation is checked before building the request, before sending it and after it
        // returns; a cancelled task yields null.
        if (isCancelled()) {
            return null;
        }
        String url = getUrl();

        HttpRequest http = new HttpRequest(url);
        Logger.logI(TAG, url);
        http.setTimeout(getServiceTimeout());
        http.setCredential(getServiceHost(), getServicePort(), getUsername(), getPassword());
        ArrayList<BasicNameValuePair> basicContents = getBasicNameValuePairContent();
        if (basicContents != null) {
            http.setPostBody(getBasicNameValuePairContent());
        } else {
            String stringContent = getStringContent();
            if (stringContent != null) {
                Logger.logD(TAG, "string content");
                Logger.logD(TAG, stringContent);

                http.setPostBody(stringContent);
            } else {
                byte[] byteContent = getByteContent();
                if (byteContent != null) {
                    Logger.logD(TAG, "byte array content");
                    http.setPostBody(byteContent);
                } else {
                    HttpEntity entity = getHttpEntityContent();
                    if (entity != null) {
                        Logger.logD(TAG, "customize http entity content");
                        http.setPostBody(entity);
                    }
                }

            }
        }

        HashMap<String, String> headeres = getHeaders();
        if (headeres != null) {
            for (Map.Entry<String, String> entry : headeres.entrySet()) {
                http.addHeader(entry.getKey(), entry.getValue());
            }
        }
        String response = null;
        int statusCode = 0;
        if (isCancelled()) {
            return null;
        }
        try {
            response = http.getString();
            statusCode = http.getStatusCode();
            Logger.logI(TAG, response);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A return inside finally means cancellation during the request overrides whatever the
            // try block produced.
            if (isCancelled()) {
                return null;
            }
        }
        result = new HttpResponse(response, statusCode);

        return result;
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        // Runs on the main thread. A null result only comes from a cancelled run.
        if (result == null || isCancelled()) {
            return;
        }
        if (responseHandler == null) {
            return;
        }
        if (result.isSuccess()) {
            try {
                onResponseReceived(result.getData());
            } catch (Exception e) {
                e.printStackTrace();
                // An exception thrown by the subclass while parsing is reported as INVALID_DATA
                // with an empty message.
                error(APIError.INVALID_DATA, "");
            }
        } else {
            // Code 0 means the request threw, so it is reported as a connection timeout.
            error(result.getHttpResponseCode() == APIError.NO_ERROR ? APIError.CONNECTION_TIMEOUT : result.getHttpResponseCode(), result.getData());
        }
    }

    /**
     * Example: code 500 with body {"StateCode":7,"StateDescription":"x"} reports (7, "x"). A body
     * of "oops", or JSON lacking either key, reports (500, "oops"). A null or empty body reports
     * the code with that body.
     */
    private void error(int code, String response) {
        boolean defErr = true;
        if (response != null && response.length() != 0) {
            JSONObject object = null;
            try {
                object = new JSONObject(response);
                responseError((int) object.getLong("StateCode"), object.getString("StateDescription"));
                defErr = false;
            } catch (JSONException e) {
                defErr = true;
                e.printStackTrace();
            }
        }
        if (defErr) {
            responseError(code, response);
        }
    }

    protected abstract void onResponseReceived(String content) throws Exception;

    /**
     * Dropped once cancelled, so after the watchdog's timeout report no later error reaches the
     * handler.
     */
    protected void responseError(int code, String content) {
        if (!isCancelled()) {
            responseHandler.handleError((long) code, content);
        }
    }

    /**
     * Multipart body part backed by an in-memory byte array, written unchanged with binary
     * transfer encoding and no charset.
     */
    protected class ByteArrayBody implements ContentBody {

        private final String filename;
        private final byte[] data;
        private final String subType;
        private final String mimeType;
        private final String mediaType;

        public ByteArrayBody(byte[] data, String mimeType, String filename) {
            this.mimeType = mimeType;
            // Splits at the first slash: "image/png" gives media "image" and sub type "png", while
            // "text" gives media "text" and a null sub type. A null mimeType throws
            // NullPointerException here.
            int i = mimeType.indexOf('/');
            if (i != -1) {
                mediaType = mimeType.substring(0, i);
                subType = mimeType.substring(i + 1);
            } else {
                mediaType = mimeType;
                subType = null;
            }
            this.data = data;
            this.filename = filename;
        }

        @Override
        public String getMimeType() {
            return mimeType;
        }

        @Override
        public String getMediaType() {
            return mediaType;
        }

        @Override
        public String getSubType() {
            return subType;
        }

        @Override
        public String getFilename() {
            return filename;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            out.write(data);
        }

        @Override
        public String getCharset() {
            return null;
        }

        @Override
        public String getTransferEncoding() {
            return "binary";
        }

        @Override
        public long getContentLength() {
            return data.length;
        }

    }
}
