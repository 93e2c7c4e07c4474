package com.lorretra.xysdk.config;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.callback.ApiResult;

import com.lorretra.xysdk.GameParamInfo;
import com.lorretra.xysdk.tools.SdkUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** ApiRequests.accountLogin against the stand-in server: answers come from its store and its sign check. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
    private final String[] result = new String[1];

    @Before
    public void setUp() {
        StubServer.ensureStarted(Integer.getInteger("stub.port"));
        SdkConfig.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GameParamInfo params = new GameParamInfo();
        params.setAppid("10001");
        params.setAppsecret("b7f3c1d2e5a64f08");
        SdkConfig.gameParams = params;
        SdkConfig.wxPrepayId = SdkUtil.getChannel(SdkConfig.currentActivity);
        SdkConfig.wxPayNotifyUrl = SdkUtil.getLorretraChannel();
    }

    private String login(String user, String plainPassword) throws Exception {
        result[0] = null;
        ApiRequests.accountLogin(user, SdkUtil.get32MD5Str(plainPassword), new ApiResult<String>() {
            @Override
            public void onSuccess(String data) {
                result[0] = data;
            }

            @Override
            public void onFailure(int code, String reason) {
                result[0] = reason;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void loginIsAnsweredFromTheStoreAndSyncsTheUser() throws Exception {
        SdkConfig.syncBaseInfo(new JSONObject(login("player1", "pass1234")));
        assertEquals("player1", SdkConfig.currentUserName);
        assertEquals("13800000001", SdkConfig.currentPhoneNumber);
        assertEquals("player1", SdkConfig.userInfo.getUsername());
    }

    @Test
    public void wrongPasswordAndBadSignAreRefused() throws Exception {
        assertEquals("rc错误: -4", login("player1", "wrong"));
        SdkConfig.gameParams.setAppsecret("not-the-secret");
        assertEquals("rc错误: -1", login("player1", "pass1234"));
    }
}
