package com.belvazo;

import static com.lorretra.xysdk.XYSDKTest.waitFor;

import android.app.Activity;
import android.os.Bundle;

import com.belvazo.base.L;
import com.belvazo.data.network.GateWayManager;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.update.UpdateUrlManager;
import com.lorretra.xysdk.XYSDK;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import stub.StubServer;

/** Starts the game as the program does (BelvaZoCore init) and waits for the URL update and the server config. */
public class GameStart {
    public static final String BASE = "https://127.0.0.1:" + Integer.getInteger("stub.port");

    public static StubServer server() {
        return StubServer.ensureStarted(Integer.getInteger("stub.port"));
    }

    public static Activity start(final List<String> calls) throws Exception {
        server();
        Field hintDialog = XYSDK.class.getDeclaredField("hintDialog");
        hintDialog.setAccessible(true);
        hintDialog.set(null, null);
        // singletons of earlier tests: L and the request layer keep the first context they were given
        Field http = com.belvazo.data.SqSdkHttpUtil.class.getDeclaredField("instance");
        http.setAccessible(true);
        http.set(null, null);
        for (String name : new String[]{"context", "activityWeakReference"}) {
            Field field = L.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        UpdateUrlManager.apiMap.clear();
        GateWayManager.saveKey("");
        GateWayManager.saveXVersion("");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BelvaZoCore.getInstance().init(activity, "6501", new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                calls.add("init ok");
            }

            @Override
            public void onFailture(int code, String msg) {
                calls.add("init fail " + code);
            }
        });
        waitFor(() -> calls.contains("init ok") && UpdateUrlManager.apiMap.containsKey("x_pvt_verify_ptoken")
                && !activity.getSharedPreferences("sq_prefs", 0).getString("commentInfo", "").isEmpty());
        return activity;
    }
}
