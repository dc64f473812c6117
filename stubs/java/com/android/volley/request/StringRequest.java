// A small stand-in for the VolleyPlus library (com.android.volley.request.StringRequest), written
// for this app, with only the members the app calls.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

/** A request whose reply body is delivered as a String. */
public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parseResponse(byte[] body, String charset) throws Exception {
        return new String(body, charset);
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
