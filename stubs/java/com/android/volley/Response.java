// A small stand-in for the VolleyPlus library (com.android.volley.Response), written for this app,
// with only the members the app calls: the two callback interfaces.
package com.android.volley;

import com.android.volley.error.VolleyError;

public final class Response<T> {

    private Response() {
    }

    /** Receives a successful reply, on the main thread. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Receives a failure (connection problem or non-2xx status), on the main thread. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
