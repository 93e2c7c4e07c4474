package com.lorretra.xysdk;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorretra.xysdk.activity.SdkCenterActivity;
import com.lorretra.xysdk.activity.SdkUserCenterActivity;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.download.DownloadInfo;
import com.lorretra.xysdk.download.DownloadService;
import com.lorretra.xysdk.view.AccountScreens;
import com.lorretra.xysdk.view.CouponsActivity;
import com.lorretra.xysdk.view.FloatBallView;
import com.lorretra.xysdk.view.FloatWindowManager2;
import com.lorretra.xysdk.view.FloatingBigWindow;
import com.lorretra.xysdk.view.LoginDialog;
import com.lorretra.xysdk.view.QRDownActivity;
import com.lorretra.xysdk.view.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The float ball (bubble, tap, drag, dock, auto-hide) and its menu, as XYSDK creates them after a login. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private Activity activity;
    private List<String> calls;

    @Before
    public void setUp() throws Exception {
        // the "float ball created" flag is static too: a new test creates a new ball
        SdkConfig.isVerifyPending = false;
        FloatWindowManager2.floatEnabled = false;
        AccountScreens sdk = new AccountScreens();
        activity = sdk.game;
        calls = sdk.calls;
        sdk.login("player1", "pass1234");
        XYSDK.createFloatWindow(activity);
        XYSDK.showFloatWindow(activity);
    }

    private static Object field(String name) throws Exception {
        Field f = FloatWindowManager2.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private <T extends View> T view(View root, String id) {
        return root.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 10, 10);
        touch(v, MotionEvent.ACTION_UP, 10, 10);
    }

    @Test
    public void ballShowsTheBubbleAndOpensUserCenterOrLogin() throws Exception {
        FloatBallView ball = (FloatBallView) field("smallWindow");
        assertNotNull(ball);
        TextView bob = view(ball, "tv_bob");
        waitFor(() -> bob.getVisibility() == View.VISIBLE);
        assertEquals("新礼包", bob.getText().toString());

        tap(ball);
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(SdkUserCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EVENT gift Fragment", next.getStringExtra("link"));
        assertEquals(View.GONE, bob.getVisibility());

        tap(ball);
        next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("type", -9));
        assertNull(field("smallWindow"));

        XYSDK.showFloatWindow(activity);
        XYSDK.setLoginInvalid();
        tap((View) field("smallWindow"));
        assertEquals(LoginDialog.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ballHidesWhenIdleAndDocksAfterADrag() throws Exception {
        FloatBallView ball = (FloatBallView) field("smallWindow");
        assertEquals(1, FloatWindowManager2.getFloatWindowStatus());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return FloatWindowManager2.getFloatWindowStatus() == 0;
        });

        // the first move out of the hidden ball pulls it back in; the next ones drag it
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 120, 300);
        assertEquals(1, FloatWindowManager2.getFloatWindowStatus());
        touch(ball, MotionEvent.ACTION_MOVE, 125, 300);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) field("smallLayoutParams");
        assertEquals(115, lp.x);
        touch(ball, MotionEvent.ACTION_UP, 125, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, FloatWindowManager2.getFloatWindowStatus());
        assertEquals(0, lp.x);
    }

    @Test
    public void longPressOpensTheMenuAndItsItems() throws Exception {
        ((View) field("smallWindow")).performLongClick();
        FloatingBigWindow menu = (FloatingBigWindow) field("bigWindow");
        assertNotNull(menu);
        assertNull(field("smallWindow"));

        view(menu, "xysdk_coupons").performClick();
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CouponsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("floating", next.getStringExtra("parent"));
        assertNull(field("bigWindow"));

        String[][] items = {{"xysdk_download", QRDownActivity.class.getName()},
                {"xysdk_floating_recharge", RechargeActivity.class.getName()},
                {"xysdk_account", SdkCenterActivity.class.getName()}};
        SdkConfig.emulatorFlag = "1";
        for (String[] item : items) {
            XYSDK.showFloatWindow(activity);
            ((View) field("smallWindow")).performLongClick();
            view((View) field("bigWindow"), item[0]).performClick();
            assertEquals(item[1], shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        // on the emulator the download item offers the market app through the download service
        SdkConfig.emulatorFlag = "123";
        XYSDK.showFloatWindow(activity);
        ((View) field("smallWindow")).performLongClick();
        view((View) field("bigWindow"), "xysdk_download").performClick();
        Dialog ensure = ShadowDialog.getLatestDialog();
        shadowOf(activity.getApplication()).clearStartedServices();
        view(ensure.getWindow().getDecorView(), "xysdk_ensure").performClick();
        Intent start = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals("com.lorretra.xysdk.startdownload", start.getAction());
        assertEquals("com.lorretra.xymarket", ((DownloadInfo) start.getParcelableExtra("downloadInfo")).getPackageName());
        // the service downloads the market app from the stand-in
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        waitFor(() -> shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                "download_success".equals(i.getAction()) && "com.lorretra.xymarket".equals(i.getStringExtra("packageName"))));
        assertNotNull(field("smallWindow"));

        ((View) field("smallWindow")).performLongClick();
        view((View) field("bigWindow"), "xysdk_logout").performClick();
        waitFor(() -> calls.contains("logout 200 " + XYSDK.SDK_LOGOUT_ACCOUNT));
        assertFalse(SdkConfig.isVerifyPending);
        assertNull(field("bigWindow"));
    }
}
