// Stand-in for the renamed Volley library (com.sqnetwork.voly) the SDK was built with: hands on to the served
// Volley (com.android.volley:volley). An error of a request, with the server's response when there was one.
package com.sqnetwork.voly;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(com.android.volley.VolleyError error) {
        super(error.getMessage() != null ? error.getMessage() : (error.getCause() != null ? error.getCause().toString() : null), error);
        this.networkResponse = error.networkResponse;
    }

    public VolleyError(String message) {
        super(message);
        this.networkResponse = null;
    }

    /** true when the request timed out */
    public boolean isTimeout() {
        return getCause() instanceof TimeoutError;
    }
}
