package com.belvazo.data;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.belvazo.GameStart;
import com.belvazo.common.web.SQCommonJsInterface;
import com.belvazo.common.web.SQWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** SQWebView's fee bridge: jumpToMiniProgram(json{flag}) asks the server for the jump and opens WeChat's scheme URL. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramJumpTest {
    private Activity activity;
    private SQCommonJsInterface fee;

    @Before
    public void setUp() throws Exception {
        activity = GameStart.start(new ArrayList<String>());
        fee = (SQCommonJsInterface) shadowOf(new SQWebView(activity)).getJavascriptInterface("fee");
    }

    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageOpensTheMiniProgramInWeChat() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        fee.jumpToMiniProgram("{\"flag\":\"mp1\"}");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("weixin://dl/business/?t=stubapplet", intent.getDataString());
    }

    @Test
    public void missingWeChatUnknownFlagAndUnsupportedTypeAreToasted() throws Exception {
        fee.jumpToMiniProgram("{\"flag\":\"mp1\"}");
        waitForToast("检测到手机没有安装微信，请安装微信后重试");

        fee.jumpToMiniProgram("{\"flag\":\"nope\"}");
        waitForToast("无法跳转到微信小程序：小程序不存在");

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        fee.jumpToMiniProgram("{\"flag\":\"mp9\"}");
        waitForToast("不支持该类型跳转到微信小程序：9");
    }
}
