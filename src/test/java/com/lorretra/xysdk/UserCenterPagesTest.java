package com.lorretra.xysdk;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretra.xysdk.activity.SdkCenterActivity;
import com.lorretra.xysdk.activity.SdkUserCenterActivity;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.ui.adapter.CouponAdapter2;
import com.lorretra.xysdk.ui.adapter.GiftAdapter;
import com.lorretra.xysdk.ui.fragment.BillFragment;
import com.lorretra.xysdk.ui.fragment.CouponFragment;
import com.lorretra.xysdk.ui.fragment.CouponFragment2;
import com.lorretra.xysdk.ui.fragment.CouponGiftFragment;
import com.lorretra.xysdk.ui.fragment.GiftTicketDialog;
import com.lorretra.xysdk.ui.fragment.LuckyDrawFragment;
import com.lorretra.xysdk.ui.fragment.MonthlyCardFragment2;
import com.lorretra.xysdk.ui.fragment.PointBillFragment;
import com.lorretra.xysdk.ui.fragment.PointsExchangeFragment;
import com.lorretra.xysdk.ui.fragment.RechargeFragment3;
import com.lorretra.xysdk.ui.fragment.SystemMessageFragment;
import com.lorretra.xysdk.ui.fragment.UserCenterFragment;
import com.lorretra.xysdk.ui.fragment.VipBenefitDialog;
import com.lorretra.xysdk.ui.fragment.VipFragment;
import com.lorretra.xysdk.ui.fragment.VipRuleFragment;
import com.lorretra.xysdk.ui.fragment.XyPayFragment;
import com.lorretra.xysdk.ui.fragment.WebPageFragment;
import com.lorretra.xysdk.utils.PreferenceStore;
import com.lorretra.xysdk.view.AccountScreens;
import com.lorretra.xysdk.view.FloatWindowManager2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.StubServer;

