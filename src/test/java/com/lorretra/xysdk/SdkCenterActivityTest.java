package com.lorretra.xysdk;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.ApiResult;

import com.lorretra.xysdk.activity.SdkCenterActivity;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.custom.indicator.MagicIndicator;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.CommonNavigator;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.ui.fragment.GiftCodeFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.StubServer;

/** The tabbed user center (SdkCenterActivity) and its pages, against the stand-in server, logged in as player1. */
@RunWith(RobolectricTestRunner.class)
public class SdkCenterActivityTest {
    private Activity game;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted(Integer.getInteger("stub.port"));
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
                calls.add("logout " + code + " " + msg);
            }

            @Override
            public void onLogin(int code, GameUserInfo userInfo) {
                calls.add("login " + code);
            }
        });
        waitFor(() -> calls.contains("init 200"));
        // logged in as player1 the way LoginDialog leaves the SDK
        final String[] reply = new String[1];
        ApiRequests.accountLogin("player1", SdkUtil.get32MD5Str("pass1234"), new ApiResult<String>() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }
        });
        waitFor(() -> reply[0] != null);
        SdkConfig.syncBaseInfo(new JSONObject(reply[0]));
        XYSDK.setLoginValid();
        AccountManager.setAccountOrder("player1", SdkUtil.get32MD5Str("pass1234"));
        // cached lists from an earlier test would hide the server calls
        UserDataCache.updateCouponsList(null);
    }

    /** XYSDK.showUserView starts SdkCenterActivity type 0; the started intent is run as the screen. */
    private SdkCenterActivity openCenter() throws Exception {
        XYSDK.showUserView(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("showUserView started no activity", intent);
        assertEquals(SdkCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("type", -1));
        return Robolectric.buildActivity(SdkCenterActivity.class, intent).setup().get();
    }

    private static <T extends View> T view(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        T view = root.findViewById(id);
        assertNotNull("no view " + name, view);
        return view;
    }

    private static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    /** The shown page (added, not hidden) of the given class, the activity's or the pager's. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(SdkCenterActivity center, Class<T> type) {
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return (T) f;
            }
        }
        return null;
    }

    private static String latestTip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        int id = dialog.getContext().getResources().getIdentifier("tv_text", "id", dialog.getContext().getPackageName());
        TextView text = dialog.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    private static List<String> tabTitles(View root) {
        MagicIndicator indicator = view(root, "magic_indicator");
        List<String> titles = new ArrayList<String>();
        collectTitles(indicator, titles);
        return titles;
    }

    private static void collectTitles(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTitles(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void centerShowsTabsAndEachTabLoadsItsData() throws Exception {
        SdkCenterActivity center = openCenter();
        View root = center.getWindow().getDecorView();
        assertEquals(Arrays.asList("我的", "福利", "充值", "消息", "下载"), tabTitles(root));
        ViewPager pager = view(root, "view_pager");
        assertEquals(5, pager.getAdapter().getCount());

        // my page: account, masked phone (from the bind screens' currentPhoneNumber), coupons owned
        assertEquals("player1", text(root, "tv_user_name"));
        assertEquals("138****0001", text(root, "tv_phone_number"));
        waitFor(() -> "2张".equals(text(root, "tv_coupons_count")));

        // welfare: 2 activities, 2 coupons and 2 gifts merged
        ListView welfare = view(root, "lv_welfare");
        waitFor(() -> welfare.getAdapter().getCount() == 6);
        // messages and the download QR
        ListView messages = view(root, "lv_msg");
        waitFor(() -> messages.getAdapter().getCount() == 2);
        waitFor(() -> "Demo Game".equals(text(root, "vt_app_name")));

        // a tab title selects its page
        MagicIndicator indicator = view(root, "magic_indicator");
        ((CommonNavigator) indicator.getNavigator()).getTitleContainer().getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());

        // back on the first page closes the center
        center.onBackPressed();
        assertTrue(center.isFinishing());
    }
}
