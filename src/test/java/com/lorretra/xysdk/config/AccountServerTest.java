package com.lorretra.xysdk.config;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorretra.xysdk.GameParamInfo;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.NameValue;
import com.lorretra.xysdk.tools.SdkUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

/** The login request, signed and sent the way ApiRequests.accountLogin does, answered from the server's store. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted(Integer.getInteger("stub.port"));
        SdkConfig.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GameParamInfo params = new GameParamInfo();
        params.setAppid("10001");
        params.setAppsecret("b7f3c1d2e5a64f08");
        SdkConfig.gameParams = params;
    }

    private JSONObject login(String user, String plainPassword) throws Exception {
        List<NameValue> entity = new ArrayList<NameValue>();
        entity.add(new BasicNameValue("action", "login"));
        entity.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
        entity.add(new BasicNameValue("channel", "7c8a454a"));
        entity.add(new BasicNameValue("hostchannel", ""));
        entity.add(new BasicNameValue("password", SdkUtil.get32MD5Str(plainPassword)));
        entity.add(new BasicNameValue("username", user));
        entity.add(new BasicNameValue("sign", SdkUtil.getContentSignature(entity, SdkConfig.gameParams.getAppsecret())));
        entity.add(new BasicNameValue("clientversion", "575"));
        return new JSONObject(HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), entity));
    }

    @Test
    public void loginIsAnsweredFromTheStoreAndSyncsTheUser() throws Exception {
        JSONObject reply = login("player1", "pass1234");
        assertEquals(0, reply.getInt("rc"));
        SdkConfig.syncBaseInfo(reply);
        assertEquals("player1", SdkConfig.currentUserName);
        assertEquals("13800000001", SdkConfig.currentPhoneNumber);
        assertEquals("player1", SdkConfig.userInfo.getUsername());
    }

    @Test
    public void wrongPasswordAndBadSignAreRefused() throws Exception {
        assertEquals(-4, login("player1", "wrong").getInt("rc"));
        SdkConfig.gameParams.setAppsecret("not-the-secret");
        assertEquals(-1, login("player1", "pass1234").getInt("rc"));
    }
}
