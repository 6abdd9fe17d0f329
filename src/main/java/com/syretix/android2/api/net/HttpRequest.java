/*
 * Builds and runs one blocking HTTP request over HttpURLConnection. Callers set a timeout,
 * headers, optional Basic credentials and an optional body, then call getString(). getString()
 * sends a POST when a body or entity is set and a GET otherwise, stores the status, and returns
 * the decoded reply text. getStatusCode() reflects the call only after getString() has received a
 * response.
 */
package com.syretix.android2.api.net;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * One blocking HTTP call: GET, or POST once a body is set. getString() performs it.
 */
public class HttpRequest {

    private final String url;
    /**
     * Defaults to 0, which HttpURLConnection treats as no timeout for both connecting and reading.
     */
    private int timeout;
    private byte[] body;
    private HttpEntity entity;
    private String contentType;
    /**
     * Applied in insertion order with setRequestProperty, so a later pair with the same name
     * replaces an earlier one.
     */
    private final ArrayList<String[]> headers = new ArrayList<String[]>();
    /**
     * Stays 0 until getString() gets a response code.
     */
    private int statusCode;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setTimeout(int ms) {
        timeout = ms;
    }

    public void setCredential(String host, int port, String user, String password) {
        if (user != null && user.length() > 0) {
            // A null password becomes empty, so user "bob" encodes "bob:".
            String pair = user + ":" + (password == null ? "" : password);
            addHeader("Authorization", "Basic " + Base64.encodeToString(pair.getBytes(), Base64.NO_WRAP));
        }
    }

    public void setPostBody(ArrayList<BasicNameValuePair> pairs) {
        setPostBody(URLEncodedUtils.format(pairs, "UTF-8"));
        // Set after the String overload runs, because that overload leaves contentType as it was.
        contentType = "application/x-www-form-urlencoded";
    }

    public void setPostBody(String content) {
        setPostBody(content.getBytes(Charset.forName("UTF-8")));
    }

    public void setPostBody(byte[] content) {
        // A raw byte body sets no content type, so any type set earlier stays in effect.
        body = content;
    }

    public void setPostBody(HttpEntity content) {
        entity = content;
        // Becomes null when the entity reports no content type, and then no Content-Type header is
        // added.
        contentType = content.getContentType() == null ? null : content.getContentType().getValue();
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Sends the request and returns the body as UTF-8 text; for a non-2xx status the error body,
     * or null if there is none.
     */
    public String getString() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            for (String[] h : headers) {
                conn.setRequestProperty(h[0], h[1]);
            }
            // When both are set, the entity is sent and the byte body is ignored (see the branch
            // below).
            if (body != null || entity != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                if (contentType != null) {
                    // Set after the custom headers, so it overrides a Content-Type given through
                    // addHeader.
                    conn.setRequestProperty("Content-Type", contentType);
                }
                OutputStream out = conn.getOutputStream();
                try {
                    if (entity != null) {
                        entity.writeTo(out);
                    } else {
                        out.write(body);
                    }
                } finally {
                    out.close();
                }
            }
            statusCode = conn.getResponseCode();
            // Non-2xx replies are read from the error stream, which can be null when the server
            // sent no body.
            InputStream in = statusCode >= 200 && statusCode < 300 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return null;
            }
            String encoding = conn.getContentEncoding();
            // The body is decompressed according to the reply's Content-Encoding before it is
            // read.
            if ("gzip".equalsIgnoreCase(encoding)) {
                in = new GZIPInputStream(in);
            } else if ("deflate".equalsIgnoreCase(encoding)) {
                in = new InflaterInputStream(in);
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                // Decoded as UTF-8 whatever charset the reply declares.
                return new String(bytes.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs even when sending or reading throws, so the connection is released on every
            // path.
            conn.disconnect();
        }
    }
}
