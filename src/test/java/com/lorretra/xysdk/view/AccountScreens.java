package com.lorretra.xysdk.view;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.callback.ApiResult;

import com.lorretra.xysdk.GameParamInfo;
import com.lorretra.xysdk.GameUserInfo;
import com.lorretra.xysdk.InitCallbackListener;
import com.lorretra.xysdk.LoginCallbackListener;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.PopupManage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServer;

/** Shared steps of the account screen tests: a game with the SDK initialised, screens, views and tips. */
public class AccountScreens {
    public final List<String> calls = new ArrayList<String>();
    public final Activity game;
    public final StubServer server;

    public AccountScreens() throws Exception {
        server = StubServer.ensureStarted(Integer.getInteger("stub.port"));
        // the SDK keeps its init dialog and the popup state in static fields: each test starts anew
        Field hintDialog = XYSDK.class.getDeclaredField("hintDialog");
        hintDialog.setAccessible(true);
        hintDialog.set(null, null);
        PopupManage.hasInit = true;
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
                calls.add("logout " + code + " " + msg);
            }

            @Override
            public void onLogin(int code, GameUserInfo userInfo) {
                calls.add("login " + code + (userInfo == null ? "" : " " + userInfo.getUsername()));
            }
        });
        waitFor(() -> calls.contains("init 200"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what init started
        }
    }

    /** Logged in the way LoginDialog leaves the SDK. */
    public void login(String name, String password) throws Exception {
        final String[] reply = new String[1];
        ApiRequests.accountLogin(name, SdkUtil.get32MD5Str(password), new ApiResult<String>() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }
        });
        waitFor(() -> reply[0] != null);
        assertEquals(reply[0], 0, new JSONObject(reply[0]).getInt("rc"));
        SdkConfig.syncBaseInfo(new JSONObject(reply[0]));
        Method loginValid = XYSDK.class.getDeclaredMethod("setLoginValid");
        loginValid.setAccessible(true);
        loginValid.invoke(null);
        AccountManager.setAccountOrder(name, SdkUtil.get32MD5Str(password));
    }

    /** XYSDK.showLoginView starts LoginDialog; that intent is run as the screen. */
    LoginDialog openLogin() {
        XYSDK.showLoginView(game);
        return run(LoginDialog.class, next(LoginDialog.class));
    }

    /** The next started activity of this class (others started meanwhile are skipped). */
    static Intent next(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    static <T extends Activity> T run(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends View> T view(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        T view = activity.findViewById(id);
        assertNotNull("no view " + name, view);
        return view;
    }

    static <T extends View> T view(Dialog dialog, String name) {
        int id = dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
        T view = dialog.findViewById(id);
        assertNotNull("no view " + name, view);
        return view;
    }

    static void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }

    static void click(Activity activity, String name) {
        View v = view(activity, name);
        v.performClick();
    }

    /** The text of the HintDialog shown last (progress, success or error tip), or null. */
    static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        int id = dialog.getContext().getResources().getIdentifier("xysdk_tipTextView", "id",
                dialog.getContext().getPackageName());
        TextView text = dialog.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    static void waitTip(String text) throws Exception {
        for (int i = 0; i < 200 && !text.equals(tip()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, tip());
    }

    /** Lets the SDK's threads and the server work for a while, running the main looper meanwhile. */
    public static void pause(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the condition, running at most 1000 main-looper tasks at a time: a screen that never settles fails. */
    public static void waitSettled(Callable<Boolean> condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            for (int task = 0; task < 1000 && !main.isIdle(); task++) {
                main.runOneTask();
            }
            assertTrue("the main thread never settles", main.isIdle());
        }
        assertTrue("timed out", condition.call());
    }

    /** Lets a timed tip run out (its listener runs then). */
    static void afterTip() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for an SMS code with the resend/send button and returns the code the server sent. */
    String smsCode(Activity screen, String button, String phone) throws Exception {
        click(screen, button);
        waitTip("短信发送成功");
        String code = server.lastSmsCode(phone);
        assertNotNull(code);
        return code;
    }

    void assertCalls(String... expected) {
        assertEquals(java.util.Arrays.asList(expected), calls.subList(1, calls.size()));
    }
}
