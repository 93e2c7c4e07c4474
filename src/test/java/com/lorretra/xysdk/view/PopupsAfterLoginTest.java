package com.lorretra.xysdk.view;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static com.lorretra.xysdk.view.AccountScreens.afterTip;
import static com.lorretra.xysdk.view.AccountScreens.click;
import static com.lorretra.xysdk.view.AccountScreens.run;
import static com.lorretra.xysdk.view.AccountScreens.type;
import static com.lorretra.xysdk.view.AccountScreens.view;
import static com.lorretra.xysdk.view.AccountScreens.waitTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretra.xysdk.activity.PopupManageActivity;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.PopupManage;
import com.lorretra.xysdk.ui.fragment.ActivityShotFragment;
import com.lorretra.xysdk.ui.fragment.CouponsFragment;
import com.lorretra.xysdk.ui.fragment.ImagePopupFragment;
import com.lorretra.xysdk.ui.fragment.LevelUpFragment;
import com.lorretra.xysdk.ui.view.PushCouponsDialog;
import com.lorretra.xysdk.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The pages PopupManage queues after login (level-up, recharge activity, activity shot, coupons). */
@RunWith(RobolectricTestRunner.class)
public class PopupsAfterLoginTest {
    private static final String RECHARGE_URL = "https://localhost:8443/files/recharge.png";
    private static final String SHOT_URL = "https://localhost:8443/files/shot.png";
    private AccountScreens sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new AccountScreens();
        PopupManage.hasInit = false;
    }

    /** Waits for PopupManage to start the popup screen and runs it. */
    private static PopupManageActivity popupScreen() throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null
                        && i.getComponent().getClassName().equals(PopupManageActivity.class.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return run(PopupManageActivity.class, found[0]);
    }

    private static Fragment page(PopupManageActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(
                screen.getResources().getIdentifier("container", "id", screen.getPackageName()));
    }

    private static String text(PopupManageActivity screen, String name) {
        return ((TextView) view(screen, name)).getText().toString();
    }

    @Test
    public void loginShowsEachPageInTurnAndCountsTheRechargePopupPerDay() throws Exception {
        LoginDialog login = sdk.openLogin();
        type(login, "et_user_name", "vip1");
        type(login, "et_password", "vip12345");
        ((CheckBox) view(login, "chk_agree")).setChecked(true);
        click(login, "btn_login");
        waitTip("登录成功，欢迎 vip1");
        afterTip();
        waitFor(() -> sdk.calls.contains("login 200 vip1"));

        final PopupManageActivity first = popupScreen();
        PopupManageActivity screen = first;
        // level-up: level info, then the level list fills the tickets of the reached group
        assertTrue(page(screen) instanceof LevelUpFragment);
        waitFor(() -> {
            RecyclerView tickets = view(first, "rcv_coupons");
            return tickets.getAdapter() != null && tickets.getAdapter().getItemCount() == 2;
        });
        assertEquals("恭喜你升级至 VIP 2", text(screen, "tv_level"));
        assertEquals("解锁以下会员权益", text(screen, "tv_tips"));
        assertEquals("+2%", text(screen, "tv_pay_back"));
        click(screen, "btn_close");

        // recharge activity: counted once shown, closes itself after 21 s
        assertTrue(page(screen) instanceof ImagePopupFragment);
        assertTrue(text(screen, "tv_auto_close_tips").matches("2[01]秒后关闭 "));
        assertEquals(1, PreferenceStore.getShowPopupWindowCountToday(SdkConfig.currentActivity, RECHARGE_URL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        // activity shot: "don't show again today", then close
        assertTrue(page(screen) instanceof ActivityShotFragment);
        assertTrue(text(screen, "tv_auto_close_tips").matches("[45]秒后关闭 "));
        click(screen, "check_container");
        assertTrue(((CheckBox) view(screen, "btn_check")).isChecked());
        click(screen, "btn_close");

        // coupons: 2 + 1 presented tickets; closing the last page ends the screen
        assertTrue(page(screen) instanceof CouponsFragment);
        assertEquals("恭喜你！获得3张优惠券", text(screen, "tv_title"));
        assertEquals(3, ((RecyclerView) view(screen, "rcv_data")).getAdapter().getItemCount());
        click(screen, "iv_exit");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertFalse(PreferenceStore.needShowPopupWindowToday(SdkConfig.currentActivity, SHOT_URL, 9999));

        // next login the same day: level-up and tickets were told once, the shot is off for today,
        // the recharge activity comes a second time (displaycount 2); 关闭 closes it
        PopupManage.hasInit = false;
        PopupManage.getInstance().initData();
        screen = popupScreen();
        assertTrue(page(screen) instanceof ImagePopupFragment);
        click(screen, "btn_close");
        assertTrue(screen.isFinishing());
        assertEquals(2, PreferenceStore.getShowPopupWindowCountToday(SdkConfig.currentActivity, RECHARGE_URL));

        // a third time nothing is left to show: no popup screen
        PopupManage.hasInit = false;
        PopupManage.getInstance().initData();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(PopupManage.getInstance().getLstFragments().isEmpty());
    }

    @Test
    public void pushedCouponsDialogClosesAfterFiveSecondsAndEndsTheLogin() {
        ArrayList<Map<String, String>> coupons = new ArrayList<Map<String, String>>();
        Map<String, String> coupon = new HashMap<String, String>();
        coupon.put("name", "满10减2");
        coupon.put("category", "coupon");
        coupon.put("limittype", "full");
        coupon.put("overamount", "1000");
        coupon.put("reduceamount", "200");
        coupon.put("enddate", "1893456000");
        coupon.put("ticketid", "501");
        coupons.add(coupon);
        // as UserDataCache opens it after a check-in that brings tickets
        PushCouponsDialog dialog = new PushCouponsDialog(sdk.game);
        dialog.show();
        dialog.updateData(coupons);
        assertEquals("获得1张优惠券", ((TextView) view(dialog, "tv_count")).getText().toString());
        ListView list = view(dialog, "lv_coupons");
        assertEquals(1, list.getAdapter().getCount());
        android.view.View item = list.getAdapter().getView(0, null, list);
        assertEquals("满10减2", ((TextView) item.findViewById(
                item.getResources().getIdentifier("tv_name", "id", item.getContext().getPackageName()))).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());
        assertEquals(1, sdk.calls.size());

        // shown for a login, closing it finishes the login
        dialog = new PushCouponsDialog(sdk.game);
        dialog.show();
        dialog.updateData(coupons, true);
        view(dialog, "btn_close").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(sdk.calls.get(1).startsWith("login 200"));
    }
}
