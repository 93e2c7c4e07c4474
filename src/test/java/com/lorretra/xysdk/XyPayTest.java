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
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.activity.SdkCenterActivity;
import com.lorretra.xysdk.activity.SdkUserCenterActivity;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.ui.fragment.PayQrCodeFragment;
import com.lorretra.xysdk.ui.fragment.PayResultDialogFragment;
import com.lorretra.xysdk.ui.fragment.XyPayFragment;
import com.lorretra.xysdk.view.AccountScreens;
import com.lorretra.xysdk.view.IDActivity;
import com.lorretra.xysdk.view.XyWebPayayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.StubServer;

/** XY pay: XYSDK.showPayView → SdkUserCenterActivity type 1 → XyPayFragment, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XyPayTest {
    private StubServer server;
    private Activity game;
    private AccountScreens sdk;
    private List<String> calls;

    @Before
    public void setUp() throws Exception {
        // the coupon cache is static and kept across accounts: each test starts without it
        Field coupons = com.lorretra.xysdk.config.UserDataCache.class.getDeclaredField("coupons");
        coupons.setAccessible(true);
        coupons.set(null, null);
        sdk = new AccountScreens();
        server = sdk.server;
        game = sdk.game;
        calls = sdk.calls;
    }

    /** The game's showPayView; the SdkUserCenterActivity it starts is built as the screen. */
    private ActivityController<SdkUserCenterActivity> openPayView(int amount) throws Exception {
        PaymentInfo info = new PaymentInfo();
        info.setAmount(amount);
        info.setProductName("60 gems");
        info.setProductBody("60 gems");
        info.setRoleName("hero");
        XYSDK.showPayView(game, info, new PayCallbackListener() {
            @Override
            public void onPayFinished(int code) {
                calls.add("pay " + code);
            }
        });
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SdkUserCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", -1));
        while (shadowOf(game).getNextStartedActivityForResult() != null) {
            // the shadow lists every start here too: clear it for the screen's own requests
        }
        ActivityController<SdkUserCenterActivity> controller =
                Robolectric.buildActivity(SdkUserCenterActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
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

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static String latestTip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(dialog.getContext().getResources().getIdentifier("tv_text", "id",
                dialog.getContext().getPackageName()));
        return text == null ? null : text.getText().toString();
    }

    private Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = server.xyOrders();
        return orders.get(orders.size() - 1);
    }

    /** Waits for the loading view to go: balance, coupons and the calcUrl price are in. */
    private View payScreen(SdkUserCenterActivity activity) throws Exception {
        XyPayFragment pay = fragment(activity, XyPayFragment.class);
        assertNotNull(pay);
        View root = pay.getView();
        try {
            waitFor(() -> text(root, "tv_pay_value").length() > 0 && view(root, "loading_view").getVisibility() == View.GONE);
        } catch (AssertionError e) {
            throw new AssertionError("pay screen: price '" + text(root, "tv_pay_value") + "', loading "
                    + view(root, "loading_view").getVisibility() + ", coupons " + text(root, "tv_coupon_info")
                    + ", balance " + text(root, "tv_amount"));
        }
        return root;
    }

    @Test
    public void qrPayShowsQrCodeAndReportsPaidOrder() throws Exception {
        sdk.login("player1", "pass1234");
        ActivityController<SdkUserCenterActivity> controller = openPayView(600);
        SdkUserCenterActivity activity = controller.get();
        View root = payScreen(activity);

        // 6.00, 95% in-game rebate = 5.70, best coupon (5 off 1) = 4.70
        assertEquals("60 gems", text(root, "tv_product_name"));
        assertEquals("￥6.00", text(root, "tv_origninal_price"));
        assertEquals("1.00", text(root, "tv_amount"));
        assertEquals("已使用满5减1", text(root, "tv_coupon_info"));
        assertEquals("-￥1.00", text(root, "tv_coupon_reduce"));
        assertEquals("返利9.5折", text(root, "tv_internal_name"));
        assertEquals("￥4.70", text(root, "tv_pay_value"));

        view(root, "pay_action_qr").performClick();
        waitFor(() -> view(root, "loading_view").getVisibility() == View.GONE);
        view(root, "btn_pay").performClick();
        waitFor(() -> fragment(activity, PayQrCodeFragment.class) != null);
        PayQrCodeFragment qr = fragment(activity, PayQrCodeFragment.class);
        Map<String, Object> order = lastOrder();
        assertEquals("qr_pay", order.get("paytype"));
        assertEquals("470", String.valueOf(order.get("price")));
        assertEquals("501", order.get("discountid"));
        assertEquals("0", String.valueOf(order.get("paid")));
        View qrRoot = qr.getView();
        assertNotNull(((android.widget.ImageView) view(qrRoot, "iv_qr_code")).getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("09", text(qrRoot, "tv_hour"));

        // the stand-in leaves it unpaid; the test marks it paid and the poller finds it
        server.markPaid((String) order.get("orderno"));
        waitFor(() -> fragment(activity, PayResultDialogFragment.class) != null);
        View result = fragment(activity, PayResultDialogFragment.class).getView();
        assertEquals("支付成功", text(result, "tv_pay_result"));
        assertEquals("￥4.70", text(result, "tv_cost"));
        assertEquals("hero", text(result, "tv_text_1"));
        assertFalse(qr.isAdded());

        view(result, "btn_close_page").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(calls.contains("pay 202"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void h5PayOpensCashierAndUnpaidOrderIsReportedNotPaid() throws Exception {
        sdk.login("player1", "pass1234");
        ActivityController<SdkUserCenterActivity> controller = openPayView(600);
        SdkUserCenterActivity activity = controller.get();
        View root = payScreen(activity);
        // on a phone the WeChat H5 cashier is picked first
        assertTrue(((com.lorretra.xysdk.view.PayActionItemView) view(root, "pay_action_wx_h5")).isChecked());
        view(root, "btn_pay").performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent cashier = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(XyWebPayayActivity.class.getName(), cashier.getComponent().getClassName());
        Map<String, Object> order = lastOrder();
        assertEquals("wx_pay", order.get("paytype"));
        assertEquals(order.get("orderno"), cashier.getStringExtra("orderno"));
        assertEquals(order.get("code"), cashier.getStringExtra("url"));

        // the page hands over to the WeChat app; back in the cashier the order is still unpaid
        ActivityController<XyWebPayayActivity> web = Robolectric.buildActivity(XyWebPayayActivity.class, cashier).setup();
        android.webkit.WebView webView = view(web.get().getWindow().getDecorView(), "xysdk_common_webview");
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse("weixin://wap/pay?prepayid=1"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<String, String>(); }
        };
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request));
        web.pause().resume();
        waitFor(() -> web.get().isFinishing());
        Intent answer = shadowOf(web.get()).getResultIntent();
        assertEquals("fail", answer.getStringExtra("pay_result"));

        shadowOf(activity).receiveResult(cashier, Activity.RESULT_OK, answer);
        waitFor(() -> "支付失败，请重新尝试".equals(latestTip()));

        // the Alipay H5 cashier takes the order's code as the page itself
        view(root, "pay_action_ali").performClick();
        waitFor(() -> view(root, "loading_view").getVisibility() == View.GONE);
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the hand-over to WeChat above is listed too
        }
        view(root, "btn_pay").performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent aliCashier = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("ali_pay", lastOrder().get("paytype"));
        ActivityController<XyWebPayayActivity> ali = Robolectric.buildActivity(XyWebPayayActivity.class, aliCashier).setup();
        String page = shadowOf((android.webkit.WebView) view(ali.get().getWindow().getDecorView(), "xysdk_common_webview"))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.startsWith("<html>") && page.contains((String) lastOrder().get("orderno")));
        controller.pause().stop().destroy();
        assertEquals("pay 203", calls.get(calls.size() - 1));
    }

    @Test
    public void xyCoinPayUsesTheBalanceTheServerHolds() throws Exception {
        sdk.login("payer1", "pass1234");
        ActivityController<SdkUserCenterActivity> controller = openPayView(600);
        SdkUserCenterActivity activity = controller.get();
        View root = payScreen(activity);
        assertEquals("10.00", text(root, "tv_amount"));
        view(root, "pay_action_xyb").performClick();
        waitFor(() -> view(root, "loading_view").getVisibility() == View.GONE);
        // no coupon with XY coins; the rebate stays
        assertEquals("当前不可用", text(root, "tv_coupon_info"));
        assertEquals("￥5.70", text(root, "tv_pay_value"));
        assertEquals(View.GONE, view(root, "tv_remaining_info").getVisibility());
        assertTrue(view(root, "btn_pay").isEnabled());

        view(root, "btn_pay").performClick();
        waitFor(() -> !server.xyOrders().isEmpty() && "xypay".equals(lastOrder().get("paytype")));
        Map<String, Object> order = lastOrder();
        server.markPaid((String) order.get("orderno"));
        waitFor(() -> fragment(activity, PayResultDialogFragment.class) != null);
        assertEquals("5.70XY币", text(fragment(activity, PayResultDialogFragment.class).getView(), "tv_cost"));
        controller.pause().stop().destroy();
        assertEquals("pay 202", calls.get(calls.size() - 1));
    }

    @Test
    public void lowBalanceAndRefusedOrder() throws Exception {
        sdk.login("player1", "pass1234");
        ActivityController<SdkUserCenterActivity> controller = openPayView(600);
        SdkUserCenterActivity activity = controller.get();
        View root = payScreen(activity);

        // 1.00 XY coins do not cover 5.70: no pay, a way to recharge instead
        view(root, "pay_action_xyb").performClick();
        assertFalse(view(root, "btn_pay").isEnabled());
        assertEquals(View.VISIBLE, view(root, "tv_remaining_info").getVisibility());
        view(root, "btn_recharge").performClick();
        Intent recharge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SdkUserCenterActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("recharge Fragment", recharge.getStringExtra("link"));

        controller.pause().stop().destroy();
        assertEquals("pay 204", calls.get(calls.size() - 1));

        // an order the server refuses shows its reason and ends as an error
        ActivityController<SdkUserCenterActivity> second = openPayView(0);
        View root2 = payScreen(second.get());
        view(root2, "pay_action_qr").performClick();
        waitFor(() -> view(root2, "loading_view").getVisibility() == View.GONE);
        view(root2, "btn_pay").performClick();
        waitFor(() -> "订单金额错误".equals(latestTip()));
        second.pause().stop().destroy();
        assertEquals("pay 205", calls.get(calls.size() - 1));
    }

    /** The recharge screens open their Alipay / WeChat QR pages on 2000 / 2001; the pay screen's QR stays 22001. */
    @Test
    public void qrOrdersAnswerTheCodeTheirScreenHandles() throws Exception {
        sdk.login("player1", "pass1234");
        PaymentInfo info = new PaymentInfo();
        info.setAmount(2000);
        info.setProductName("逍遥币充值");
        info.setProductBody("20逍遥币");
        info.setCustomInfo("recharge_rebate");
        final List<Integer> codes = new ArrayList<Integer>();
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                codes.add(msg.what);
            }
        };
        new com.lorretra.xysdk.tools.PaymentTask(handler).doQrPay("alipay_qr", info);
        waitFor(() -> codes.size() == 1);
        new com.lorretra.xysdk.tools.PaymentTask(handler).doPay(4, info);
        waitFor(() -> codes.size() == 2);
        new com.lorretra.xysdk.tools.PaymentTask(handler).doPay(6, info);
        waitFor(() -> codes.size() == 3);
        assertEquals("[2000, 2001, 22001]", codes.toString());
        assertEquals(lastOrder().get("orderno"), SdkConfig.pendingUserName);
    }

    /** Real name still owed: showPayView asks for it first (IDActivity type 1), then pays in SdkCenterActivity type 1. */
    @Test
    public void realNameFirstThenThePayScreen() throws Exception {
        sdk.login("player1", "pass1234");
        SdkConfig.verifyFlags |= 1;
        PaymentInfo info = new PaymentInfo();
        info.setAmount(600);
        info.setProductName("60 gems");
        info.setProductBody("60 gems");
        info.setRoleName("hero");
        XYSDK.showPayView(game, info, new PayCallbackListener() {
            @Override
            public void onPayFinished(int code) {
                calls.add("pay " + code);
            }
        });
        Intent ask = shadowOf(game).getNextStartedActivity();
        assertEquals(IDActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(1, ask.getIntExtra("type", 0));
        IDActivity id = Robolectric.buildActivity(IDActivity.class, ask).setup().get();
        View idRoot = id.getWindow().getDecorView();
        ((TextView) view(idRoot, "xysdk_id_name")).setText("张三");
        ((TextView) view(idRoot, "xysdk_id_card")).setText("11010519491231002X");
        view(idRoot, "xysdk_info_save").performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return id.isFinishing();
        });
        assertTrue(SdkConfig.isVerified());
        Intent center = shadowOf(id).getNextStartedActivity();
        assertEquals(SdkCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals(1, center.getIntExtra("type", -1));

        SdkCenterActivity activity = Robolectric.buildActivity(SdkCenterActivity.class, center).setup().get();
        XyPayFragment pay = fragment(activity, XyPayFragment.class);
        assertNotNull(pay);
        waitFor(() -> text(pay.getView(), "tv_pay_value").length() > 0);
        assertEquals("60 gems", text(pay.getView(), "tv_product_name"));
    }
}
