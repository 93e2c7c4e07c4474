package com.lorretra.xysdk.view;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.activity.SdkCenterActivity;
import com.lorretra.xysdk.activity.SdkUserCenterActivity;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.ui.fragment.CancelAccountFragment;
import com.lorretra.xysdk.ui.fragment.ChangePasswordFragment;
import com.lorretra.xysdk.ui.fragment.ChangePhoneFragment;
import com.lorretra.xysdk.ui.fragment.ForgetPasswordFragment;
import com.lorretra.xysdk.ui.fragment.IdAuthFragment;
import com.lorretra.xysdk.ui.fragment.NextPageFragment;
import com.lorretra.xysdk.ui.fragment.UserCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Account pages of both user centers against the stand-in server: the dialogs of SdkCenterActivity's
 * my page and the pages that SdkUserCenterActivity's home page (UserCenterFragment) opens from its entries.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    private AccountScreens sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new AccountScreens();
    }

    /** XYSDK.showUserView → SdkCenterActivity; its my page is the first tab. */
    private View openCenter() {
        XYSDK.showUserView(sdk.game);
        SdkCenterActivity center = AccountScreens.run(SdkCenterActivity.class, AccountScreens.next(SdkCenterActivity.class));
        return center.getWindow().getDecorView();
    }

    /** XYSDK.showUserView → SdkUserCenterActivity's home page; its entry `entry` opens the page. */
    private <T extends NextPageFragment> T showPage(Class<T> type, String entry) throws Exception {
        XYSDK.showUserView(sdk.game, (String) null);
        SdkUserCenterActivity center = AccountScreens.run(SdkUserCenterActivity.class,
                AccountScreens.next(SdkUserCenterActivity.class));
        waitFor(() -> shownIn(center, UserCenterFragment.class) != null
                && find(shownIn(center, UserCenterFragment.class).getView(), entry).hasOnClickListeners());
        tap(shownIn(center, UserCenterFragment.class).getView(), entry);
        waitFor(() -> shownIn(center, type) != null && shownIn(center, type).getView() != null);
        return shownIn(center, type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shownIn(SdkUserCenterActivity center, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return (T) f;
            }
        }
        return null;
    }

    /** The shown page of this class in the page's activity. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(Fragment from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : from.getActivity().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The dialog the last tap opened. */
    private static View dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static <T extends View> T find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        T view = root.findViewById(id);
        assertNotNull("no view " + name, view);
        return view;
    }

    private static String text(View root, String name) {
        return ((TextView) find(root, name)).getText().toString();
    }

    private static void tap(View root, String name) {
        find(root, name).performClick();
    }

    private static void type(View root, String name, String value) {
        ((TextView) find(root, name)).setText(value);
    }

    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("tv_text", "id", dialog.getContext().getPackageName()));
        return text == null ? null : text.getText().toString();
    }

    /** Waits for a TipsDialog with this text, then lets it run out (its listener runs then). */
    private static void waitTip(String expected) throws Exception {
        waitFor(() -> expected.equals(tip()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    /** Taps an SMS button and returns the code the server sent to `phone`. */
    private String sms(View root, String button, String phone) throws Exception {
        tap(root, button);
        waitTip("验证码已发送");
        String code = sdk.server.lastSmsCode(phone);
        assertNotNull(code);
        return code;
    }

    private static void confirm() {
        tap(dialog(), "btn_ensure");
    }

    /** Job 18: the rule, mismatch and wrong old password; success saves the new password (both centers). */
    @Test
    public void changePasswordInBothCenters() throws Exception {
        sdk.login("acct1", "pass1234");
        View my = openCenter();
        tap(my, "container_password");
        View dialog = dialog();
        Dialog changeDialog = ShadowDialog.getLatestDialog();
        type(dialog, "et_old", "pass1234");
        type(dialog, "et_new", "new/pass.1");
        type(dialog, "et_twice", "new/pass.2");
        tap(dialog, "btn_finish");
        waitTip("两次输入的新密码不一致");
        type(dialog, "et_new", "new pass");
        type(dialog, "et_twice", "new pass");
        tap(dialog, "btn_finish");
        waitTip("密码须为6-18位字母、数字或_/.");
        type(dialog, "et_old", "wrong123");
        type(dialog, "et_new", "new/pass.1");
        type(dialog, "et_twice", "new/pass.1");
        tap(dialog, "btn_finish");
        waitTip("原密码错误");
        type(dialog, "et_old", "pass1234");
        tap(dialog, "btn_finish");
        waitTip("密码修改成功");
        assertFalse(changeDialog.isShowing());
        assertEquals(SdkUtil.get32MD5Str("new/pass.1"), AccountManager.getFirstPassword());

        // the other center's page, back to the first password
        View page = showPage(ChangePasswordFragment.class, "ll_change_pwd").getView();
        type(page, "et_old", "new/pass.1");
        type(page, "et_new", "pass1234");
        type(page, "et_twice", "pass1234");
        tap(page, "btn_finish");
        waitTip("密码修改成功");
        assertEquals(SdkUtil.get32MD5Str("pass1234"), AccountManager.getFirstPassword());
        sdk.login("acct1", "pass1234");
    }

    /** Job 19: reset by an SMS code (type 2) to the bound phone; a wrong code is refused (both centers). */
    @Test
    public void forgottenPasswordIsResetBySms() throws Exception {
        sdk.login("acct1", "pass1234");
        View my = openCenter();
        tap(my, "container_password");
        tap(dialog(), "btn_forget");
        View dialog = dialog();
        assertEquals("当前绑定手机：139****0011", text(dialog, "tv_current_phone_number"));
        String code = sms(dialog, "btn_auth", "13900000011");
        type(dialog, "et_auth", code.equals("000000") ? "111111" : "000000");
        type(dialog, "et_password", "reset123");
        tap(dialog, "btn_finish");
        waitTip("验证码错误");
        type(dialog, "et_auth", code);
        tap(dialog, "btn_finish");
        waitTip("密码修改成功");
        sdk.login("acct1", "reset123");

        // ChangePasswordFragment's link → ForgetPasswordFragment
        ChangePasswordFragment change = showPage(ChangePasswordFragment.class, "ll_change_pwd");
        tap(change.getView(), "btn_forget");
        View page = shown(change, ForgetPasswordFragment.class).getView();
        code = sms(page, "btn_auth", "13900000011");
        type(page, "et_auth", code);
        type(page, "et_password", "pass1234");
        tap(page, "btn_finish");
        waitTip("密码修改成功");
        sdk.login("acct1", "pass1234");
    }

    /** Jobs 20 and 22: bind a phone (SMS type 4), then cancel the account with agreement, password and SMS type 6. */
    @Test
    public void bindPhoneThenCancelAccount() throws Exception {
        sdk.login("acct2", "pass1234");
        View my = openCenter();
        assertEquals("未绑定", text(my, "tv_phone_number"));
        tap(my, "container_phone");
        View bind = dialog();
        type(bind, "et_phone", "13900000021");
        String code = sms(bind, "btn_auth", "13900000021");
        type(bind, "et_auth", code.equals("000000") ? "111111" : "000000");
        tap(bind, "btn_finish");
        waitTip("验证码错误");
        type(bind, "et_auth", code);
        tap(bind, "btn_finish");
        waitTip("绑定成功");
        assertEquals("13900000021", SdkConfig.currentPhoneNumber);
        assertEquals("139****0021", text(my, "tv_phone_number"));

        tap(my, "container_password");
        tap(dialog(), "btn_cancel_account");
        View cancel = dialog();
        assertEquals("账号：acct2", text(cancel, "tv_account"));
        tap(cancel, "btn_ensure");
        waitTip("请阅读并同意《账号注销协议》");
        ((CheckBox) find(cancel, "chk_agree")).setChecked(true);
        type(cancel, "et_password", "pass1234");
        code = sms(cancel, "btn_auth", "13900000021");
        type(cancel, "et_auth", code.equals("000000") ? "111111" : "000000");
        tap(cancel, "btn_ensure");
        confirm();
        waitTip("验证码错误");
        type(cancel, "et_auth", code);
        tap(cancel, "btn_ensure");
        confirm();
        waitTip("账号已注销");
        waitFor(() -> sdk.calls.contains("logout 200 " + XYSDK.SDK_LOGOUT_ACCOUNT));
        assertFalse(XYSDK.checkLoginStatus());
    }

    /** Job 22, the other center: CancelAccountFragment (ChangePasswordFragment's link) refuses a wrong password and coins left. */
    @Test
    public void cancelAccountPageRefusesWrongPasswordAndCoinsLeft() throws Exception {
        sdk.login("player1", "pass1234");
        ChangePasswordFragment change = showPage(ChangePasswordFragment.class, "ll_change_pwd");
        tap(change.getView(), "btn_cancel_account");
        View page = shown(change, CancelAccountFragment.class).getView();
        assertEquals("账号：player1", text(page, "tv_account"));
        ((CheckBox) find(page, "chk_agree")).setChecked(true);
        type(page, "et_password", "wrong123");
        type(page, "et_auth", "123456");
        tap(page, "btn_finish");
        confirm();
        waitTip("密码错误");
        type(page, "et_password", "pass1234");
        tap(page, "btn_finish");
        confirm();
        waitTip("账号内还有逍遥币，不能注销");
        assertTrue(XYSDK.checkLoginStatus());
    }

    /** Job 20: change the phone with codes to the old (type 3) and the new phone (type 4), then back (both centers). */
    @Test
    public void changePhoneInBothCenters() throws Exception {
        sdk.login("acct1", "pass1234");
        View my = openCenter();
        tap(my, "container_phone");
        View dialog = dialog();
        assertEquals("当前绑定手机：139****0011", text(dialog, "tv_current_phone_number"));
        type(dialog, "et_old_auth", sms(dialog, "btn_old_auth", "13900000011"));
        type(dialog, "et_new_phone", "13900000012");
        type(dialog, "et_new_auth", sms(dialog, "btn_new_auth", "13900000012"));
        tap(dialog, "btn_finish");
        waitTip("绑定成功");
        assertEquals("13900000012", SdkConfig.currentPhoneNumber);
        assertEquals("139****0012", text(my, "tv_phone_number"));

        View page = showPage(ChangePhoneFragment.class, "ll_change_phone").getView();
        assertEquals("当前绑定手机：139****0012", text(page, "tv_current_phone_number"));
        type(page, "et_old_auth", sms(page, "btn_old_auth", "13900000012"));
        type(page, "et_new_phone", "13900000011");
        type(page, "et_new_auth", sms(page, "btn_new_auth", "13900000011"));
        tap(page, "btn_finish");
        waitTip("绑定成功");
        assertEquals("13900000011", SdkConfig.currentPhoneNumber);
    }

    /** Job 21: a name/ID pair the store holds under another name is refused; saved data shows masked (both centers). */
    @Test
    public void realNameIsSavedThenShownMasked() throws Exception {
        sdk.login("acct1", "pass1234");
        View my = openCenter();
        SdkConfig.verifyFlags = 1;
        assertEquals("未认证", text(my, "tv_auth"));
        tap(my, "container_auth");
        View dialog = dialog();
        // nothing recorded yet: the form opens for input
        waitFor(() -> find(dialog, "btn_submit").hasOnClickListeners());
        type(dialog, "et_name", "李四");
        type(dialog, "et_id", "110101199003070011");
        tap(dialog, "btn_submit");
        waitTip("实名认证失败，请填写正确的姓名和身份证号");
        type(dialog, "et_id", "11010519491231002X");
        tap(dialog, "btn_submit");
        waitTip("实名认证成功");
        assertTrue(SdkConfig.isVerified());
        assertEquals("已认证", text(my, "tv_auth"));
        assertEquals("*四", text(dialog, "et_name"));
        assertFalse(find(dialog, "et_id").isEnabled());

        View page = showPage(IdAuthFragment.class, "ll_auth").getView();
        waitFor(() -> "1****************X".equals(text(page, "et_id")));
        assertEquals("*四", text(page, "et_name"));
        assertEquals(View.GONE, find(page, "btn_submit").getVisibility());
    }
}
