package com.sq.sdk.tool.ui;

import android.widget.Toast;

import com.sq.sdk.tool.util.SQContextWrapper;

public class SqToast {

    public static void show(String content){
        Toast.makeText(SQContextWrapper.getApplicationContext(),content,Toast.LENGTH_SHORT).show();
    }

}
