// Stand-in for the renamed Volley library (com.sqnetwork.voly): the listener types of Volley's Response.
package com.sqnetwork.voly;

public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
