package com.belvazo.data;

import static com.belvazo.GameStart.BASE;
import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.belvazo.GameStart;
import com.belvazo.common.dialog.BaseWebDialog;
import com.belvazo.common.request.BaseRequestManager;
import com.belvazo.common.web.SQCommonJsInterface;
import com.belvazo.data.request.BaseResponseBean;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.lorretra.xysdk.tools.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The business request layers under the channel's token check (MRequestManager → base/data BaseRequestManager →
 * data.SqSdkHttpUtil) and the older common copy: HTTPDNS fallback, failures, parse errors, the state-42000 pop-up.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    private final List<String> calls = new ArrayList<String>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = GameStart.start(calls);
    }

    private void verifyToken(String url) {
        MultiSDKUtils.setVerifyTokenUrl(activity, url);
        new MRequestManager(activity).verifyTokenRequst("{\"puid\":\"nobody\"}", "bad-token", new MRequestCallBack() {
            @Override
            public void onRequestSuccess(String msg) {
                calls.add("verify ok " + msg);
            }

            @Override
            public void onRequestError(String msg) {
                calls.add("verify error " + msg);
            }
        }, false);
    }

    private boolean buglessReported(String type, String url) {
        for (Map<String, String> r : GameStart.server().buglessReports()) {
            if (type.equals(r.get("type")) && String.valueOf(r.get("msg")).contains(url)) return true;
        }
        return false;
    }

    @Test
    public void unresolvableApiHostsFallBackToHttpDns() throws Exception {
        // the server's answer ("token error") comes back over the address HTTPDNS gave for the unresolvable host
        verifyToken("http://m-api.cn.vendor.example/sdk65/verify_token.php");
        waitFor(() -> calls.contains("verify error token error"));

        final BaseResponseBean[] bean = new BaseResponseBean[1];
        Map<String, String> params = new HashMap<String, String>();
        params.put("ext", "{\"puid\":\"nobody\"}");
        new BaseRequestManager(activity) {
            {
                sendRequest("http://m-api.game-cn.example/sdk65/verify_token.php", params, new BaseRequestCallback() {
                    @Override
                    public void onSuccess(BaseResponseBean b) {
                        bean[0] = b;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        calls.add("common fail " + code);
                    }
                });
            }
        };
        waitFor(() -> bean[0] != null);
        assertEquals(0, bean[0].getState());
        assertEquals("token error", bean[0].getMsg());
    }

    @Test
    public void networkAndParseFailuresAreReportedToBugless() throws Exception {
        String unreachable = "http://unreachable.example/sdk65/verify_token.php";
        verifyToken(unreachable);
        waitFor(() -> calls.contains("verify error 网络请求失败"));
        waitFor(() -> buglessReported("15", unreachable));

        // a body that is not JSON: NET_DATA_PARSE_ERROR, reported as type 14
        verifyToken(BASE + "/d");
        waitFor(() -> calls.contains("verify error 数据解析出错"));
        waitFor(() -> buglessReported("14", ""));
    }

    @Test
    public void state42000OpensTheServerPageAndPassesTheAnswerOnWhenClosed() throws Exception {
        verifyToken(BASE + "/api/popup/check.php");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseWebDialog);
        BaseWebDialog dialog = (BaseWebDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        WebView webView = dialog.findViewById(ResourceUtils.getWidgetId(activity, "webView"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(BASE + "/h5/notice.html?focus=1&retry=0"));
        assertFalse(calls.contains("verify error notice"));

        ((SQCommonJsInterface) shadowOf(webView).getJavascriptInterface("fee")).enClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        waitFor(() -> calls.contains("verify error notice"));
        waitFor(() -> GameStart.server().trackEvents().stream().anyMatch(e -> "popup_dialog_show".equals(e.get("event"))
                && e.get("web_url").startsWith(BASE + "/h5/notice.html")));
    }
}
