package com.belvazo.data.dev;

import android.content.Context;

import java.io.File;

/**
 * 设备是否 root："1" 是，"0" 否
 */
public class RootLogic {
    private static RootLogic sInstance;
    private String mValue;

    private RootLogic() {
    }

    public static synchronized RootLogic getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RootLogic();
        }
        return sInstance;
    }

    public String getValue() {
        if (mValue == null) {
            mValue = "0";
            for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/su/bin/"}) {
                if (new File(dir + "su").exists()) {
                    mValue = "1";
                    break;
                }
            }
        }
        return mValue;
    }
}
