// Stand-in for the WeChat OpenSDK factory and the WeChat app itself (a sign-in service not available here): the
// app counts as installed while `installed` is true; an authorization request is answered at once, to the handler
// given to handleIntent (where the app's WXEntryActivity would hand it on), with the auth code in `authCode`
// (null: the player refuses, errCode -4).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static boolean installed = true;
    public static String authCode = "wx-code-1";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            public boolean registerApp(String id) {
                return true;
            }

            public boolean isWXAppInstalled() {
                return installed;
            }

            public boolean sendReq(final BaseReq req) {
                if (!installed || handler == null || !(req instanceof SendAuth.Req)) {
                    return false;
                }
                final IWXAPIEventHandler h = handler;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        SendAuth.Resp resp = new SendAuth.Resp();
                        resp.state = ((SendAuth.Req) req).state;
                        resp.code = authCode;
                        resp.errCode = authCode == null ? -4 : 0;
                        h.onResp(resp);
                    }
                });
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
                handler = h;
                return true;
            }
        };
    }
}
