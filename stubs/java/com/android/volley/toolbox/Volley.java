// A small stand-in for the VolleyPlus library (com.android.volley.toolbox.Volley), written for this
// app, with only the members the app calls.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public final class Volley {

    private Volley() {
    }

    /** A new queue; all queues share one pool of background threads. */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
