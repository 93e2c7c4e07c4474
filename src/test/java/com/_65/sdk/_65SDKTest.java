package com._65.sdk;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.callback.ApiResult;

import com._65.sdk.plugin._65Pay;
import com._65.sdk.plugin._65User;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.activity.SdkUserCenterActivity;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.SdkUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.StubServer;

/** The aggregator's jobs: init, login, pay, role data, exit/logout and lifecycle, down to the XY SDK and the server. */
@RunWith(RobolectricTestRunner.class)
public class _65SDKTest {
    private final List<String> calls = new ArrayList<String>();
    private Activity activity;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.ensureStarted(Integer.getInteger("stub.port"));
        Field hintDialog = XYSDK.class.getDeclaredField("hintDialog");
        hintDialog.setAccessible(true);
        hintDialog.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        _65SDK.getInstance().setSDKListener(new I65SDKListener() {
            public void onResult(int code, String msg) { calls.add("result " + code); }
            public void onExit(int code, String msg) { calls.add("exit " + code); }
            public void onInitResult(int code, String msg) { calls.add("init " + code); }
            public void onLoginResult(int code, String msg) { calls.add("login " + code + " " + msg); }
            public void onLogoutResult(int code, String msg) { calls.add("logout " + code); }
            public void onPayResult(int code, String msg) { calls.add("pay " + code); }
            public void onSwitchAccount(int code, String msg) { calls.add("switch " + code); }
            public void onAntiAddiction(int code, String msg) { calls.add("anti " + code); }
        });
        _65SDK.getInstance().init(activity);
        _65SDK.getInstance().onCreate(null, activity);
        waitFor(() -> calls.contains("init 1"));
    }

    /** The XY login the login screen performs, ending in the XY SDK's login callback. */
    private JSONObject xyLogin(String user, String password) throws Exception {
        final String[] reply = new String[1];
        ApiRequests.accountLogin(user, SdkUtil.get32MD5Str(password), new ApiResult<String>() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }

            @Override
            public void onFailure(int code, String reason) {
                reply[0] = reason;
            }
        });
        waitFor(() -> reply[0] != null);
        SdkConfig.syncBaseInfo(new JSONObject(reply[0]));
        SdkConfig.isFirstLaunch = true;
        SdkConfig.onLoginCallback(200);
        waitFor(() -> loginResult() != null || ShadowToast.getLatestToast() != null);
        return loginResult();
    }

    private JSONObject loginResult() throws Exception {
        for (String call : calls) {
            if (call.startsWith("login 4 ")) return new JSONObject(call.substring(8));
        }
        return null;
    }

    @Test
    public void initActivatesInitialisesTheXySdkAndAsksForPrivacyConsent() throws Exception {
        assertTrue(XYSDK.checkReChargeOpen());
        assertEquals("10001", SdkConfig.gameParams.getAppid());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof xyPrivacyAgreementDialog);
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(activity.getResources().getIdentifier("xy_privacydetail_agree_tx", "id", activity.getPackageName())).performClick();
        assertFalse(privacy.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void initWithWrongXySecretFails() throws Exception {
        SDKParams params = _65SDK.getInstance().getSDKParams();
        params.put("AppSecret", "wrong");
        try {
            xiaoyaoSDK.getInstance().initSDK(activity, params);
            waitFor(() -> calls.contains("init 2"));
        } finally {
            params.put("AppSecret", "b7f3c1d2e5a64f08");
        }
    }

    @Test
    public void loginGivesSessionAndMinorIsRefused() throws Exception {
        JSONObject session = xyLogin("player1", "pass1234");
        assertFalse(session.optString("s_uid").isEmpty());
        assertFalse(session.optString("s_token").isEmpty());
        assertEquals(session.optString("s_uid"), _65SDK.getInstance().getUid());

        calls.clear();
        ShadowToast.reset();
        assertEquals(null, xyLogin("kid1", "kid12345"));
        assertEquals("未成年人禁止登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payCreatesUnpaidOrderAndOpensXyPayScreen() throws Exception {
        xyLogin("player1", "pass1234");
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setOrderID("cp-order-1");
        params.setExtension("cp-order-1");
        params.setProductName("60 gems");
        params.setServerId("1");
        params.setServerName("s1");
        params.setRoleId("r1");
        params.setRoleName("hero");
        _65Pay.getInstance().pay(params);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkUserCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(600, SdkConfig.lastPayment.getAmount());
        Map<String, Object> order = server.orders().get(server.orders().size() - 1);
        assertEquals("cp-order-1", order.get("orderId"));
        assertEquals("unpaid", order.get("status"));

        SdkConfig.payListener.onPayFinished(204);
        SdkConfig.payListener.onPayFinished(203);
        assertEquals("pay 33", calls.get(calls.size() - 2));
        assertEquals("pay 11", calls.get(calls.size() - 1));
    }

    @Test
    public void payRefusedByTheServerReportsFailure() throws Exception {
        xyLogin("player1", "pass1234");
        server.setBanned("player1", true);
        try {
            PayParams params = new PayParams();
            params.setPrice(6);
            params.setOrderID("cp-order-2");
            params.setProductName("60 gems");
            params.setServerId("1");
            params.setRoleName("hero");
            _65Pay.getInstance().pay(params);
            waitFor(() -> calls.contains("pay 11"));
            assertTrue(ShadowToast.showedToast("当前已经禁止支付,请联系客服"));
        } finally {
            server.setBanned("player1", false);
        }
    }

    @Test
    public void roleDataIsSentOnceUntilItChanges() throws Exception {
        String sUid = xyLogin("player1", "pass1234").optString("s_uid");
        int before = server.roleReports(sUid).size();
        UserExtraData role = new UserExtraData();
        role.setRoleID("r9");
        role.setRoleName("mage");
        role.setRoleLevel("3");
        role.setServerID("7");
        role.setServerName("s7");
        role.setDataType(2);
        _65User.getInstance().submitExtraData(role);
        _65User.getInstance().submitExtraData(role);
        waitFor(() -> server.roleReports(sUid).size() == before + 1);
        role.setRoleLevel("4");
        role.setDataType(4);
        _65User.getInstance().submitExtraData(role);
        waitFor(() -> server.roleReports(sUid).size() == before + 2);
        assertTrue(server.roleReports(sUid).get(before + 1).contains("\"roleLevel\":\"4\""));
    }

    @Test
    public void exitAndLogoutReachTheListener() throws Exception {
        xyLogin("player1", "pass1234");
        _65User.getInstance().logout();
        waitFor(() -> calls.contains("logout 8"));
        assertTrue(calls.contains("switch 35"));

        _65User.getInstance().exit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否退出游戏!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> calls.contains("exit 8"));
    }

    @Test
    public void lifecycleHidesShowsAndRemovesTheFloatBall() throws Exception {
        xyLogin("player1", "pass1234");
        waitFor(() -> SdkConfig.isInitialized);
        _65SDK.getInstance().onPause(activity);
        assertFalse(SdkConfig.isInitialized);
        _65SDK.getInstance().onResume(activity);
        assertTrue(SdkConfig.isInitialized);
        _65SDK.getInstance().onDestroy(activity);
        assertFalse(SdkConfig.isVerifyPending);
        assertFalse(XYSDK.checkLoginStatus());
    }
}
