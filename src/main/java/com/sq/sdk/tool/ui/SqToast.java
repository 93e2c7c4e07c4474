/*
 * Shows a short toast with the given text, using an application-wide context.
 */
package com.sq.sdk.tool.ui;

import android.widget.Toast;

import com.belvazo.base.L;

public class SqToast {

    public static void show(String content){
        Toast.makeText(L.getApplicationContext(),content,Toast.LENGTH_SHORT).show();
    }

}
