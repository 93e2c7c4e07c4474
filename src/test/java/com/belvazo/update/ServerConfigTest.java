package com.belvazo.update;

import static com.belvazo.GameStart.BASE;
import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.belvazo.GameStart;
import com.belvazo.common.web.CommonUrlConstant;
import com.belvazo.config.ConfigManager;
import com.belvazo.data.network.GateWayManager;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.utils.ZipString;
import com.sdk.sq.net.gateway.GateWayUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

/** BelvaZoCore init loads the API URLs and gateway keys (UpdateUrlManager) and the server config (ConfigManager). */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    @Test
    public void initLoadsUrlsGatewayKeysAndConfig() throws Exception {
        CommonUrlConstant.SKIP_APPLET_INFO_URL = "";
        Activity activity = GameStart.start(new ArrayList<String>());
        assertEquals(GateWayUtils.getFixedKey("gw6501", "gws6501secret"), GateWayManager.getKey());
        assertEquals("1.0", GateWayManager.getXVersion());
        String verifyUrl = BASE + "/sdk65/verify_token.php";
        assertEquals(verifyUrl, MultiSDKUtils.getVerifyTokenUrl(activity));
        assertTrue(GateWayManager.getWhiteList().contains(verifyUrl));
        // @UrlUpdate fields follow the URLs the server hands out
        assertEquals(BASE + "/api/mapi-service/v1/sdk/skip-applet-info", CommonUrlConstant.SKIP_APPLET_INFO_URL);

        SharedPreferences prefs = activity.getSharedPreferences("sq_prefs", 0);
        assertEquals("给游戏好评", new JSONObject(prefs.getString("commentInfo", "")).getString("title"));
        assertEquals(BASE + "/h5/privacy.html", new JSONObject(ConfigManager.getInstance().getPolicyInfo(activity)).getString("privacy_url"));
    }

    @Test
    public void requestsSignedWithAWrongKeyAreRefused() throws Exception {
        Activity activity = GameStart.start(new ArrayList<String>());
        MultiSDKUtils.setKey(activity, ZipString.json2ZipString("not-the-app-key"));
        UpdateUrlManager.apiMap.clear();
        UpdateUrlManager.reqUrlUpdateManager();
        ConfigManager.getInstance().initConfigInfo(activity);
        waitFor(() -> ShadowLog.getLogsForTag("sqsdk").stream().anyMatch(l -> l.msg.contains("接口下发失败 state = 0 errMsg = sign error"))
                && ShadowLog.getLogsForTag("sqsdk").stream().anyMatch(l -> l.msg.contains("initCommentInfo请求失败")));
        assertTrue(UpdateUrlManager.apiMap.isEmpty());
    }
}
