package com.lorretra.xysdk.view;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static com.lorretra.xysdk.view.AccountScreens.afterTip;
import static com.lorretra.xysdk.view.AccountScreens.click;
import static com.lorretra.xysdk.view.AccountScreens.next;
import static com.lorretra.xysdk.view.AccountScreens.run;
import static com.lorretra.xysdk.view.AccountScreens.type;
import static com.lorretra.xysdk.view.AccountScreens.view;
import static com.lorretra.xysdk.view.AccountScreens.waitTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** WeChat QR login (WechatLoginDialog) and QQ web login (XYWebActivity + tbd.php), then thirdPartyLogin. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private AccountScreens sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new AccountScreens();
    }

    /** The player's browser or phone: GET without following redirects; returns the body or the Location. */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        if (c.getResponseCode() == 302) {
            return c.getHeaderField("Location");
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private LoginDialog agreedLogin() {
        LoginDialog login = sdk.openLogin();
        ((CheckBox) view(login, "chk_agree")).setChecked(true);
        return login;
    }

    @Test
    public void wechatQrOfExistingAccountLogsIn() throws Exception {
        // WeChat QR login shows on the PC emulator only (a phone has emulatorFlag "123")
        assertEquals(View.GONE, view(sdk.openLogin(), "btn_wechat_login").getVisibility());
        SdkConfig.emulatorFlag = "1";
        try {
            LoginDialog login = agreedLogin();
            click(login, "btn_wechat_login");
            ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
            assertEquals(9, started.requestCode);
            WechatLoginDialog qr = run(WechatLoginDialog.class, started.intent);
            ImageView image = view(qr, "iv_qr");
            waitFor(() -> image.getDrawable() != null);

            // the player's phone scans the code and confirms as wxplayer1
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
            assertTrue(url, url.contains("/wxauth.php?ticket="));
            assertTrue(get(url + "&wxuser=wxplayer1").contains("\"rc\":0"));

            // the screen asks tbd.php every 5 s and hands token and openid back
            for (int i = 0; i < 3 && !qr.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                Thread.sleep(500);
            }
            waitFor(qr::isFinishing);
            assertEquals(2, shadowOf(qr).getResultCode());
            assertEquals("o_wxplayer1", shadowOf(qr).getResultIntent().getStringExtra("openid"));
            shadowOf(login).receiveResult(started.intent, 2, shadowOf(qr).getResultIntent());

            waitTip("登录成功，欢迎 13800000003");
            afterTip();
            waitFor(() -> sdk.calls.contains("login 200 wx_o_wxplayer1"));
            assertEquals(2, AccountManager.getAutoLoginType());
        } finally {
            SdkConfig.emulatorFlag = "123";
        }
    }

    @Test
    public void qqWebLoginOfNewAccountBindsPhoneThenLogsIn() throws Exception {
        LoginDialog login = agreedLogin();
        click(login, "btn_qq_login");
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(8, started.requestCode);
        XYWebActivity web = run(XYWebActivity.class, started.intent);
        WebView webView = view(web, "xysdk_common_webview");
        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals(SdkConfig.accountBaseUrl + "/v1/tbd.php?type=qq", page);

        // the player signs in on the QQ page; its answer goes to the address with code and state=xyaz
        String html = get(page);
        assertTrue(html.contains("qqauth.php"));
        String redirect = get(SdkConfig.accountBaseUrl + "/qqauth.php?qquser=qqnew1");
        assertTrue(redirect, redirect.contains("state=xyaz"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        assertTrue(web.isFinishing());
        assertEquals(2, shadowOf(web).getResultCode());
        shadowOf(login).receiveResult(started.intent, 2, shadowOf(web).getResultIntent());

        // a new account: bind a phone and set a password first
        waitFor(login::isFinishing);
        Intent intent = next(BindPhoneActivity.class);
        assertEquals("login", intent.getStringExtra("action"));
        BindPhoneActivity bind = run(BindPhoneActivity.class, intent);
        assertEquals(View.VISIBLE, view(bind, "xysdk_pwd_rl").getVisibility());
        type(bind, "xysdk_user_register_phone", "13900000041");
        String code = sdk.smsCode(bind, "xysdk_resend_btn", "13900000041");
        afterTip();
        type(bind, "xysdk_user_register_code", code);
        type(bind, "xysdk_set_pwd_se", "qqpass123");
        click(bind, "xysdk_user_next");
        waitTip("登录成功，欢迎 13900000041");
        afterTip();
        waitFor(() -> sdk.calls.contains("login 200 qq_o_qqnew1"));
        assertEquals(1, AccountManager.getAutoLoginType());

        // a code the sign-in service never gave out
        AccountManager.setAutoLogin(false);
        login = agreedLogin();
        click(login, "btn_qq_login");
        started = shadowOf(login).getNextStartedActivityForResult();
        login.onActivityResult(8, 2, new Intent().putExtra("code", "forged"));
        waitTip("未知错误");
    }
}
