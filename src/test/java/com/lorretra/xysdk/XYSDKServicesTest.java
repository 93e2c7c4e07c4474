package com.lorretra.xysdk;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.callback.ApiResult;

import com.lorretra.xysdk.bean.AppBean;
import com.lorretra.xysdk.bean.AppListResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.view.HeartbeatService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.StubServer;

/** Play-time heartbeat, statistics and the game-booking / market calls of XYSDK against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XYSDKServicesTest {
    private Activity activity;
    private Application app;
    private StubServer server;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.ensureStarted(Integer.getInteger("stub.port"));
        Field hintDialog = XYSDK.class.getDeclaredField("hintDialog");
        hintDialog.setAccessible(true);
        hintDialog.set(null, null);
        // the "float ball created" flag is static too: a new test creates a new ball
        SdkConfig.isVerifyPending = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
        GameParamInfo params = new GameParamInfo();
        params.setAppid("10001");
        params.setAppsecret("b7f3c1d2e5a64f08");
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
        waitFor(() -> calls.contains("init 200"));
    }

    private void login(String name, String password) throws Exception {
        final String[] reply = new String[1];
        ApiRequests.accountLogin(name, SdkUtil.get32MD5Str(password), new ApiResult<String>() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }
        });
        waitFor(() -> reply[0] != null);
        SdkConfig.syncBaseInfo(new JSONObject(reply[0]));
        AccountManager.setAccountOrder(name, SdkUtil.get32MD5Str(password));
        XYSDK.setLoginValid();
        SdkConfig.onLoginCallback(200);
    }

    /** The heartbeat the login started (appauth durationctrl 1), run as the system runs the service. */
    private ServiceController<HeartbeatService> startedHeartbeat() {
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !HeartbeatService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals("com.lorretra.xysdk.heart_action_start", start.getAction());
        return Robolectric.buildService(HeartbeatService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void heartbeatShowsTheTimeLeftAndStopsOnLogout() throws Exception {
        assertEquals(1, SdkConfig.heartbeatMode);
        login("kid1", "kid12345");
        ServiceController<HeartbeatService> heartbeat = startedHeartbeat();
        waitFor(() -> "未成年人今日剩余游戏时间59分钟".equals(ShadowToast.getTextOfLatestToast()));

        XYSDK.logoutAccount(activity, XYSDK.SDK_LOGOUT_ACCOUNT);
        waitFor(() -> calls.contains("logout 200 " + XYSDK.SDK_LOGOUT_ACCOUNT));
        Intent finish = shadowOf(app).getNextStartedService();
        assertEquals("com.lorretra.xysdk.heart_action_finish", finish.getAction());
        heartbeat.withIntent(finish).startCommand(0, 2);
    }

    /** A second login in one run (switch account) starts the heartbeat again: the first loop ends, one runs on. */
    @Test
    public void aSecondLoginLeavesOneHeartbeatLoop() throws Exception {
        login("player1", "pass1234");
        startedHeartbeat();
        login("player1", "pass1234");
        ServiceController<HeartbeatService> heartbeat = startedHeartbeat();
        // a loop looks at its finish signal every 3 s
        Thread.sleep(3500);
        int loops = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                loops += frame.getClassName().endsWith("HeartbeatService$HeartbeatLoop") ? 1 : 0;
            }
        }
        assertEquals(1, loops);
        heartbeat.withIntent(new Intent("com.lorretra.xysdk.heart_action_finish")).startCommand(0, 3);
    }

    @Test
    public void heartbeatRc1LogsOutAndRemovesTheFloatBall() throws Exception {
        login("player1", "pass1234");
        XYSDK.createFloatWindow(activity);
        assertTrue(SdkConfig.isVerifyPending);
        // the account is gone on the server side: the heartbeat answers rc 1
        SdkConfig.currentUserName = "removed-player";
        ServiceController<HeartbeatService> heartbeat = startedHeartbeat();
        waitFor(() -> calls.contains("logout 200 " + XYSDK.SDK_LOGOUT_ACCOUNT));
        assertFalse(SdkConfig.isVerifyPending);
        assertFalse(XYSDK.checkLoginStatus());
        heartbeat.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    }

    @Test
    public void statisticsArePostedToTheStatService() throws Exception {
        waitFor(() -> hasStat("login", "init_complete"));
        Map<String, String> init = null;
        for (Map<String, String> r : server.statReports()) {
            if ("init_sdk".equals(r.get("module"))) {
                init = r;
            }
        }
        assertEquals("0", init.get("type"));
        assertEquals("10001", init.get("appId"));
    }

    private boolean hasStat(String op, String module) {
        for (Map<String, String> r : server.statReports()) {
            if (op.equals(r.get("op")) && module.equals(r.get("module"))) {
                return true;
            }
        }
        return false;
    }

    private static class Result<T> extends ApiResult<T> {
        volatile Object value;

        @Override
        public void onSuccess(T data) {
            value = data == null ? "null" : data;
        }

        @Override
        public void onFailure(int code, String reason) {
            value = "failure " + code;
        }
    }

    @Test
    public void bookingAndMarketCallsReachTheCallbacks() throws Exception {
        login("player1", "pass1234");
        GameParamInfo params = SdkConfig.gameParams;

        Result<List<AppListResultBean.AppInfoBean>> list = new Result<>();
        XYSDK.getBookingList(activity, params, 10, 0, "575", list);
        waitFor(() -> list.value != null);
        assertEquals(2, ((List<?>) list.value).size());

        Result<Integer> booked = new Result<>();
        XYSDK.bookGame("302", booked);
        waitFor(() -> booked.value != null);
        assertEquals(4, booked.value);

        Result<AppListResultBean> mine = new Result<>();
        XYSDK.getUserBooked(activity, "575", mine);
        waitFor(() -> mine.value != null);
        assertEquals(1, ((AppListResultBean) mine.value).getApp().size());

        Result<AppBean> games = new Result<>();
        XYSDK.getUserGames(activity, "575", games);
        waitFor(() -> games.value != null);
        assertEquals(2, ((AppBean) games.value).getApp().size());

        Result<String> auto = new Result<>();
        XYSDK.getAutoDownloadList(activity, params, "575", auto);
        waitFor(() -> auto.value != null);
        assertTrue(((String) auto.value).contains("com.example.starfarm"));
        assertFalse(((String) auto.value).contains("com.example.skyracer"));

        XYSDK.recordInstalledApp("Star Farm", "com.example.starfarm");
        waitFor(() -> !server.installReports().isEmpty());
        assertEquals("player1", server.installReports().get(0).get("username"));

        // a wrong secret is refused by the server: the callback gets the failure
        params.setAppsecret("wrong");
        Result<Integer> refused = new Result<>();
        XYSDK.bookGame("302", refused);
        waitFor(() -> refused.value != null);
        assertTrue(String.valueOf(refused.value).startsWith("failure"));
        params.setAppsecret("b7f3c1d2e5a64f08");
    }
}
