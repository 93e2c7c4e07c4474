package com.ralrotia.views;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvazo.msdk.BelvaZoCore;
import com.ralrotia.core.BelvaZoPlatform;
import com.ralrotia.core.IConfig;
import com.ralrotia.core.RalrotiaTestBase;
import com.ralrotia.utils.AccountTools;
import com.ralrotia.utils.Util;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The SDK's login/service dialog (LoginDialog) and its tabs, opened the way the game's login opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KefuDialogTest.SmsService.class)
public class KefuDialogTest extends RalrotiaTestBase {
    LoginDialog dialog;

    @Before
    public void openDialog() {
        Tencent.openId = "qq-openid-1";
        WXAPIFactory.installed = true;
        Util.setPassword(game, "");
        Util.setLoginType(game, "sq");
        BelvaZoCore.getInstance().login(game, listener("login"));
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(BelvaZoCore.sdkapi instanceof BelvaZoPlatform);
    }

    View find(View root, String name) {
        return root.findViewById(Util.getIdByName(name, "id", game));
    }

    View find(String name) {
        return dialog.findViewById(Util.getIdByName(name, "id", game));
    }

    void idleUntil(java.util.concurrent.Callable<Boolean> c) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return c.call();
        });
    }

    void loginInDialog(String name, String pwd) {
        ((EditText) find("loginName")).setText(name);
        ((EditText) find("loginPW")).setText(pwd);
        find("loginBtn").performClick();
    }

    /** Account tab: the form logs in, saves the account and answers the game; wrong and empty input stay on the form. */
    @Test
    public void accountLogin() throws Exception {
        assertEquals("v3.6.7.3", ((TextView) find("sdkVersion")).getText().toString());
        loginInDialog("", "");
        assertEquals("请输入正确的账号和密码。", ShadowToast.getTextOfLatestToast());
        loginInDialog("player1", "bad");
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        loginInDialog("player1", "pass1234");
        idleUntil(() -> calls.contains("login ok player1"));
        assertFalse(dialog.isShowing());
        assertEquals("player1", AccountTools.getAccountFromFile(game).get(0).getUname());
        assertEquals(lastBundle.getString("token"), Util.getToken(game));
    }

    /** The back key closes the dialog after 0.5 s and answers 205. */
    @Test
    public void backKeyCancels() {
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
        assertTrue(calls.contains("login fail 205"));
    }

    /** QQ and WeChat sign in through the stand-in SDKs and the other-login endpoint; cancel and no WeChat are told. */
    @Test
    public void qqAndWeChatLogin() throws Exception {
        Tencent.openId = null;
        find("sy37_qqloginbtn").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.contains("login fail 203"));

        WXAPIFactory.installed = false;
        find("sy37_weixinloginbtn").performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        Tencent.openId = "qq-openid-1";
        find("sy37_qqloginbtn").performClick();
        idleUntil(() -> calls.contains("login ok"));
        assertEquals("qq", Util.getLoginType(game));
        assertEquals("qq-token-qq-openid-1", Util.getOauthAccessToken(game));
        autoLoginAgain("qq again");

        BelvaZoCore.getInstance().changeAccount(game, listener("wx"));
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        WXAPIFactory.installed = true;
        find("sy37_weixinloginbtn").performClick();
        idleUntil(() -> calls.contains("wx ok"));
        assertEquals("weixin", Util.getLoginType(game));
        assertEquals("wx-openid-wx-code-1", Util.getOauthOpenID(game));
        assertEquals("微信玩家" + lastBundle.getString("userid"), Util.getOauthNickName(game));
        autoLoginAgain("wx again");
    }

    /** On the next start: the kept QQ/WeChat tokens log the same player in behind the popup. */
    void autoLoginAgain(String name) throws Exception {
        String uid = lastBundle.getString("userid");
        BelvaZoCore.getInstance().login(game, listener(name));
        assertTrue(popup().isShowing());
        idleUntil(() -> calls.contains(name + " ok "));
        assertEquals(uid, lastBundle.getString("userid"));
    }

    /** The game tab lists the server's games; an item shows its detail; download confirms and queues the file. */
    @Test
    public void gameListAndDownload() throws Exception {
        find("hotGame").performClick();
        ListView list = (ListView) find(dialog.getWindow().getDecorView(), "listView");
        idleUntil(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("星海征途", ((TextView) find(row, "name")).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals("太空策略手游", ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "content")).getText().toString());

        find(row, "downicon").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否下载 星海征途", ((TextView) find(confirm.getWindow().getDecorView(), "content")).getText().toString());
        find(confirm.getWindow().getDecorView(), "fg_confirm").performClick();
        DownloadManager dm = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertFalse(confirm.isShowing());
    }

    /** Customer service lists news and guides, and the news list. */
    @Test
    public void customerServiceNews() throws Exception {
        find("service").performClick();
        View root = dialog.getWindow().getDecorView();
        ListView services = (ListView) find(root, "listView");
        idleUntil(() -> services.getVisibility() == View.VISIBLE);
        assertEquals(1 + 3, services.getAdapter().getCount());
        assertEquals("新服开启公告", ((TextView) find(root, "newsTitle")).getText().toString());

        find(root, "newIcon").performClick();
        ListView source = (ListView) find(root, "sourcelistView");
        idleUntil(() -> source.getVisibility() == View.VISIBLE);
        assertEquals(2, source.getAdapter().getCount());
    }

    /** Customer-service gifts: claiming needs a login, then gives a card code to copy; an empty gift cannot be claimed. */
    @Test
    public void customerServiceGifts() throws Exception {
        find("service").performClick();
        View root = dialog.getWindow().getDecorView();
        ListView services = (ListView) find(root, "listView");
        idleUntil(() -> services.getVisibility() == View.VISIBLE);
        ListView source = (ListView) find(root, "sourcelistView");
        find(root, "giftLayout").performClick();
        idleUntil(() -> source.getVisibility() == View.VISIBLE && source.getAdapter().getCount() == 2);
        assertFalse(find(source.getAdapter().getView(1, null, source), "getGift").isEnabled());
        View gift = source.getAdapter().getView(0, null, source);
        find(gift, "getGift").performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        loginInDialog("player1", "pass1234");
        idleUntil(() -> calls.contains("login ok player1"));
        find(gift, "getGift").performClick();
        idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button") != null);
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String text = ((TextView) find(card, "content")).getText().toString();
        assertTrue(text, text.contains("CARD"));
        find(card, "button").performClick();
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(text.contains(cm.getPrimaryClip().getItemAt(0).getText().toString()));
        assertEquals("卡号已成功复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    /** After login the account tab opens account management: gifts, wallet, password change and profile edit against the server. */
    @Test
    public void accountManagement() throws Exception {
        loginInDialog("player1", "pass1234");
        idleUntil(() -> calls.contains("login ok player1"));
        BelvaZoCore.getInstance().changeAccount(game, listener("again"));
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        find("toManager").performClick();
        View root = dialog.getWindow().getDecorView();
        // reached through switch account (not the float ball) the page still shows the account's profile
        idleUntil(() -> "13800000001".equals(((EditText) find(root, "newMobile")).getText().toString()));

        find(root, "walletLine").performClick();
        idleUntil(() -> find(root, "walletView").getVisibility() == View.VISIBLE);
        assertEquals("100元", ((TextView) find(root, "money")).getText().toString());
        assertEquals("250点", ((TextView) find(root, "point")).getText().toString());
        find(root, "walletBack").performClick();

        find(root, "pwLine").performClick();
        ((EditText) find(root, "oldPW")).setText("wrong-old");
        ((EditText) find(root, "newsPW")).setText("newpass99");
        ((EditText) find(root, "newsPWConform")).setText("newpass98");
        find(root, "modifySub").performClick();
        assertEquals("新密码输入不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) find(root, "newsPWConform")).setText("newpass99");
        find(root, "modifySub").performClick();
        idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) find(root, "oldPW")).setText("pass1234");
        find(root, "modifySub").performClick();
        idleUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass99", LoginView.loginPW.getText().toString());
        // the server is shared by the suite: player1 gets its password back
        ((EditText) find(root, "oldPW")).setText("newpass99");
        ((EditText) find(root, "newsPW")).setText("pass1234");
        ((EditText) find(root, "newsPWConform")).setText("pass1234");
        find(root, "pwLine").performClick();
        find(root, "modifySub").performClick();
        idleUntil(() -> "pass1234".equals(LoginView.loginPW.getText().toString()));

        find(root, "modifyPersonLine").performClick();
        ((EditText) find(root, "newNick")).setText("勇者");
        ((EditText) find(root, "newMobile")).setText("123");
        find(root, "modifyPersonSub").performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) find(root, "newMobile")).setText("13800000001");
        find(root, "modifyPersonSub").performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        find(root, "giftLine").performClick();
        ListView gifts = (ListView) find(find(root, "listViewLayout"), "listView");
        idleUntil(() -> gifts.getVisibility() == View.VISIBLE);
        for (int i = 0; i < gifts.getAdapter().getCount(); i++) {
            assertTrue(((TextView) find(gifts.getAdapter().getView(i, null, gifts), "content")).getText().length() > 0);
        }
    }

    /** One-tap register (no SIM: without the SMS) shows the new account; "进入游戏" logs it in; closing without entering answers 205. */
    @Test
    public void registerThenEnterGame() throws Exception {
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        find("regBtn").performClick();
        idleUntil(() -> !dialog.isShowing());
        View reg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String account = ((TextView) find(reg, "auto_regs_account")).getText().toString();
        assertTrue(account, account.startsWith("账号：sq"));
        find(reg, "auto_regs_gogame").performClick();
        assertTrue(calls.toString(), calls.contains("login ok " + account.substring(3)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        BelvaZoCore.getInstance().changeAccount(game, listener("again"));
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        find("regBtn").performClick();
        idleUntil(() -> !dialog.isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.contains("again fail 205"));
    }

    /** The device's SMS service: on SDK 35 Robolectric's SmsManager.divideMessage throws "Sms is not supported". */
    @Implements(SmsManager.class)
    public static class SmsService extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            return new ArrayList<String>(Collections.singletonList(text));
        }
    }

    /** One-tap register texts REG#appkey#vsign to IConfig.smst and registers once it is sent; a failed or timed-out SMS registers without it. */
    @Test
    public void smsOneTapRegister() throws Exception {
        find("regBtn").performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(IConfig.smst, sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().matches("REG#" + APP_KEY + "#\\w{16}"));
        assertTrue(dialog.isShowing());
        sms.getSentIntent().send(game, Activity.RESULT_OK, null);
        idleUntil(() -> !dialog.isShowing());
        View reg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((TextView) find(reg, "auto_regs_account")).getText().toString().startsWith("账号：sq"));

        BelvaZoCore.getInstance().changeAccount(game, listener("again"));
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        find("regBtn").performClick();
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
                .send(game, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        idleUntil(() -> !dialog.isShowing());

        BelvaZoCore.getInstance().changeAccount(game, listener("third"));
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        find("regBtn").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(dialog.isShowing());
        idleUntil(() -> !dialog.isShowing());
    }

    /** The saved-accounts drop-down fills the form; deleting the current account clears the saved login and the form. */
    @Test
    public void savedAccounts() throws Exception {
        loginInDialog("player1", "pass1234");
        idleUntil(() -> calls.contains("login ok player1"));
        BelvaZoCore.getInstance().changeAccount(game, listener("again"));
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        ((EditText) find("loginName")).setText("");
        ((EditText) find("loginPW")).setText("");

        find("accountDrop").performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView();
        View row = list.getAdapter().getView(0, null, list);
        find(row, "fg_name").performClick();
        assertEquals("player1", ((EditText) find("loginName")).getText().toString());
        assertEquals("pass1234", ((EditText) find("loginPW")).getText().toString());
        assertFalse(pop.isShowing());

        find("accountDrop").performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list = (ListView) pop.getContentView();
        find(list.getAdapter().getView(0, null, list), "fg_delete").performClick();
        assertEquals("", ((EditText) find("loginName")).getText().toString());
        assertEquals("", Util.getToken(game));
        assertTrue(AccountTools.getAccountFromFile(game).isEmpty());
    }
}
