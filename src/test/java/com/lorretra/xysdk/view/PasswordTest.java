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
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.SdkUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password by SMS (ForgetPassWordActivity), change it (ChangePassWordActivity). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private AccountScreens sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new AccountScreens();
    }

    @Test
    public void resetBySmsThenLogInThenChange() throws Exception {
        LoginDialog login = sdk.openLogin();
        click(login, "btn_forget_password");
        assertTrue(login.isFinishing());
        ForgetPassWordActivity forget = run(ForgetPassWordActivity.class, next(ForgetPassWordActivity.class));
        type(forget, "xysdk_user_register_phone", "139");
        click(forget, "xysdk_resend_btn");
        waitTip("手机号格式输入错误");
        afterTip();
        type(forget, "xysdk_user_register_phone", "13900000099");
        click(forget, "xysdk_resend_btn");
        waitTip("此手机账户不存在");
        afterTip();

        type(forget, "xysdk_user_register_phone", "13800000005");
        String code = sdk.smsCode(forget, "xysdk_resend_btn", "13800000005");
        afterTip();
        type(forget, "xysdk_user_register_password", "abc");
        type(forget, "xysdk_user_register_code", code);
        click(forget, "xysdk_user_next");
        waitTip("密码必须由6~18位字母、数字组成");
        afterTip();
        type(forget, "xysdk_user_register_password", "newpass123");
        type(forget, "xysdk_user_register_code", "000000".equals(code) ? "111111" : "000000");
        click(forget, "xysdk_user_next");
        waitTip("短信验证错误");
        afterTip();
        code = sdk.smsCode(forget, "xysdk_resend_btn", "13800000005");
        afterTip();
        type(forget, "xysdk_user_register_code", code);
        click(forget, "xysdk_user_next");
        waitTip("修改成功");
        afterTip();
        assertTrue(forget.isFinishing());

        // the login screen comes back filled with the phone and the new password
        login = run(LoginDialog.class, next(LoginDialog.class));
        assertEquals("13800000005", AccountManager.getFirstName());
        ((CheckBox) view(login, "chk_agree")).setChecked(true);
        click(login, "btn_login");
        waitTip("登录成功，欢迎 13800000005");
        afterTip();
        waitFor(() -> sdk.calls.contains("login 200 forget1"));

        ChangePassWordActivity change = run(ChangePassWordActivity.class,
                new Intent(sdk.game, ChangePassWordActivity.class).putExtra("parent", "usercenter"));
        String[][] cases = {
                {"", "other123", "other123", "请填写完整"},
                {"newpass123", "other123", "other124", "新密码两次输入不一致"},
                {"newpass123", "abc", "abc", "密码必须由6~18位字母、数字组成"},
                {"wrong1234", "other123", "other123", "原密码输入错误"},
        };
        for (String[] c : cases) {
            type(change, "xysdk_password_old", c[0]);
            type(change, "xysdk_password_new", c[1]);
            type(change, "xysdk_password_confirm", c[2]);
            click(change, "xysdk_complete");
            waitTip(c[3]);
            afterTip();
        }
        type(change, "xysdk_password_old", "newpass123");
        click(change, "xysdk_complete");
        waitTip("密码修改成功");
        afterTip();
        assertTrue(change.isFinishing());
        assertEquals(SdkUtil.get32MD5Str("other123"), AccountManager.getFirstPassword());

        // "forget password" there opens the reset screen, whose back leads to the change screen
        change = run(ChangePassWordActivity.class,
                new Intent(sdk.game, ChangePassWordActivity.class).putExtra("parent", "usercenter"));
        click(change, "xysdk_tv_forget_password");
        Intent intent = next(ForgetPassWordActivity.class);
        assertEquals("usercenter-changepassword", intent.getStringExtra("parent"));
        forget = run(ForgetPassWordActivity.class, intent);
        click(forget, "xysdk_user_register_out_image");
        next(ChangePassWordActivity.class);
    }
}
