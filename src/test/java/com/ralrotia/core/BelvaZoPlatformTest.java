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

/** The game's calls through BelvaZoCore when the setting names the SDK's own Platform (BelvaZoPlatform). */
@RunWith(RobolectricTestRunner.class)
public class BelvaZoPlatformTest extends RalrotiaTestBase {
    /** The saved account logs in behind the popup (kept up 3 s); the game gets userid, username and token. */
    @Test
    public void autoLoginOfSavedAccount() throws Exception {
        saveAccount("player1", "pass1234");
        BelvaZoCore.getInstance().login(game, listener("login"));
        assertTrue(popup().isShowing());
        View pop = popup().getContentView();
        assertEquals("player1", ((TextView) pop.findViewById(Util.getIdByName("text_account", "id", game))).getText().toString());
        assertEquals("正在登录中...", ((TextView) pop.findViewById(Util.getIdByName("textView2", "id", game))).getText().toString());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return calls.contains("login ok player1");
        });
        assertFalse(popup().isShowing());
        assertFalse(lastBundle.getString("userid").isEmpty());
        assertEquals(Util.getToken(game), lastBundle.getString("token"));
        assertTrue(BelvaZo.isSQLoginSuccess);
    }

    /** Error paths: a wrong saved password toasts the server's message and opens the login dialog; no account opens it at once. */
    @Test
    public void autoLoginErrorsOpenTheLoginDialog() throws Exception {
        saveAccount("player1", "wrong-pass");
        BelvaZoCore.getInstance().login(game, listener("login"));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowDialog.getLatestDialog() instanceof LoginDialog;
        });
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
        assertTrue(calls.isEmpty() || !calls.get(calls.size() - 1).startsWith("login"));

        // nothing saved (a fresh install, no login type): the dialog opens, no popup
        ShadowDialog.getLatestDialog().dismiss();
        game.getSharedPreferences("sq_prefs", 0).edit().remove("password").remove("login_type").commit();
        BelvaZoCore.getInstance().login(game, listener("login2"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(popup().isShowing());
    }

    /** "切换账号" on the popup drops the auto-login and opens the login dialog. */
    @Test
    public void changeAccountOnThePopup() throws Exception {
        saveAccount("player1", "pass1234");
        BelvaZoCore.getInstance().login(game, listener("login"));
        popup().getContentView().findViewById(Util.getIdByName("btn_changeAccount", "id", game)).performClick();
        assertFalse(popup().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(calls.contains("login ok player1"));
    }

    /** Switch account opens the login dialog (login type back to "sq"), or answers at once when the SDK skips it. */
    @Test
    public void switchAccount() throws Exception {
        login();
        BelvaZoCore.getInstance().changeAccount(game, listener("switch"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals("sq", Util.getLoginType(game));
        ShadowDialog.getLatestDialog().dismiss();

        game.getSharedPreferences("sq_prefs", 0).edit().putString("skip_change_account_login", "1").commit();
        BelvaZoCore.getInstance().changeAccount(game, listener("switch"));
        assertTrue(calls.contains("switch ok"));
    }

    /** Pay opens the web pay page with the order in its URL and the wait dialog; the server keeps the order unpaid; closing answers 205. */
    @Test
    public void payWithTheWebPage() throws Exception {
        login();
        BelvaZoCore.getInstance().pay(game, "o-1001", "60钻石", "钻石", "s1", "一区", "r1", "勇者", 10, 6.0f, 10, "cp-1", listener("pay"));
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof PayWaitDialog);
        ((PayWaitDialog) wait).setLevel(5000);
        PayWebDialog payDialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PayWebDialog) payDialog = (PayWebDialog) d;
        }
        assertNotNull(payDialog);
        WebView web = (WebView) payDialog.findViewById(Util.getIdByName("sy37_m_webview_pay", "id", game));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(INewUrl.PAY + "?") && url.contains("doid=o-1001") && url.contains("dmoney=6.0")
                && url.contains("moid=cp-1") && url.contains("token=" + Util.getToken(game)));

        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("订单未支付"));
        }
        assertEquals("unpaid", server.ralrotiaOrders().get(server.ralrotiaOrders().size() - 1).get("status"));

        payDialog.findViewById(Util.getIdByName("sy37_m_img_payweb_close", "id", game)).performClick();
        assertTrue(calls.contains("pay fail 205"));
        assertFalse(wait.isShowing());

        // back on the page answers 205 too
        BelvaZoCore.getInstance().pay(game, "o-1002", "60钻石", "钻石", "s1", "一区", "r1", "勇者", 10, 6.0f, 10, "cp-2", listener("pay2"));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PayWebDialog && d.isShowing()) payDialog = (PayWebDialog) d;
        }
        payDialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.contains("pay2 fail 205"));
    }

    /** Error paths: no server id answers 204; no login answers 201. */
    @Test
    public void payChecks() throws Exception {
        BelvaZoCore.getInstance().pay(game, "o-1", "p", "d", "", "", "r", "n", 1, 1f, 1, "c", listener("pay"));
        BelvaZoCore.getInstance().pay(game, "o-1", "p", "d", "s1", "", "r", "n", 1, 1f, 1, "c", listener("pay"));
        assertEquals("[init ok, pay fail 204, pay fail 201]", calls.toString());
    }

    /** After login the window flags start the menu ball; its change-account item calls the game's switch listener; logout stops it. */
    @Test
    public void floatBallAndLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        BelvaZoCore.getInstance().setSwitchAccountListener(listener("float-switch"));
        login();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("float_view_type", 0));

        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        android.view.WindowManager wm = (android.view.WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        List<View> views = views(wm);
        FrameLayout ball = (FrameLayout) views.get(views.size() - 1);
        ball.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = views(wm).get(views(wm).size() - 1);
        View change = menu.findViewById(Util.getIdByName("pop_change_layout", "id", game));
        assertEquals(View.VISIBLE, change.getVisibility());
        assertEquals(View.GONE, menu.findViewById(Util.getIdByName("pop_lb_layout", "id", game)).getVisibility());
        change.performClick();
        assertTrue(calls.contains("float-switch ok"));
        assertTrue(BelvaZoManager.isFromFloat);

        BelvaZoCore.getInstance().logout(game, listener("logout"));
        assertTrue(calls.contains("logout ok"));
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(BelvaZo.isSQLoginSuccess);
        service.destroy();
        assertFalse(views(wm).contains(ball));
    }

    /** Without the overlay permission the ball is not started and the player is told. */
    @Test
    public void floatBallNeedsOverlayPermission() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        login();
        assertEquals("您的设备没有开启悬浮窗权限，请设置开启", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The download-complete broadcast reaches the plugin's receiver class through NotifyReceiver. */
    @Test
    public void downloadReceiver() {
        Intent done = new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        done.setPackage(game.getPackageName());
        done.putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 42L);
        game.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42L, NotifyReceiverImpl.lastCompletedId);
    }

    /** Init keeps the app key of belvazo_sdk.properties (EncryptUtil and the signs read it), not the game's app id. */
    @Test
    public void initKeepsTheConfigAppKey() {
        assertEquals(APP_KEY, Util.getAppKey(game));
    }

    /** No exit dialog of its own: the game's exit call is answered at once. */
    @Test
    public void exitAnswersTheGame() {
        BelvaZoCore.getInstance().showExitDailog(game, listener("exit"));
        assertTrue(calls.contains("exit ok"));
    }
}
