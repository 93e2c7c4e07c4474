package com.lorretra.xysdk.view;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretra.xysdk.GameParamInfo;
import com.lorretra.xysdk.GameUserInfo;
import com.lorretra.xysdk.InitCallbackListener;
import com.lorretra.xysdk.LoginCallbackListener;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.tools.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

/** The game opens the XY login screen and logs in with account and password against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private Activity game;
    private final List<String> calls = new ArrayList<String>();
    private GameUserInfo loggedIn;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted(Integer.getInteger("stub.port"));
        // the SDK keeps its init dialog in a static field: a new test starts with a new activity
        Field hintDialog = XYSDK.class.getDeclaredField("hintDialog");
        hintDialog.setAccessible(true);
        hintDialog.set(null, null);
        game = Robolectric.buildActivity(Activity.class).setup().get();

        GameParamInfo params = new GameParamInfo();
        params.setAppid("10001");
        params.setAppsecret("b7f3c1d2e5a64f08");
        XYSDK.initSDK(game, params, new InitCallbackListener() {
            @Override
            public void onSDKInitFinished(int code, String msg) {
                calls.add("init " + code);
            }
        }, new LoginCallbackListener() {
            @Override
            public void onLogout(int code, String msg) {
                calls.add("logout " + code);
            }

            @Override
            public void onLogin(int code, GameUserInfo userInfo) {
                calls.add("login " + code);
                loggedIn = userInfo;
            }
        });
        waitFor(() -> calls.contains("init 200"));
    }

    /** XYSDK.showLoginView starts LoginDialog; the intent it started is run as the screen. */
    private LoginDialog openLoginView() {
        XYSDK.showLoginView(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("showLoginView started no activity", intent);
        assertEquals(LoginDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals("game", intent.getStringExtra("parent"));
        return Robolectric.buildActivity(LoginDialog.class, intent).setup().get();
    }

    private static <T extends View> T view(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        T view = activity.findViewById(id);
        assertNotNull("no view " + name, view);
        return view;
    }

    /** The text of the HintDialog shown last (progress, success or error tip). */
    private static String latestTip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        int id = dialog.getContext().getResources().getIdentifier("xysdk_tipTextView", "id",
                dialog.getContext().getPackageName());
        TextView text = dialog.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    /** Opens the screen on the account tab, types name and password, ticks the agreement and taps login. */
    private LoginDialog typeAndLogin(String name, String password) {
        LoginDialog login = openLoginView();
        assertEquals(View.VISIBLE, view(login, "rl_user_login").getVisibility());
        assertEquals(View.INVISIBLE, view(login, "rl_register").getVisibility());
        View loginButton = view(login, "btn_login");
        assertFalse("nothing typed yet, login is off", loginButton.isEnabled());

        EditText userName = view(login, "et_user_name");
        EditText passwordEdit = view(login, "et_password");
        userName.setText(name);
        passwordEdit.setText(password);
        assertTrue(loginButton.isEnabled());

        // login asks for the agreement first
        CheckBox agree = view(login, "chk_agree");
        agree.performClick();
        assertTrue(agree.isChecked());

        loginButton.performClick();
        return login;
    }

    @Test
    public void accountLoginFinishesAndReportsUser() throws Exception {
        LoginDialog login = typeAndLogin("player1", "pass1234");

        waitFor(() -> "登录成功，欢迎 player1".equals(latestTip()));
        assertFalse(calls.contains("login 200"));
        // the success tip stays 1.5 s, then the screen hands the user to the game
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitFor(() -> calls.contains("login 200"));

        assertTrue(login.isFinishing());
        assertEquals("player1", loggedIn.getUsername());
        assertEquals("player1", XYSDK.getUserName());
        // the account is saved for the next start
        assertEquals("player1", AccountManager.getFirstName());
        assertTrue(AccountManager.isAutoLogin());
    }

    @Test
    public void wrongPasswordKeepsScreenAndShowsError() throws Exception {
        LoginDialog login = typeAndLogin("player1", "wrong999");

        waitFor(() -> "用户名或密码错误".equals(latestTip()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, view(login, "rl_user_login").getVisibility());
        assertEquals("player1", ((EditText) view(login, "et_user_name")).getText().toString());
        for (String call : calls) {
            assertFalse("unexpected " + call, call.startsWith("login"));
        }
        assertFalse(AccountManager.isAutoLogin());
    }
}