/** The XY user center (SdkUserCenterActivity): home and its pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterPagesTest {
    private AccountScreens sdk;
    private StubServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        sdk = new AccountScreens();
        server = sdk.server;
        game = sdk.game;
        sdk.login("player1", "pass1234");
        UserDataCache.updateCouponsList(null);
    }

    /** Runs the intent the game's call started as the screen. */
    private SdkUserCenterActivity open() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(SdkUserCenterActivity.class.getName(), intent.getComponent().getClassName());
        SdkUserCenterActivity center = Robolectric.buildActivity(SdkUserCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return center;
    }

    private SdkUserCenterActivity openLink(String link) {
        XYSDK.showUserView(game, link);
        return open();
    }

    static <T extends View> T view(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        T view = root.findViewById(id);
        assertNotNull("no view " + name, view);
        return view;
    }

    static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    /** The page of that class now shown (added, not hidden). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(SdkUserCenterActivity center, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return (T) f;
            }
        }
        return null;
    }

    static String latestTip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(dialog.getContext().getResources().getIdentifier("tv_text", "id",
                dialog.getContext().getPackageName()));
        return text == null ? null : text.getText().toString();
    }

    /** Home: account (one without a phone too), banner carousel from the server; tapping outside closes and brings the float ball back; logout asks first. */
    @Test
    public void homeShowsAccountBannersAndClosesToFloatBall() throws Exception {
        sdk.login("acct2", "pass1234");
        SdkUserCenterActivity center = openLink(null);
        UserCenterFragment home = page(center, UserCenterFragment.class);
        assertNotNull(home);
        View root = home.getView();
        RecyclerView banners = view(root, "ll_event_banner");
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, view(root, "banner_view").getVisibility());
        assertEquals(2, ((ViewGroup) view(root, "ll_director")).getChildCount());
        assertEquals("acct2", text(root, "tv_user_name"));
        assertEquals("VIP0", text(root, "tv_vip"));

        Field ball = FloatWindowManager2.class.getDeclaredField("smallWindow");
        ball.setAccessible(true);
        ball.set(null, null);
        view(center.getWindow().getDecorView(), "rl_bg").performClick();
        waitFor(center::isFinishing);
        assertNotNull(ball.get(null));

        // logout asks first, then logs the player out and closes the center
        SdkUserCenterActivity again = openLink(null);
        View home2 = page(again, UserCenterFragment.class).getView();
        waitFor(() -> ((RecyclerView) view(home2, "ll_event_banner")).getAdapter() != null);
        view(home2, "ll_logout").performClick();
        Dialog ensure = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录", text(ensure.getWindow().getDecorView(), "tv_content"));
        view(ensure.getWindow().getDecorView(), "btn_ensure").performClick();
        waitFor(() -> sdk.calls.contains("logout 200 " + XYSDK.SDK_LOGOUT_ACCOUNT));
        assertTrue(again.isFinishing());
    }

    /** showUserView with a page list opens its first entry: recharge, a price grid from the server; "ensure" hands the order to showPayView. */
    @Test
    public void pageListOpensRechargeWhichStartsPayView() throws Exception {
        XYSDK.showUserView(game, new ArrayList<String>(Arrays.asList("recharge Fragment")));
        SdkUserCenterActivity center = open();
        waitFor(() -> page(center, RechargeFragment3.class) != null
                && ((ViewGroup) view(page(center, RechargeFragment3.class).getView(), "grid_layout")).getChildCount() == 4);
        View root = page(center, RechargeFragment3.class).getView();
        ViewGroup grid = view(root, "grid_layout");
        // the 98 tile: its coins plus the 10 % rebate as decimals
        View tile = grid.getChildAt(2);
        TextView coins = tile.findViewWithTag(tile.getResources().getString(tile.getResources().getIdentifier(
                "view_tag_show_coin", "string", tile.getContext().getPackageName())));
        assertEquals("98 + 9.8", coins.getText().toString());
        grid.getChildAt(1).performClick();
        view(root, "tv_ensure").performClick();
        Intent pay = shadowOf(center).getNextStartedActivity();
        assertEquals(SdkUserCenterActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("type", -1));
        assertEquals(3000, SdkConfig.lastPayment.getAmount());
        assertEquals("recharge_rebate", SdkConfig.lastPayment.getCustomInfo());
    }

    /** The home entry's page, once its view is up. */
    private <T extends Fragment> View entry(SdkUserCenterActivity center, String entry, Class<T> type) throws Exception {
        UserCenterFragment home = page(center, UserCenterFragment.class);
        waitFor(() -> view(home.getView(), "ll_event_banner") != null
                && ((RecyclerView) view(home.getView(), "ll_event_banner")).getAdapter() != null);
        view(home.getView(), entry).performClick();
        waitFor(() -> page(center, type) != null && page(center, type).getView() != null);
        return page(center, type).getView();
    }

    /** Bills: the XY coin records of the player; the RMB tab has none and says so. */
    @Test
    public void billsListXybRecordsAndEmptyRmbTab() throws Exception {
        SdkUserCenterActivity center = openLink(null);
        View root = entry(center, "ll_bill", BillFragment.class);
        RecyclerView xyb = view(root, "rcv_xyb_bill");
        waitFor(() -> xyb.getAdapter().getItemCount() > 0); // the seeded record, and any points conversion of another test
        RecyclerView rmb = view(root, "rcv_rmb_bill");
        view(root, "tv_rmb_bill").performClick();
        assertEquals(View.VISIBLE, rmb.getVisibility());
        waitFor(() -> view(root, "loading_view").getVisibility() == View.VISIBLE && rmb.getAdapter().getItemCount() == 0);
    }

    /** Coupons: the "coupons Fragment" link lists the player's two coupons. */
    @Test
    public void couponsLinkListsOwnedCoupons() throws Exception {
        SdkUserCenterActivity center = openLink("coupons Fragment");
        waitFor(() -> page(center, CouponFragment2.class) != null);
        View root = page(center, CouponFragment2.class).getView();
        RecyclerView list = view(root, "rcv_coupons");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("优惠券", text(root, "tv_title"));
    }

    /** Gifts: "get" opens the captcha dialog; an empty captcha is refused, the captcha image's code gets the gift code to copy; "get all" takes the rest. */
    @Test
    public void giftIsTakenWithCaptcha() throws Exception {
        SdkUserCenterActivity center = openLink("EVENT gift Fragment");
        waitFor(() -> page(center, CouponGiftFragment.class) != null);
        View root = page(center, CouponGiftFragment.class).getView();
        RecyclerView list = view(root, "rcv_coupons");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("新手礼包", text(first, "tv_app_name"));
        view(first, "tv_copy").performClick();
        waitFor(() -> page(center, GiftTicketDialog.class) != null);
        GiftTicketDialog dialog = page(center, GiftTicketDialog.class);
        View code = dialog.getView();

        view(code, "btn_submit").performClick();
        assertEquals("请输入验证码", latestTip());

        Field session = GiftTicketDialog.class.getDeclaredField("captchaCode");
        session.setAccessible(true);
        String sessionId = (String) session.get(dialog);
        ((EditText) view(code, "et_code")).setText(sessionId.substring(sessionId.length() - 4));
        view(code, "btn_submit").performClick();
        waitFor(() -> text(code, "et_code").startsWith("NEW-"));
        assertEquals("复制礼包码", text(code, "btn_submit"));
        view(code, "btn_submit").performClick();
        assertEquals("复制成功", latestTip());
        dialog.dismiss();

        // the other gift has no codes left: the right captcha gets the server's answer, not "wrong captcha"
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("VIP礼包", text(second, "tv_app_name"));
        submitWithCaptcha(center, view(second, "tv_copy"), session);
        waitFor(() -> "礼包已领完".equals(latestTip()));
        page(center, GiftTicketDialog.class).dismiss();

        // "get all" takes the rest with one captcha and reloads the list: each gift once
        submitWithCaptcha(center, view(root, "tv_gift"), session);
        waitFor(() -> "已领取0个礼包".equals(latestTip()));
        AccountScreens.pause(1000);
        List<String> names = new ArrayList<String>();
        for (GiftbagEntity.UsergiftsBean gift : ((GiftAdapter) list.getAdapter()).getLstData()) {
            names.add(gift.getGiftsName());
        }
        assertEquals(Arrays.asList("VIP礼包", "新手礼包"), names);
    }

    /** The button opens the gift dialog; it is sent with the captcha the stand-in's image shows (the session id's end). */
    private static void submitWithCaptcha(SdkUserCenterActivity center, View button, Field session) throws Exception {
        button.performClick();
        waitFor(() -> page(center, GiftTicketDialog.class) != null);
        GiftTicketDialog dialog = page(center, GiftTicketDialog.class);
        String sessionId = (String) session.get(dialog);
        ((EditText) view(dialog.getView(), "et_code")).setText(sessionId.substring(sessionId.length() - 4));
        view(dialog.getView(), "btn_submit").performClick();
    }

    /** Events: the game's events from the server; tapping one opens it as a web page. */
    @Test
    public void eventOpensWebPage() throws Exception {
        SdkUserCenterActivity center = openLink("EVENT Fragment");
        waitFor(() -> page(center, CouponFragment.class) != null);
        View root = page(center, CouponFragment.class).getView();
        assertEquals("热门活动", text(root, "tv_title"));
        RecyclerView list = view(root, "rcv_coupons");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.getLayoutManager().findViewByPosition(0).performClick();
        waitFor(() -> page(center, WebPageFragment.class) != null);
        View web = page(center, WebPageFragment.class).getView();
        assertEquals("登录有礼", text(web, "tv_title"));
        assertEquals("https://localhost:8443/activity/2", shadowOf((WebView) view(web, "web_view")).getLastLoadedUrl());
    }

    /** Messages: a message's link marks it read, and the read mark is kept in the preferences. */
    @Test
    public void messageLinkIsKeptAsRead() throws Exception {
        SdkUserCenterActivity center = openLink("MSG Fragment");
        waitFor(() -> page(center, SystemMessageFragment.class) != null);
        ListView list = view(page(center, SystemMessageFragment.class).getView(), "lv_msg");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(2, null, list);
        CharSequence body = ((TextView) view(row, "tv_body")).getText();
        assertEquals("冬季活动火热进行中点击查看", body.toString());
        ClickableSpan[] links = ((Spanned) body).getSpans(0, body.length(), ClickableSpan.class);
        links[0].onClick(view(row, "tv_body"));
        assertTrue(PreferenceStore.getStringSet(SdkConfig.currentActivity, "XY_SDK_MSG", "hasReadMsg",
                new java.util.HashSet<String>()).contains("m3"));
    }

    /** VIP: level groups and privileges from the server; a privilege opens its benefit dialog, "rules" the level table. */
    @Test
    public void vipShowsLevelsBenefitAndRules() throws Exception {
        SdkUserCenterActivity center = openLink("VIP Fragment");
        waitFor(() -> page(center, VipFragment.class) != null);
        View root = page(center, VipFragment.class).getView();
        RecyclerView levels = view(root, "rcv");
        RecyclerView features = view(root, "rcv_feature");
        waitFor(() -> levels.getAdapter().getItemCount() == 2 && features.getAdapter() != null
                && features.getAdapter().getItemCount() == 3 && features.getChildCount() == 3);
        View first = features.getLayoutManager().findViewByPosition(0);
        assertEquals("抽奖特权", text(first, "tv_name"));
        first.performClick();
        waitFor(() -> page(center, VipBenefitDialog.class) != null);
        assertTrue(text(page(center, VipBenefitDialog.class).getView(), "tv_title").startsWith("福利抽奖 VIP"));
        page(center, VipBenefitDialog.class).dismiss();

        view(root, "tv_rule").performClick();
        waitFor(() -> page(center, VipRuleFragment.class) != null);
        RecyclerView rules = view(page(center, VipRuleFragment.class).getView(), "rcv_vip_rules");
        waitFor(() -> rules.getAdapter() != null && rules.getAdapter().getItemCount() > 1);
    }

    /** Points: converting points to XY coins; points spent elsewhere meanwhile are refused as over the limit; the points bill lists the records. */
    @Test
    public void pointsExchangeAndNotEnoughPointsAndBill() throws Exception {
        server.setPoints("player1", 250);
        SdkUserCenterActivity center = openLink("VIP Fragment");
        waitFor(() -> page(center, VipFragment.class) != null);
        view(page(center, VipFragment.class).getView(), "ll_points").performClick();
        waitFor(() -> page(center, PointsExchangeFragment.class) != null
                && "250".equals(text(page(center, PointsExchangeFragment.class).getView(), "tv_point")));
        View root = page(center, PointsExchangeFragment.class).getView();
        ((EditText) view(root, "et_point")).setText("100");
        assertEquals("1.00", text(root, "tv_xyb"));
        view(root, "tv_ensure").performClick();
        ShadowDialog.getLatestDialog().findViewById(root.getResources().getIdentifier("btn_ensure", "id",
                root.getContext().getPackageName())).performClick();
        waitFor(() -> "兑换成功".equals(latestTip()));
        assertEquals(200, server.xyMoney("player1"));

        server.setPoints("player1", 50);
        ((EditText) view(root, "et_point")).setText("100");
        view(root, "tv_ensure").performClick();
        ShadowDialog.getLatestDialog().findViewById(root.getResources().getIdentifier("btn_ensure", "id",
                root.getContext().getPackageName())).performClick();
        waitFor(() -> latestTip() != null && latestTip().startsWith("兑换积分超出上限"));

        view(root, "tv_bill").performClick();
        waitFor(() -> page(center, PointBillFragment.class) != null);
        RecyclerView bill = view(page(center, PointBillFragment.class).getView(), "rcv_coupons");
        waitFor(() -> bill.getAdapter().getItemCount() == 2);
        AccountScreens.pause(1000); // the short page was the last: no page comes again
        assertEquals(2, bill.getAdapter().getItemCount());
        server.setPoints("player1", 250);
    }

    /** Monthly card: the portal page's bridge "function" gives the user and opens the pay panel for the card's app; a page off the portal gets neither. */
    @Test
    public void monthlyCardBridgeGivesUserAndOpensPayPanel() throws Exception {
        SdkUserCenterActivity center = openLink("EVENT monthlyCard Fragment");
        waitFor(() -> page(center, MonthlyCardFragment2.class) != null);
        WebView web = view(page(center, MonthlyCardFragment2.class).getView(), "web_view");
        assertEquals("https://www.game-portal.example/event/monthlyCard.html", shadowOf(web).getLastLoadedUrl());
        MonthlyCardFragment2.JsBridge bridge = (MonthlyCardFragment2.JsBridge) shadowOf(web).getJavascriptInterface("function");
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/", null);
        assertEquals("{}", bridge.getUserInfo());
        bridge.openPayPanel("{\"appid\":\"10001\",\"subject\":\"月卡\",\"body\":\"30天月卡\",\"price\":3000}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(center).getNextStartedActivity());

        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        JSONObject user = new JSONObject(bridge.getUserInfo());
        assertEquals("player1", user.getString("username"));
        assertEquals(AccountManager.getPassword(), user.getString("password"));

        bridge.openPayPanel("{\"appid\":\"10001\",\"subject\":\"月卡\",\"body\":\"30天月卡\",\"price\":3000}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(center).getNextStartedActivity();
        assertEquals(1, pay.getIntExtra("type", -1));
        assertEquals("月卡", SdkConfig.lastPayment.getProductName());
        assertEquals(3000, SdkConfig.lastPayment.getAmount());
    }

    /** Lucky draw: from the tabbed center's "my" page, a web page on its fixed address. */
    @Test
    public void luckyDrawOpensFromMyPage() throws Exception {
        XYSDK.showUserView(game);
        SdkCenterActivity tabs = Robolectric.buildActivity(SdkCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        view(tabs.getWindow().getDecorView(), "btn_luck_draw").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LuckyDrawFragment draw = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof LuckyDrawFragment) {
                draw = (LuckyDrawFragment) f;
            }
        }
        assertNotNull(draw);
        assertEquals("幸运抽奖", text(draw.getView(), "tv_title"));
        assertEquals("http://www.baidu.com", shadowOf((WebView) view(draw.getView(), "web_view")).getLastLoadedUrl());
    }

    /** Home download and service buttons: a popup with the game's download QR, and one with the service QR. */
    @Test
    public void downloadAndServicePopups() throws Exception {
        SdkUserCenterActivity center = openLink(null);
        UserCenterFragment home = page(center, UserCenterFragment.class);
        waitFor(() -> ((RecyclerView) view(home.getView(), "ll_event_banner")).getAdapter() != null);
        view(home.getView(), "rl_download").performClick();
        PopupWindow download = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(download.isShowing());
        waitFor(() -> "Demo Game".equals(text(download.getContentView(), "tv_name")));
        assertNotNull(((ImageView) view(download.getContentView(), "iv_qr")).getDrawable());

        view(home.getView(), "rl_service").performClick();
        PopupWindow service = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(service != download && !download.isShowing());
        waitFor(() -> "打开微信扫码添加".equals(text(service.getContentView(), "tv_download_tips")));
    }

    /** The pay screen's coupon picker: the usable coupon first, the one over its limit after; "ensure" keeps the pick. */
    @Test
    public void payScreenCouponPickerListsUsableFirst() throws Exception {
        PaymentInfo info = new PaymentInfo();
        info.setAmount(600);
        info.setProductName("60 gems");
        info.setProductBody("60 gems");
        XYSDK.showPayView(game, info, new PayCallbackListener() {
            @Override
            public void onPayFinished(int code) {
            }
        });
        SdkUserCenterActivity center = open();
        waitFor(() -> page(center, XyPayFragment.class) != null);
        View pay = page(center, XyPayFragment.class).getView();
        waitFor(() -> "已使用满5减1".equals(text(pay, "tv_coupon_info")));
        view(pay, "ll_coupon_reduce").performClick();
        waitFor(() -> page(center, CouponFragment2.class) != null);
        View picker = page(center, CouponFragment2.class).getView();
        assertEquals("选择优惠券", text(picker, "tv_title"));
        RecyclerView list = view(picker, "rcv_coupons");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<?> coupons = ((CouponAdapter2) list.getAdapter()).getLstData();
        assertEquals("满5元减1元", ((CouponBaseBean) coupons.get(0)).getName());
        assertEquals("满1000元减20元", ((CouponBaseBean) coupons.get(1)).getName());
        view(picker, "tv_ensure").performClick();
        waitFor(() -> page(center, CouponFragment2.class) == null);
        assertEquals("已使用满5减1", text(pay, "tv_coupon_info"));
    }
}
