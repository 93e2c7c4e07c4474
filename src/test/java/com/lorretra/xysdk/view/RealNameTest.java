package com.lorretra.xysdk.view;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static com.lorretra.xysdk.view.AccountScreens.afterTip;
import static com.lorretra.xysdk.view.AccountScreens.click;
import static com.lorretra.xysdk.view.AccountScreens.next;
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

import com.lorretra.xysdk.PayCallbackListener;
import com.lorretra.xysdk.config.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Real-name check: IDActivity after login (type 3, forced), from pay (type 1) and recharge (type 2). */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private AccountScreens sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new AccountScreens();
    }

    @Test
    public void forcedRealNameAfterLoginThenPayAndRechargeEntries() throws Exception {
        SdkConfig.verifyFlags |= 3; // real name required and forced (appauth verifyflags)
        LoginDialog login = sdk.openLogin();
        type(login, "et_user_name", "adult1");
        type(login, "et_password", "adult123");
        ((CheckBox) view(login, "chk_agree")).setChecked(true);
        click(login, "btn_login");
        waitTip("登录成功，欢迎 adult1");
        afterTip();
        Intent intent = next(IDActivity.class);
        assertEquals(3, intent.getIntExtra("type", 0));

        ActivityController<IDActivity> screen = Robolectric.buildActivity(IDActivity.class, intent).setup();
        IDActivity id = screen.get();
        // nothing recorded yet: an empty, editable form
        waitFor(() -> view(id, "xysdk_id_name").isEnabled());
        assertEquals("forced: no close button", View.INVISIBLE, view(id, "xysdk_close_image").getVisibility());
        type(id, "xysdk_id_name", "张");
        click(id, "xysdk_info_save");
        waitTip("请输入真实姓名");
        afterTip();
        type(id, "xysdk_id_name", "张三");
        type(id, "xysdk_id_card", "110105194912310021");
        click(id, "xysdk_info_save");
        assertEquals(View.VISIBLE, view(id, "xysdk_format_error").getVisibility());
        type(id, "xysdk_id_card", "11010519491231002X");
        click(id, "xysdk_info_save");
        waitTip("身份信息提交成功");
        afterTip();
        assertTrue(id.isFinishing());
        assertTrue(SdkConfig.isVerified());
        assertFalse(sdk.calls.contains("login 200 adult1"));
        screen.pause().stop().destroy();
        sdk.assertCalls("login 200 adult1");

        // from pay (type 1): the stored record shows masked and locked; closing cancels the payment
        final int[] payResult = {0};
        SdkConfig.payListener = new PayCallbackListener() {
            @Override
            public void onPayFinished(int code) {
                payResult[0] = code;
            }
        };
        IDActivity pay = Robolectric.buildActivity(IDActivity.class, new Intent(sdk.game, IDActivity.class)
                .putExtra("parent", "game").putExtra("type", 1)).setup().get();
        waitFor(() -> "1101051949****002X".equals(((TextView) view(pay, "xysdk_id_card")).getText().toString()));
        assertFalse(view(pay, "xysdk_id_card").isEnabled());
        assertEquals(View.VISIBLE, view(pay, "xysdk_close_image").getVisibility());
        click(pay, "xysdk_close_image");
        assertEquals(203, payResult[0]);
        assertTrue(pay.isFinishing());

        // from recharge (type 2): with the record locked, save just closes
        IDActivity recharge = Robolectric.buildActivity(IDActivity.class, new Intent(sdk.game, IDActivity.class)
                .putExtra("parent", "floating").putExtra("type", 2)).setup().get();
        waitFor(() -> !view(recharge, "xysdk_id_name").isEnabled());
        click(recharge, "xysdk_info_save");
        assertTrue(recharge.isFinishing());
    }
}
