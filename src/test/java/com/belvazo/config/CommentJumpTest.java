package com.belvazo.config;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvazo.GameStart;
import com.belvazo.common.web.SQCommonJsInterface;
import com.belvazo.common.web.SQWebView;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQAppConfig;
import com.belvazo.msdk.api.SQResultListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Rating the game in the channel's store: from the web page's fee.jumpComment() through CommentMethod to ConfigManager. */
@RunWith(RobolectricTestRunner.class)
public class CommentJumpTest {
    private final List<String> calls = new ArrayList<String>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = GameStart.start(calls);
        ConfigManager.getInstance().setJumpUrl("");
        ConfigManager.getInstance().setListener(new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                calls.add("comment ok");
            }

            @Override
            public void onFailture(int code, String msg) {
                calls.add("comment fail " + code + " " + msg);
            }
        });
    }

    private void partner(String pid) throws Exception {
        Properties p = new Properties();
        p.setProperty("pid", pid);
        p.setProperty("gid", "6501");
        Field f = BelvaZoCore.class.getDeclaredField("appConfig");
        f.setAccessible(true);
        f.set(BelvaZoCore.getInstance(), new SQAppConfig(p));
    }

    private boolean tracked(String event, String key, String value) {
        for (Map<String, String> e : GameStart.server().trackEvents()) {
            if (event.equals(e.get("event")) && (key == null || value.equals(e.get(key)))) return true;
        }
        return false;
    }

    @Test
    public void webPageCommentButtonOpensTheVivoStore() throws Exception {
        partner("11");
        SQWebView webView = new SQWebView(activity);
        SQCommonJsInterface fee = (SQCommonJsInterface) shadowOf(webView).getJavascriptInterface(SQCommonJsInterface.INTERFACE_NAME);
        fee.jumpComment();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bbk.appstore", intent.getPackage());
        assertEquals("market://details?id=" + activity.getPackageName() + "&th_name=need_comment", intent.getDataString());
        assertTrue(calls.contains("comment ok"));
        waitFor(() -> tracked("comment_success", null, null));
    }

    @Test
    public void unsupportedChannelAndMissingXiaomiUrlFail() throws Exception {
        ConfigManager.getInstance().jumpComment();
        assertTrue(calls.contains("comment fail 3 该渠道不支持好评跳转"));

        partner("5");
        ConfigManager.getInstance().jumpComment();
        assertTrue(calls.contains("comment fail 3 跳转小米应用商店url为空"));
        assertEquals("请检查小米应用商店url参数", ShadowToast.getTextOfLatestToast());
        waitFor(() -> tracked("comment_error", "reason_fail", "跳转小米应用商店url为空"));
    }
}
