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
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretra.xysdk.activity.SdkCenterActivity;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.custom.indicator.MagicIndicator;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.CommonNavigator;
import com.lorretra.xysdk.ui.fragment.BillFragment2;
import com.lorretra.xysdk.ui.fragment.CouponSelectFragment;
import com.lorretra.xysdk.ui.fragment.GiftCodeFragment;
import com.lorretra.xysdk.ui.fragment.MemberExchangeFragment;
import com.lorretra.xysdk.ui.fragment.MemberFragment;
import com.lorretra.xysdk.ui.fragment.MemberPrivilegeFragment;
import com.lorretra.xysdk.ui.fragment.MemberRulesFragment;
import com.lorretra.xysdk.ui.fragment.RechargeFragment;
import com.lorretra.xysdk.ui.fragment.WelfareFragment;
import com.lorretra.xysdk.view.AccountScreens;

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

/** The tabbed user center (SdkCenterActivity) and its pages, against the stand-in server, logged in as player1. */
@RunWith(RobolectricTestRunner.class)
public class SdkCenterActivityTest {
    private Activity game;
    private List<String> calls;

    @Before
    public void setUp() throws Exception {
        AccountScreens sdk = new AccountScreens();
        game = sdk.game;
        calls = sdk.calls;
        sdk.login("player1", "pass1234");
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
        shadowOf(Looper.getMainLooper()).idle();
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
        // an activity's 参与 opens its page in the browser (its type picks the browser, "detail" the market app)
        View activity = welfare.getAdapter().getView(0, null, welfare);
        assertEquals("首充双倍", text(activity, "tv_name"));
        view(activity, "btn").performClick();
        Intent browser = shadowOf(center).getNextStartedActivity();
        assertNotNull("参与 started nothing", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://localhost:8443/activity/1", browser.getDataString());
        // messages and the download QR
        ListView messages = view(root, "lv_msg");
        waitFor(() -> messages.getAdapter().getCount() == 3);
        waitFor(() -> "Demo Game".equals(text(root, "vt_app_name")));

        // a tab title selects its page
        MagicIndicator indicator = view(root, "magic_indicator");
        ((CommonNavigator) indicator.getNavigator()).getTitleContainer().getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());

        // back on the first page closes the center
        center.onBackPressed();
        assertTrue(center.isFinishing());
    }

    /** SdkCenterActivity type 2 walks the nextPage chain: my page → member center → privilege by name; "recharge" picks tab 2. */
    @Test
    public void nextPageChainOpensMemberPrivilegeOrRechargeTab() throws Exception {
        Intent intent = new Intent(game, SdkCenterActivity.class);
        intent.putExtra("type", 2);
        intent.putStringArrayListExtra("nextPage", new ArrayList<String>(Arrays.asList(
                "MyFragment", "MemberFragment", "MemberPrivilegeFragment", "生日礼包")));
        SdkCenterActivity center = Robolectric.buildActivity(SdkCenterActivity.class, intent).setup().get();
        waitFor(() -> page(center, MemberPrivilegeFragment.class) != null);
        View privilege = page(center, MemberPrivilegeFragment.class).getView();
        ViewPager privileges = view(privilege, "vp_privilege");
        assertEquals(3, privileges.getAdapter().getCount());
        assertEquals(1, privileges.getCurrentItem());

        // back goes by page index: privilege → member center → my page
        center.onBackPressed();
        assertTrue(page(center, MemberFragment.class) != null);
        center.onBackPressed();
        assertFalse(center.isFinishing());

        Intent recharge = new Intent(game, SdkCenterActivity.class);
        recharge.putExtra("type", 2);
        recharge.putStringArrayListExtra("nextPage", new ArrayList<String>(Arrays.asList("recharge")));
        SdkCenterActivity second = Robolectric.buildActivity(SdkCenterActivity.class, recharge).setup().get();
        assertEquals(2, ((ViewPager) view(second.getWindow().getDecorView(), "view_pager")).getCurrentItem());
    }

    /** My page → member center: level progress, privileges, rules; points exchange with its refusals. */
    @Test
    public void memberCenterShowsLevelRulesAndExchangesPoints() throws Exception {
        SdkCenterActivity center = openCenter();
        View root = center.getWindow().getDecorView();
        view(root, "container_member").performClick();
        waitFor(() -> page(center, MemberFragment.class) != null);
        View member = page(center, MemberFragment.class).getView();
        ListView privileges = view(member, "lv_privileges");
        // a title row, then the 3 privileges
        waitFor(() -> privileges.getAdapter().getCount() == 4);
        assertEquals("player1", text(member, "tv_user_name"));
        waitFor(() -> "还差90值可提升为 V2".equals(text(member, "tv_remaining_experience")));

        view(member, "container").performClick();
        View rules = page(center, MemberRulesFragment.class).getView();
        // a title row, then the 4 levels
        assertEquals(5, ((ListView) view(rules, "lv_growth_info")).getAdapter().getCount());
        center.onBackPressed();

        view(member, "btn_credits_exchange").performClick();
        View exchange = page(center, MemberExchangeFragment.class).getView();
        // the page first loads the exchange ratio (under its loading view)
        waitFor(() -> UserDataCache.convertRatio > 0);
        EditText points = view(exchange, "et_input");
        points.setText("50");
        assertFalse("fewer than 100 points buy nothing", view(exchange, "btn_ensure").isEnabled());
        points.setText("200");
        assertEquals("2.00", text(exchange, "tv_xyb_value"));
        view(exchange, "btn_ensure").performClick();
        Dialog ensure = ShadowDialog.getLatestDialog();
        assertEquals("是否消费200积分兑换2.00个逍遥币？", text(ensure.getWindow().getDecorView(), "tv_content"));
        view(ensure.getWindow().getDecorView(), "btn_ensure").performClick();
        waitFor(() -> "兑换成功".equals(latestTip()));
        assertFalse(ensure.isShowing());
        assertEquals(50, UserDataCache.points);
    }

