// Stand-in for the renamed Volley library (com.sqnetwork.voly): the request queue, handed on to the served Volley's.
package com.sqnetwork.voly;

public class RequestQueue {
    private final com.android.volley.RequestQueue queue;

    public RequestQueue(com.android.volley.RequestQueue queue) {
        this.queue = queue;
    }

    public <T> Request<T> add(Request<T> request) {
        queue.add(request);
        return request;
    }
}
