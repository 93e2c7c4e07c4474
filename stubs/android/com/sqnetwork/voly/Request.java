// Stand-in for the renamed Volley library (com.sqnetwork.voly): a request, handed on to the served Volley's Request
// (Request.Method comes from it).
package com.sqnetwork.voly;

public abstract class Request<T> extends com.android.volley.Request<T> {
    public Request(int method, String url, final Response.ErrorListener listener) {
        super(method, url, listener == null ? null : new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                listener.onErrorResponse(new VolleyError(error));
            }
        });
    }
}
