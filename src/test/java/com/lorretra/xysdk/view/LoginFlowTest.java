package com.lorretra.xysdk.view;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static com.lorretra.xysdk.view.AccountScreens.afterTip;
import static com.lorretra.xysdk.view.AccountScreens.click;
import static com.lorretra.xysdk.view.AccountScreens.next;
import static com.lorretra.xysdk.view.AccountScreens.run;
import static com.lorretra.xysdk.view.AccountScreens.tip;
import static com.lorretra.xysdk.view.AccountScreens.type;
import static com.lorretra.xysdk.view.AccountScreens.view;
import static com.lorretra.xysdk.view.AccountScreens.waitTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.ui.view.AgreementDialog;
import com.lorretra.xysdk.utils.PreferenceStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** LoginDialog's agreement check, auto-login, back key, error texts and the branches after login. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private AccountScreens sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new AccountScreens();
    }

    private LoginDialog typeAndLogin(String name, String password) {
        LoginDialog login = sdk.openLogin();
        type(login, "et_user_name", name);
        type(login, "et_password", password);
        ((CheckBox) view(login, "chk_agree")).setChecked(true);
        click(login, "btn_login");
        return login;
    }

    @Test
    public void untickedAgreementAsksFirstThenLogsIn() throws Exception {
        LoginDialog login = sdk.openLogin();
        type(login, "et_user_name", "player1");
        type(login, "et_password", "pass1234");
        click(login, "btn_login");

        AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertTrue(((TextView) view(agreement, "tv_protocol")).getText().toString().contains("《逍遥安卓服务协议》"));
        assertEquals("同意并登录", ((TextView) view(agreement, "btn_sure")).getText().toString());
        // closing it sends nothing
        view(agreement, "iv_dismiss").performClick();
        assertFalse(agreement.isShowing());
        assertFalse(((CheckBox) view(login, "chk_agree")).isChecked());

        click(login, "btn_login");
        agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        view(agreement, "btn_sure").performClick();
        assertTrue(((CheckBox) view(login, "chk_agree")).isChecked());
        waitTip("登录成功，欢迎 player1");
        afterTip();
        waitFor(() -> sdk.calls.contains("login 200 player1"));

        // the register tab asks as well before it sends an SMS code
        AccountManager.setAutoLogin(false);
        LoginDialog again = sdk.openLogin();
        click(again, "btn_register");
        type(again, "et_phone_number", "13900000011");
        click(again, "btn_send");
        agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertEquals("同意并继续", ((TextView) view(agreement, "btn_sure")).getText().toString());
    }

    @Test
    public void savedAccountLogsInWithoutTheForm() throws Exception {
        AccountManager.setAccountOrder("player1", SdkUtil.get32MD5Str("pass1234"));
        AccountManager.setAccountAutoLogin();
        LoginDialog login = sdk.openLogin();
        assertNull("no form while logging in", login.findViewById(
                login.getResources().getIdentifier("rl_user_login", "id", login.getPackageName())));
        waitTip("登录成功，欢迎 player1");
        afterTip();
        waitFor(() -> sdk.calls.contains("login 200 player1"));
        assertTrue(login.isFinishing());

        // a saved password that no longer works: the tip, then the form and auto-login off
        AccountManager.setAccountOrder("player1", SdkUtil.get32MD5Str("changed99"));
        AccountManager.setAccountAutoLogin();
        login = sdk.openLogin();
        waitTip("用户名或密码错误");
        afterTip();
        assertEquals(View.VISIBLE, view(login, "rl_user_login").getVisibility());
        assertEquals("player1", ((TextView) view(login, "et_user_name")).getText().toString());
        assertFalse(AccountManager.isAutoLogin());
    }

    @Test
    public void backKeyReportsCancel() {
        LoginDialog login = sdk.openLogin();
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        sdk.assertCalls("login 201 null");
    }

    @Test
    public void errorTexts() throws Exception {
        // empty password: login by the enter key is refused on the screen
        LoginDialog login = sdk.openLogin();
        type(login, "et_user_name", "player1");
        ((CheckBox) view(login, "chk_agree")).setChecked(true);
        view(login, "et_password").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("用户名和密码不能为空", tip());

        typeAndLogin("nobody77", "pass1234");
        waitTip("该账号不存在");
        afterTip();

        ConnectivityManager cm = (ConnectivityManager) SdkConfig.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        typeAndLogin("player1", "pass1234");
        waitTip("网络连接失败");
        assertFalse(sdk.calls.contains("login 200 player1"));
    }

    @Test
    public void accountWithoutPhoneGetsTrialNoticeThenEntersGame() throws Exception {
        typeAndLogin("trial1", "trial123");
        waitTip("登录成功，欢迎 trial1");
        afterTip();
        Intent intent = next(QuickPlayActivity.class);
        assertEquals("login", intent.getStringExtra("parent"));
        assertFalse(sdk.calls.contains("login 200 trial1"));

        QuickPlayActivity notice = run(QuickPlayActivity.class, intent);
        assertEquals("trial1", ((TextView) view(notice, "xysdk_demo_username")).getText().toString());
        click(notice, "xysdk_notips_again_text");
        click(notice, "xysdk_enter_game_btn");
        assertTrue(notice.isFinishing());
        sdk.assertCalls("login 200 trial1");
        assertFalse(PreferenceStore.getBindTips(notice, Boolean.TRUE));

        // "bind phone" on the notice opens the bind screen for this trial account
        notice = run(QuickPlayActivity.class, intent);
        click(notice, "xysdk_bangdings_phone");
        assertEquals("Demo", next(BindPhoneActivity.class).getStringExtra("action"));
    }

    @Test
    public void requiredPhoneBindingAfterLogin() throws Exception {
        JSONObject features = new JSONObject().put("bindphone", 1).put("qqlogin", 1).put("wxlogin", 1);
        SdkConfig.syncFtInfo(features);
        LoginDialog login = typeAndLogin("trial2", "trial123");
        waitFor(login::isFinishing);
        Intent intent = next(BindPhoneActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("Account", intent.getStringExtra("action"));

        BindPhoneActivity bind = run(BindPhoneActivity.class, intent);
        assertEquals(View.GONE, view(bind, "xysdk_pwd_rl").getVisibility());
        type(bind, "xysdk_user_register_phone", "139");
        click(bind, "xysdk_resend_btn");
        assertEquals("手机号格式输入错误", tip());

        type(bind, "xysdk_user_register_phone", "13900000021");
        String code = sdk.smsCode(bind, "xysdk_resend_btn", "13900000021");
        afterTip();
        type(bind, "xysdk_user_register_code", "000000".equals(code) ? "111111" : "000000");
        click(bind, "xysdk_user_next");
        waitTip("短信验证错误");
        afterTip();

        code = sdk.smsCode(bind, "xysdk_resend_btn", "13900000021");
        afterTip();
        type(bind, "xysdk_user_register_code", code);
        click(bind, "xysdk_user_next");
        waitTip("绑定成功");
        afterTip();
        assertTrue(bind.isFinishing());
        sdk.assertCalls("login 200 trial2");
        assertEquals("13900000021", SdkConfig.currentPhoneNumber);
        assertEquals("13900000021", SdkConfig.phoneNumber);
    }
}
