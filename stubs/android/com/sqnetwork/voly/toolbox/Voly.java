// Stand-in for the renamed Volley library (com.sqnetwork.voly): Volley.newRequestQueue of the served Volley.
package com.sqnetwork.voly.toolbox;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.sqnetwork.voly.RequestQueue;

public class Voly {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(Volley.newRequestQueue(context));
    }
}
