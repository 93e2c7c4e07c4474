package com.lorretra.xysdk.view;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static com.lorretra.xysdk.view.AccountScreens.afterTip;
import static com.lorretra.xysdk.view.AccountScreens.click;
import static com.lorretra.xysdk.view.AccountScreens.next;
import static com.lorretra.xysdk.view.AccountScreens.run;
import static com.lorretra.xysdk.view.AccountScreens.type;
import static com.lorretra.xysdk.view.AccountScreens.view;
import static com.lorretra.xysdk.view.AccountScreens.waitTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.ui.view.AgreementDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Register by phone with an SMS code (LoginDialog's register tab), register by user name. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private AccountScreens sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new AccountScreens();
    }

    private LoginDialog registerTab() {
        LoginDialog login = sdk.openLogin();
        click(login, "btn_register");
        assertEquals(View.VISIBLE, view(login, "rl_register").getVisibility());
        ((CheckBox) view(login, "chk_agree_register")).setChecked(true);
        return login;
    }

    @Test
    public void registerByPhoneWithSmsCodeThenLogsIn() throws Exception {
        LoginDialog login = registerTab();
        type(login, "et_phone_number", "13900000031");
        String code = sdk.smsCode(login, "btn_send", "13900000031");
        afterTip();
        type(login, "et_password_register", "abc12345");
        type(login, "et_verification_code", "000000".equals(code) ? "111111" : "000000");
        click(login, "btn_finish");
        waitTip("短信验证错误");
        afterTip();

        type(login, "et_verification_code", code);
        click(login, "btn_finish");
        waitTip("注册成功");
        afterTip();
        assertTrue(login.isFinishing());
        assertEquals("13900000031", AccountManager.getFirstName());
        assertEquals(SdkUtil.get32MD5Str("abc12345"), AccountManager.getFirstPassword());

        // the login screen opens again and logs the new account in by itself
        Intent intent = next(LoginDialog.class);
        assertEquals("register-phonenumber", intent.getStringExtra("parent"));
        run(LoginDialog.class, intent);
        waitTip("登录成功，欢迎 13900000031");
        afterTip();
        waitFor(() -> sdk.calls.contains("login 200 13900000031"));
    }

    @Test
    public void phoneRegisterRules() throws Exception {
        LoginDialog login = registerTab();
        type(login, "et_phone_number", "1390000");
        click(login, "btn_send");
        waitTip("手机号格式输入错误");
        afterTip();

        type(login, "et_phone_number", "13800000001");
        click(login, "btn_send");
        waitTip("输入的手机号已注册");
        afterTip();

        type(login, "et_phone_number", "13900000032");
        type(login, "et_verification_code", "123456");
        type(login, "et_password_register", "abc");
        click(login, "btn_finish");
        waitTip("密码必须由6~18位字母、数字组成");
    }

    @Test
    public void registerByUserNameThenBindPhone() throws Exception {
        LoginDialog login = registerTab();
        click(login, "btn_user_name_register");
        assertTrue(login.isFinishing());
        Intent intent = next(UserRegisterDialog.class);
        UserRegisterDialog register = run(UserRegisterDialog.class, intent);
        type(register, "et_user_name", "newuser31");
        type(register, "et_set_password", "secret123");
        type(register, "et_ensure_password", "secret123");
        click(register, "btn_finish");
        AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertEquals("同意并注册", ((TextView) view(agreement, "btn_sure")).getText().toString());
        view(agreement, "btn_sure").performClick();

        Intent bindIntent = null;
        waitFor(register::isFinishing);
        bindIntent = next(BindPhoneActivity.class);
        assertEquals("Register", bindIntent.getStringExtra("action"));
        assertEquals("newuser31", bindIntent.getStringExtra("user_name"));
        assertEquals("secret123", bindIntent.getStringExtra("password"));

        BindPhoneActivity bind = run(BindPhoneActivity.class, bindIntent);
        assertEquals("用户名：newuser31", ((TextView) view(bind, "tv_username")).getText().toString());
        type(bind, "xysdk_user_register_phone", "13900000033");
        String code = sdk.smsCode(bind, "xysdk_resend_btn", "13900000033");
        afterTip();
        type(bind, "xysdk_user_register_code", code);
        click(bind, "xysdk_user_next");
        waitTip("注册成功");
        afterTip();
        assertTrue(bind.isFinishing());
        run(LoginDialog.class, next(LoginDialog.class));
        waitTip("登录成功，欢迎 newuser31");
        afterTip();
        waitFor(() -> sdk.calls.contains("login 200 newuser31"));
    }

    @Test
    public void userNameRules() throws Exception {
        Intent intent = new Intent(sdk.game, UserRegisterDialog.class).putExtra("parent", "register-phonenumber");
        UserRegisterDialog register = run(UserRegisterDialog.class, intent);
        ((CheckBox) view(register, "chk_agree")).setChecked(true);
        String[][] cases = {
                {"1abcde", "secret123", "secret123", "账号首字符必须是字母"},
                {"abc", "secret123", "secret123", "账号必须由5~15位字母、数字组成"},
                {"abcdef", "abc", "abc", "密码必须由6~18位字母、数字组成"},
                {"abcdef", "secret123", "secret124", "两次密码输入有误"},
                {"player1", "secret123", "secret123", "用户名已存在"},
        };
        for (String[] c : cases) {
            type(register, "et_user_name", c[0]);
            type(register, "et_set_password", c[1]);
            type(register, "et_ensure_password", c[2]);
            click(register, "btn_finish");
            waitTip(c[3]);
            afterTip();
        }
        assertFalse(register.isFinishing());

        // back returns to the login screen
        click(register, "btn_back");
        assertEquals("register-username", next(LoginDialog.class).getStringExtra("parent"));
    }
}
