// A small stand-in for the VolleyPlus library (com.android.volley.Request), written for this app,
// with only the members the app calls. RequestQueue does the HTTP work.
package com.android.volley;

import com.android.volley.error.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP call: method, URL, headers, form parameters and the listeners that get the outcome.
 * Subclasses turn the reply body into T and hand it to their listener.
 */
public abstract class Request<T> {

    /** The HTTP methods the app uses. */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Map<String, String> headers = new HashMap<String, String>();

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** Replaces the extra HTTP headers sent with this request (null clears them). */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : new HashMap<String, String>(headers);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Form fields sent with the request (the body of a POST, the query of a GET); none by default. */
    protected Map<String, String> getParams() {
        return null;
    }

    /** Lets a subclass rewrite a failure before it is delivered; returns it unchanged by default. */
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    /** Turns a 2xx reply body into the response value (called off the main thread). */
    protected abstract T parseResponse(byte[] body, String charset) throws Exception;

    /** Hands a parsed reply to the listener (called on the main thread). */
    protected abstract void deliverResponse(T response);

    /** Hands a failure to the error listener (called on the main thread). */
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
