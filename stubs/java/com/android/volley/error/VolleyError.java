// A small stand-in for the VolleyPlus library (com.android.volley.error.VolleyError), written for
// this app, with only the members the app calls (getMessage(), inherited from Exception).
package com.android.volley.error;

/**
 * A failed request: no connection or an I/O error (the message names the exception), or an HTTP
 * status outside 2xx (the message is "HTTP <status>: <reply body>").
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
