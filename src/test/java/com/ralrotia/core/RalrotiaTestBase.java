package com.ralrotia.core;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.utils.ZipString;
import com.ralrotia.account.download.NotifyReceiverImpl;
import com.ralrotia.floatView.FloatWindowService;
import com.ralrotia.utils.Util;
import com.ralrotia.views.LoginDialog;
import com.ralrotia.views.PayWaitDialog;
import com.ralrotia.views.PayWebDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

/** Starts the stand-in server and BelvaZoCore with the SDK's own Platform (BelvaZoPlatform) named by the setting. */
public abstract class RalrotiaTestBase {
    protected static final String APP_KEY = "9d41c7e2b85f3a60";
    protected final List<String> calls = new ArrayList<String>();
    protected Bundle lastBundle;
    protected Activity game;
    protected StubServer server;

    protected SQResultListener listener(final String name) {
        return new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                lastBundle = bundle;
                calls.add(name + " ok" + (bundle.containsKey("username") ? " " + bundle.getString("username") : ""));
            }

            @Override
            public void onFailture(int code, String msg) {
                calls.add(name + " fail " + code);
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.ensureStarted(Integer.getInteger("stub.port"));
        System.setProperty("belvazo.platform", BelvaZoPlatform.class.getName());
        BelvaZoManager.isFromFloat = false;
        BelvaZo.isSQLoginSuccess = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        game.setContentView(new FrameLayout(game));
        // base.L keeps the first activity it is given: a new test starts with a new game activity
        java.lang.reflect.Field first = com.belvazo.base.L.class.getDeclaredField("activityWeakReference");
        first.setAccessible(true);
        first.set(null, null);
        BelvaZoCore.getInstance().init(game, "6501", listener("init"));
        waitFor(() -> calls.contains("init ok"));
        assertTrue(BelvaZoCore.sdkapi instanceof BelvaZoPlatform);
    }

    @After
    public void tearDown() {
        System.clearProperty("belvazo.platform");
    }

    protected void saveAccount(String uname, String pwd) {
        Util.setUsername(game, uname);
        Util.setPassword(game, ZipString.json2ZipString(pwd));
        Util.setLoginType(game, "sq");
    }

    protected PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static List<View> views(android.view.WindowManager wm) {
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    protected void login() throws Exception {
        saveAccount("player1", "pass1234");
        BelvaZoCore.getInstance().login(game, listener("login"));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return calls.contains("login ok player1");
        });
    }

}
