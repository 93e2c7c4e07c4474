package com.mchsdk.open;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the entry point of the channel SDK that xinmobaiApplication starts (the SDK itself is
 * not in this repository): initApplication only says so in the log.
 */
public class MCApiFactory {

    private static MCApiFactory instance;

    public static MCApiFactory getMCApi() {
        if (instance == null) instance = new MCApiFactory();
        return instance;
    }

    public void initApplication(Application application) {
        Log.i("MCApiFactory", "channel SDK stand-in: initApplication "
                + application);
    }
}