    /** My page entries: bills, coupons, logout (container_exit). */
    @Test
    public void myPageOpensBillsAndCouponsAndLogsOut() throws Exception {
        SdkCenterActivity center = openCenter();
        View root = center.getWindow().getDecorView();
        view(root, "container_bill").performClick();
        View bills = page(center, BillFragment2.class).getView();
        ListView xyb = view(bills, "lv_xyb_bill");
        // the last page leaves "no more data" under the records, and the page settles (it used to lay itself out for ever)
        AccountScreens.waitSettled(() -> "没有更多数据了".equals(text(view(bills, "foot_loading_view"), "tv_no_data")));
        assertTrue(xyb.getAdapter().getCount() >= 1);
        center.onBackPressed();

        view(root, "container_coupons").performClick();
        View coupons = page(center, CouponSelectFragment.class).getView();
        ListView list = view(coupons, "lv_coupons");
        waitFor(() -> list.getAdapter().getCount() == 2);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("满5元减1元", text(item, "tv_name"));
        center.onBackPressed();

        view(root, "container_exit").performClick();
        waitFor(() -> calls.contains("logout 200 " + XYSDK.SDK_LOGOUT_ACCOUNT));
        assertFalse(XYSDK.checkLoginStatus());
        assertTrue(center.isFinishing());
    }

    /** Welfare tab: a gift's "get" opens GiftCodeFragment; a wrong captcha is refused, the right one hands out a code. */
    @Test
    public void welfareGiftIsReceivedWithCaptcha() throws Exception {
        SdkCenterActivity center = openCenter();
        View root = center.getWindow().getDecorView();
        ListView welfare = view(root, "lv_welfare");
        waitFor(() -> welfare.getAdapter().getCount() == 6);
        View gift = null;
        for (int i = 0; i < welfare.getAdapter().getCount() && gift == null; i++) {
            View item = welfare.getAdapter().getView(i, null, welfare);
            if ("Demo Game - 新手礼包".equals(text(item, "tv_name"))) {
                gift = item;
            }
        }
        assertNotNull(gift);
        assertEquals("点击领取", text(gift, "btn"));
        view(gift, "btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GiftCodeFragment dialog = (GiftCodeFragment) center.getSupportFragmentManager().findFragmentByTag("gift_code");
        assertNotNull(dialog);
        View code = dialog.getDialog().getWindow().getDecorView();
        assertEquals("Demo Game — 新手礼包", text(code, "tv_gift_name"));

        ((EditText) view(code, "et_captcha")).setText("zzzz");
        view(code, "btn").performClick();
        waitFor(() -> "验证码错误".equals(latestTip()));

        // the stand-in's captcha image shows the session id's last 4 characters
        Field session = GiftCodeFragment.class.getDeclaredField("captchaCode");
        session.setAccessible(true);
        String sessionId = (String) session.get(dialog);
        ((EditText) view(code, "et_captcha")).setText(sessionId.substring(sessionId.length() - 4));
        view(code, "btn").performClick();
        waitFor(() -> text(code, "tv_gift_code").startsWith("NEW-"));
        assertEquals("复制礼包码", text(code, "btn"));
    }

    /** Recharge tab: pick an amount, the button opens the order page (RechargeFragment) with the amount. */
    @Test
    public void rechargeTabOpensOrderPage() throws Exception {
        SdkCenterActivity center = openCenter();
        View root = center.getWindow().getDecorView();
        View recharge = view(root, "gv_recharge");
        android.widget.GridView grid = (android.widget.GridView) recharge;
        assertFalse(view(root, "btn_recharge").isEnabled());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, grid.getAdapter().getItemId(1));
        assertTrue(view(root, "btn_recharge").isEnabled());
        view(root, "btn_recharge").performClick();
        View order = page(center, RechargeFragment.class).getView();
        assertTrue(text(order, "tv_input_value").length() > 0);
    }

    /** When the server refuses every call (an app id it does not know), the tabs show their empty and error views. */
    @Test
    public void refusedCallsLeaveEmptyAndErrorViews() throws Exception {
        SdkConfig.gameParams.setAppid("99999");
        SdkCenterActivity center = openCenter();
        View root = center.getWindow().getDecorView();
        waitFor(() -> view(root, "lv_welfare").getVisibility() == View.GONE);
        assertEquals("暂无福利", text(page(center, WelfareFragment.class).getView(), "tv_no_data"));
        waitFor(() -> view(root, "lv_msg").getVisibility() == View.GONE);
        waitFor(() -> view(root, "iv_app_icon").getVisibility() == View.GONE);
        assertEquals("", text(root, "vt_app_name"));
    }
}
