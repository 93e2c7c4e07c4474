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
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.AccountState;
import com.lorretra.xysdk.view.AccountScreens;
import com.lorretra.xysdk.view.AliPayResultService;
import com.lorretra.xysdk.view.AlipayQRActivity;
import com.lorretra.xysdk.view.CouponsActivity;
import com.lorretra.xysdk.view.CouponsDetailDialog;
import com.lorretra.xysdk.view.CouponsHistoryActivity;
import com.lorretra.xysdk.view.FloatWindowManager2;
import com.lorretra.xysdk.view.IDActivity;
import com.lorretra.xysdk.view.PaySuccessActivity;
import com.lorretra.xysdk.view.QRDownActivity;
import com.lorretra.xysdk.view.RechargeActivity;
import com.lorretra.xysdk.view.RechargeInfoDialog;
import com.lorretra.xysdk.view.WeChatQRActivity;
import com.lorretra.xysdk.view.XYWebActivity;
import com.pingplusplus.android.PaymentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.StubServer;

/** Recharging XY coins from the float menu (RechargeActivity and the pages it opens), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private StubServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        SdkConfig.isVerifyPending = false;
        FloatWindowManager2.floatEnabled = false;
        AccountState.birthYear = "0";
        AccountState.userName = "";
        AccountScreens sdk = new AccountScreens();
        server = sdk.server;
        game = sdk.game;
        sdk.login("player1", "pass1234");
        XYSDK.createFloatWindow(game);
        XYSDK.showFloatWindow(game);
    }

    private static Object floatWindow(String name) throws Exception {
        Field f = FloatWindowManager2.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static <T extends View> T view(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        T view = root.findViewById(id);
        assertNotNull("no view " + name, view);
        return view;
    }

    private static <T extends View> T view(Activity activity, String name) {
        return view(activity.getWindow().getDecorView(), name);
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    /** The next activity the app started, of this class (others are skipped). */
    private static Intent next(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** The HintDialog tip shown last. */
    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(dialog.getContext().getResources().getIdentifier("xysdk_tipTextView", "id",
                dialog.getContext().getPackageName()));
        return text == null ? null : text.getText().toString();
    }

    /** The float menu's recharge item → RechargeActivity, run as the screen. */
    private ActivityController<RechargeActivity> openRecharge() throws Exception {
        ((View) floatWindow("smallWindow")).performLongClick();
        view((View) floatWindow("bigWindow"), "xysdk_floating_recharge").performClick();
        Intent intent = next(RechargeActivity.class);
        assertEquals("recharge", intent.getStringExtra("Category"));
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(controller.get()).getNextStartedActivityForResult() != null) {
            // the shadow lists every start here too: clear it for the screen's own requests
        }
        return controller;
    }

    /** Picks the pay way of that name in the pay list. */
    private static void payWay(RechargeActivity recharge, String name) {
        GridView list = view(recharge, "xysdk_pay_way_list");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) view(item, "xysdk_pay_content")).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no pay way " + name);
    }

    private Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = server.xyOrders();
        return orders.get(orders.size() - 1);
    }

    @Test
    public void tileRechargeByAlipayQrEndsOnTheSuccessPage() throws Exception {
        SdkConfig.emulatorFlag = "1";
        RechargeActivity recharge = openRecharge().get();
        assertEquals("100元", text(recharge, "xysdk_sum_text_2"));
        // the pay list comes from PayItemList: off the PC emulator the QR ways, Alipay and UnionPay
        GridView list = view(recharge, "xysdk_pay_way_list");
        assertEquals(4, list.getAdapter().getCount());

        view(recharge, "xyMoreInfoImageView").performClick();
        RechargeInfoDialog info = Robolectric.buildActivity(RechargeInfoDialog.class, next(RechargeInfoDialog.class)).setup().get();
        view(info, "xyRechargeTextView").performClick();
        assertTrue(info.isFinishing());

        view(recharge, "xysdk_linear2").performClick();
        assertTrue(view(recharge, "xysdk_linear2").isSelected());
        assertEquals("100.00个", text(recharge, "xysdk_recharge_coin"));
        payWay(recharge, "支付宝扫码支付");
        view(recharge, "xysdk_pay_next").performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent qr = next(AlipayQRActivity.class);
        Map<String, Object> order = lastOrder();
        assertEquals("alipay_qr", order.get("paytype"));
        assertEquals("10000", String.valueOf(order.get("amount")));
        assertEquals("recharge_rebate", order.get("custom"));
        assertEquals(order.get("code"), qr.getStringExtra("Alipay_qr"));

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        AlipayQRActivity qrPage = Robolectric.buildActivity(AlipayQRActivity.class, qr).setup().get();
        assertEquals("支付宝扫码支付", text(qrPage, "xysdk_title_clause"));
        assertNotNull(((ImageView) view(qrPage, "xysdk_alipay_qr_image")).getDrawable());
        Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AliPayResultService.class.getName(), poll.getComponent().getClassName());
        ServiceController<AliPayResultService> service = Robolectric.buildService(AliPayResultService.class, poll).create().startCommand(0, 1);
        try {
            // unpaid, the page stays; once the order is paid the poller finds it
            server.markPaid((String) order.get("orderno"));
            waitFor(qrPage::isFinishing);
        } finally {
            service.destroy();
        }
        Intent success = next(PaySuccessActivity.class);
        assertEquals("RechargeActivity", success.getStringExtra("SuccessMode"));
        assertEquals("QRPAY", success.getStringExtra("paytype"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the recharge page closes itself", recharge.isFinishing());

        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("充值成功", text(done, "xysdk_pay_success"));
        assertEquals("100.00个逍遥币", text(done, "xysdk_recharge_product_name"));
        // the page refreshes the account from the server (the stand-in credits nothing)
        waitFor(() -> UserDataCache.xyMoney == 100);
        view(done, "xysdk_paysuccess_close").performClick();
        assertTrue(done.isFinishing());
    }

    /** On the PC emulator: Alipay through the Ping++ stand-in (not paid), then the WeChat H5 charge page for a result. */
    @Test
    public void pingppAndWeChatH5ChargeAnswerBackToTheRechargePage() throws Exception {
        SdkConfig.emulatorFlag = "123";
        ActivityController<RechargeActivity> controller = openRecharge();
        RechargeActivity recharge = controller.get();
        view(recharge, "xysdk_linear1").performClick();
        payWay(recharge, "支付宝");
        view(recharge, "xysdk_pay_next").performClick();
        waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null);
        Intent charge = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("ali_pay", lastOrder().get("paytype"));
        ActivityController<PaymentActivity> pingpp = Robolectric.buildActivity(PaymentActivity.class, charge).setup();
        shadowOf(recharge).receiveResult(charge, shadowOf(pingpp.get()).getResultCode(), shadowOf(pingpp.get()).getResultIntent());
        assertEquals("支付失败，请重新尝试", tip());

        payWay(recharge, "微信支付");
        view(recharge, "xysdk_pay_next").performClick();
        waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null);
        Intent h5 = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(XYWebActivity.class.getName(), h5.getComponent().getClassName());
        Map<String, Object> order = lastOrder();
        assertEquals("wx_pay", order.get("paytype"));
        assertEquals(order.get("orderno"), h5.getStringExtra("charge"));
        assertEquals(order.get("orderno"), new JSONObject(h5.getStringExtra("h5Charge")).getString("orderno"));

        // back on the charge page asks the server: unpaid first, then paid
        XYWebActivity web = Robolectric.buildActivity(XYWebActivity.class, h5).setup().get();
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(web::isFinishing);
        assertEquals("fail", shadowOf(web).getResultIntent().getStringExtra("pay_result"));
        server.markPaid((String) order.get("orderno"));
        XYWebActivity paid = Robolectric.buildActivity(XYWebActivity.class, h5).setup().get();
        paid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(paid::isFinishing);
        shadowOf(recharge).receiveResult(h5, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        Intent success = next(PaySuccessActivity.class);
        assertEquals("PAY", success.getStringExtra("paytype"));
        assertTrue(recharge.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("2000", AccountState.birthYear);
    }

    /** In landscape: a custom amount outside 1–20000 yuan is refused; a WeChat QR page asks before it is given up. */
    @Test
    @Config(qualifiers = "land")
    public void customAmountLimitsAndWeChatQrCloseAsksFirst() throws Exception {
        SdkConfig.emulatorFlag = "1";
        RechargeActivity recharge = openRecharge().get();
        TextView custom = view(recharge, "xysdk_other_sum");
        custom.performClick();
        int orders = server.xyOrders().size();
        for (String amount : new String[] {"0.5", "20001"}) {
            custom.setText(amount);
            view(recharge, "xysdk_pay_next").performClick();
            assertEquals("请填选1~20000.00内的充值金额", tip());
        }
        assertEquals(orders, server.xyOrders().size());

        custom.setText("12.5");
        assertEquals("12.50个", text(recharge, "xysdk_recharge_coin"));
        payWay(recharge, "微信扫码支付");
        view(recharge, "xysdk_pay_next").performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent qr = next(WeChatQRActivity.class);
        assertEquals("wx_pub_qr", lastOrder().get("paytype"));
        assertEquals("1250", String.valueOf(lastOrder().get("amount")));
        WeChatQRActivity qrPage = Robolectric.buildActivity(WeChatQRActivity.class, qr).setup().get();
        assertEquals("微信扫码支付", text(qrPage, "xysdk_title_clause"));
        view(qrPage, "xysdk_user_register_out").performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(qrPage.getResources().getIdentifier("xysdk_delete_cancel", "id", qrPage.getPackageName())).performClick();
        assertFalse(qrPage.isFinishing());
        view(qrPage, "xysdk_user_register_out").performClick();
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(qrPage.getResources().getIdentifier("xysdk_delete_ok", "id", qrPage.getPackageName())).performClick();
        assertTrue(qrPage.isFinishing());
    }

    /** Float menu coupons (landscape): the player's coupons, a coupon's detail, the history of used and expired ones. */
    @Test
    @Config(qualifiers = "land")
    public void floatMenuCouponsDetailAndHistory() throws Exception {
        ((View) floatWindow("smallWindow")).performLongClick();
        view((View) floatWindow("bigWindow"), "xysdk_coupons").performClick();
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, next(CouponsActivity.class)).setup().get();
        GridView list = view(coupons, "xysdk_coupons_list");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("满5元减1元", ((TextView) view(first, "xysdk_coupons_title")).getText().toString());
        assertEquals("￥1.00", ((TextView) view(first, "xysdk_reduceamount")).getText().toString());
        assertEquals("消费满5.00元可用", ((TextView) view(first, "xysdk_overamount")).getText().toString());

        list.performItemClick(first, 0, 0);
        Intent detail = next(CouponsDetailDialog.class);
        assertEquals("501", detail.getStringExtra("ticketId"));
        CouponsDetailDialog page = Robolectric.buildActivity(CouponsDetailDialog.class, detail).setup().get();
        waitFor(() -> text(page, "xysdk_coupons_detail_rate").length() > 0);
        assertEquals("满5.00减1.00", text(page, "xysdk_coupons_detail_rate"));
        assertEquals("本折扣券适用于所有星河平台官方游戏", text(page, "xysdk_coupons_apps"));
        // a coupon the server does not know
        CouponsDetailDialog unknown = Robolectric.buildActivity(CouponsDetailDialog.class,
                new Intent(detail).putExtra("ticketId", "999")).setup().get();
        waitFor(() -> text(unknown, "xysdk_coupons_apps").length() > 0);
        assertEquals("未获取到数据，请稍后再试", text(unknown, "xysdk_coupons_apps"));

        view(coupons, "xysdk_coupons_history").performClick();
        assertTrue(coupons.isFinishing());
        CouponsHistoryActivity history = Robolectric.buildActivity(CouponsHistoryActivity.class,
                next(CouponsHistoryActivity.class)).setup().get();
        GridView used = view(history, "xysdk_coupons_list");
        waitFor(() -> used.getAdapter() != null && used.getAdapter().getCount() == 2);
        View usedItem = used.getAdapter().getView(0, null, used);
        assertEquals("满10元减2元", ((TextView) view(usedItem, "xysdk_coupons_title")).getText().toString());
        assertNotNull(((ImageView) view(usedItem, "xysdk_coupons_type")).getDrawable());
        View discount = used.getAdapter().getView(1, null, used);
        assertEquals("9", ((TextView) view(discount, "xysdk_rate_first")).getText().toString());
        assertEquals(".5折", ((TextView) view(discount, "xysdk_xysdk_rate_text")).getText().toString());
    }

    /** Float menu download off the PC emulator: the market app's QR code for this game. */
    @Test
    public void floatMenuDownloadShowsTheMarketQrCode() throws Exception {
        SdkConfig.emulatorFlag = "1";
        ((View) floatWindow("smallWindow")).performLongClick();
        view((View) floatWindow("bigWindow"), "xysdk_download").performClick();
        QRDownActivity qr = Robolectric.buildActivity(QRDownActivity.class, next(QRDownActivity.class)).setup().get();
        waitFor(() -> ((ImageView) view(qr, "xysdk_qrcode")).getDrawable() != null);
        assertEquals(View.GONE, view(qr, "xysdk_loading_animation").getVisibility());
        view(qr, "xysdk_user_register_out").performClick();
        assertTrue(qr.isFinishing());
    }

    /** Real name still owed: the float menu's recharge asks for it first (IDActivity type 2), then opens the recharge page. */
    @Test
    public void floatMenuRechargeAsksTheRealNameFirst() throws Exception {
        SdkConfig.verifyFlags |= 1;
        ((View) floatWindow("smallWindow")).performLongClick();
        view((View) floatWindow("bigWindow"), "xysdk_floating_recharge").performClick();
        Intent ask = next(IDActivity.class);
        assertEquals(2, ask.getIntExtra("type", 0));
        IDActivity id = Robolectric.buildActivity(IDActivity.class, ask).setup().get();
        ((TextView) view(id, "xysdk_id_name")).setText("张三");
        ((TextView) view(id, "xysdk_id_card")).setText("11010519491231002X");
        view(id, "xysdk_info_save").performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return id.isFinishing();
        });
        Intent recharge = next(RechargeActivity.class);
        assertEquals("floating-ID", recharge.getStringExtra("parent"));
        assertEquals("recharge", recharge.getStringExtra("Category"));
    }
}
