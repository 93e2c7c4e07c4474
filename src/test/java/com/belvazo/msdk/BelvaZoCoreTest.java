package com.belvazo.msdk;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import app.callback.ApiResult;

import com.belvazo.data.track.SqTrackUtil;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQResultListener;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.SdkUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.StubServer;

/** The game's calls through BelvaZoCore and the XuYang787 Platform, down to the aggregator, the XY SDK and the server. */
@RunWith(RobolectricTestRunner.class)
public class BelvaZoCoreTest {
    private final List<String> calls = new ArrayList<String>();
    private Activity activity;
    private StubServer server;

    private SQResultListener listener(final String name) {
        return new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                calls.add(name + " ok" + (bundle.containsKey("userid") ? " " + bundle.getString("userid") + " " + bundle.getString("token") : ""));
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
        Field hintDialog = XYSDK.class.getDeclaredField("hintDialog");
        hintDialog.setAccessible(true);
        hintDialog.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BelvaZoCore.getInstance().init(activity, "6501", listener("init"));
        BelvaZoCore.getInstance().setSwitchAccountListener(listener("switch"));
        BelvaZoCore.getInstance().setBackToGameLoginListener(listener("back"));
        waitFor(() -> calls.contains("init ok"));
    }

    /** What the XY login screen does once the player's account and password are accepted. */
    private void xyLogin(String user, String password) throws Exception {
        final String[] reply = new String[1];
        ApiRequests.accountLogin(user, SdkUtil.get32MD5Str(password), new ApiResult<String>() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }
        });
        waitFor(() -> reply[0] != null);
        SdkConfig.syncBaseInfo(new JSONObject(reply[0]));
        SdkConfig.isFirstLaunch = true;
        SdkConfig.onLoginCallback(200);
    }

    @Test
    public void loginReturnsUserIdAndTokenFromTheVerifyStep() throws Exception {
        BelvaZoCore.getInstance().login(activity, listener("login"));
        xyLogin("player1", "pass1234");
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("login ok 65")));
    }

    @Test
    public void xyLogoutReachesSwitchAndBackToLoginListenersOnce() throws Exception {
        BelvaZoCore.getInstance().login(activity, listener("login"));
        xyLogin("player1", "pass1234");
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("login ok")));
        XYSDK.logoutAccount(activity, XYSDK.SDK_LOGOUT_ACCOUNT);
        waitFor(() -> calls.contains("back ok"));
        assertEquals(1, calls.stream().filter(c -> c.equals("back ok")).count());
        assertEquals(1, calls.stream().filter(c -> c.equals("switch ok")).count());
    }

    /** The role report reaches the server; the login's ids and the role are kept in sq_prefs for tracking, ads and mini-program jumps. */
    @Test
    public void roleReportsReachTheServer() throws Exception {
        BelvaZoCore.getInstance().login(activity, listener("login"));
        xyLogin("player1", "pass1234");
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("login ok")));
        assertTrue(calls.contains("login ok " + MultiSDKUtils.getUserid(activity) + " " + SqTrackUtil.getToken(activity)));
        String sUid = com._65.sdk._65SDK.getInstance().getUid();
        int before = server.roleReports(sUid).size();
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("serverId", "3");
        role.put("serverName", "s3");
        role.put("roleName", "knight");
        role.put("roleId", "k1");
        role.put("roleLevel", "12");
        role.put("partyName", "p");
        role.put("roleCTime", "1700000000");
        BelvaZoCore.getInstance().creatRoleInfo(role);
        waitFor(() -> server.roleReports(sUid).size() == before + 1);
        assertTrue(server.roleReports(sUid).get(before).contains("knight"));
        assertEquals("3 s3 k1 knight 12", SqTrackUtil.getServerid(activity) + " " + SqTrackUtil.getServerName(activity) + " "
                + SqTrackUtil.getRoleid(activity) + " " + SqTrackUtil.getRolename(activity) + " " + SqTrackUtil.getRolelevel(activity));
    }

    @Test
    public void unpaidOrderReachesThePayListenerAsFailure() throws Exception {
        BelvaZoCore.getInstance().login(activity, listener("login"));
        xyLogin("player1", "pass1234");
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("login ok")));
        BelvaZoCore.getInstance().pay(activity, "game-order-7", "gems", "60 gems", "3", "s3", "k1", "knight", 12,
                6f, 10, "game-order-7", listener("pay"));
        waitFor(() -> SdkConfig.lastPayment != null && "game-order-7".equals(SdkConfig.lastPayment.getTradeno()));
        assertEquals("unpaid", server.orders().get(server.orders().size() - 1).get("status"));
        SdkConfig.payListener.onPayFinished(204);
        assertTrue(calls.contains("pay fail 33"));
    }

    @Test
    public void exitDialogTellsTheGame() throws Exception {
        BelvaZoCore.getInstance().showExitDailog(activity, listener("exit"));
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> calls.contains("exit ok"));
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(calls.contains("exit ok"));
    }

    @Test
    public void pauseAndResumeHideAndShowTheFloatBall() throws Exception {
        BelvaZoCore.getInstance().login(activity, listener("login"));
        xyLogin("player1", "pass1234");
        waitFor(() -> SdkConfig.isInitialized);
        BelvaZoCore.getInstance().onPause();
        assertFalse(SdkConfig.isInitialized);
        BelvaZoCore.getInstance().onResume();
        assertTrue(SdkConfig.isInitialized);
    }
}
