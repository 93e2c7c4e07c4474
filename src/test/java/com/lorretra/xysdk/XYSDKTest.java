package com.lorretra.xysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.callback.ApiResult;

import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.view.common.PayItemList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServer;

/** The XY SDK's init and logout jobs, through XYSDK against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XYSDKTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted(Integer.getInteger("stub.port"));
        // the SDK keeps its init dialog in a static field: a new test starts with a new activity
        Field hintDialog = XYSDK.class.getDeclaredField("hintDialog");
        hintDialog.setAccessible(true);
        hintDialog.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init(String secret) {
        GameParamInfo params = new GameParamInfo();
        params.setAppid("10001");
        params.setAppsecret(secret);
        XYSDK.initSDK(activity, params, new InitCallbackListener() {
            @Override
            public void onSDKInitFinished(int code, String msg) {
                calls.add("init " + code);
            }
        }, new LoginCallbackListener() {
            @Override
            public void onLogout(int code, String msg) {
                calls.add("logout " + code + " " + msg);
            }

            @Override
            public void onLogin(int code, GameUserInfo userInfo) {
                calls.add("login " + code);
            }
        });
    }

    /** Runs the main looper until the condition holds (the SDK answers from its own threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    @Test
    public void initReportsSuccessAndLoadsPayChannels() throws Exception {
        init("b7f3c1d2e5a64f08");
        waitFor(() -> calls.contains("init 200") && PayItemList.payItems != null && PayItemList.payItems.length == 4);
        assertTrue(XYSDK.checkReChargeOpen());
    }

    @Test
    public void initWithWrongSecretFails() throws Exception {
        init("wrong-secret");
        waitFor(() -> calls.contains("init 201"));
    }

    @Test
    public void logoutAfterLoginClearsUserAndAutoLogin() throws Exception {
        init("b7f3c1d2e5a64f08");
        waitFor(() -> calls.contains("init 200"));
        final String[] reply = new String[1];
        ApiRequests.accountLogin("player1", SdkUtil.get32MD5Str("pass1234"), new ApiResult<String>() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }
        });
        waitFor(() -> reply[0] != null);
        SdkConfig.syncBaseInfo(new JSONObject(reply[0]));
        XYSDK.setLoginValid();
        AccountManager.setAccountOrder("player1", SdkUtil.get32MD5Str("pass1234"));
        AccountManager.setAccountAutoLogin();
        assertEquals("player1", XYSDK.getUserName());

        XYSDK.logoutAccount(activity, XYSDK.SDK_LOGOUT_ACCOUNT);
        waitFor(() -> calls.contains("logout 200 " + XYSDK.SDK_LOGOUT_ACCOUNT));
        assertFalse(XYSDK.checkLoginStatus());
        assertEquals("", XYSDK.getUserName());
        assertFalse(AccountManager.isAutoLogin());
    }
}
