/*
 * Asks the server for jump details keyed by a declare id, sending the signed token plus the
 * current server and role fields, then acts on the reply in the callback. On success it first
 * checks that WeChat is installed, then parses the response into MiniProgramBean. For skip type 2
 * it opens the bean's scheme URL with a view intent, and any type other than 1 or 2 is reported in
 * a toast. Transport failures and error states in the response are logged and shown to the user as
 * toasts.
 */
package com.belvazo.data.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.parameters.bean.MiniProgramBean;
import com.sqnetwork.voly.VolleyError;
import com.belvazo.common.util.LogUtil;
import com.belvazo.common.util.ToastUtil;
import com.belvazo.common.web.CommonUrlConstant;
import com.belvazo.data.network.SqHttpCallback;
import com.belvazo.data.network.SqRequest;
import com.belvazo.data.request.CommonParamsV3;
import com.belvazo.data.track.SqTrackUtil;

/**
 * 跳转小程序工具类
 */

public class SQMiniProgram {
    private static final String TAG = "SQMiniProgram";

    /**
     * The anonymous callback keeps the context and later uses it for toasts and for starting the
     * activity, so it must still be usable when the response arrives; declareId is sent as
     * flag_id.
     */
    public void jumpToMiniProgram(String declareId, final Context context) {
        SqRequest.of(CommonUrlConstant.SKIP_APPLET_INFO_URL)
                .signV3()
                .addParam("token", SqTrackUtil.getToken(context))
                .addParam("flag_id", declareId)
                .addParam("dsid", SqTrackUtil.getServerid(context))
                .addParam("dsname", SqTrackUtil.getServerName(context))
                .addParam("drid", SqTrackUtil.getRoleid(context))
                .addParam("drname", SqTrackUtil.getRolename(context))
                .addParam("drlevel", SqTrackUtil.getRolelevel(context))
                .addParamsTransformer(new CommonParamsV3())
                .get(new SqHttpCallback<String>() {

                    // Transport-level failure: the server's error message is shown to the user
                    // unchanged.
                    @Override
                    public void onFailure(int code, String errorMsg, VolleyError volleyError) {
                        log("onFailure-->code:" + code + " errorMsg:" + errorMsg + " VolleyError:" + volleyError);
                        ToastUtil.showToast(context, errorMsg);
                    }

                    // The reply arrived but its state marks an error; the server message is
                    // appended to the toast text.
                    @Override
                    public void onResponseStateError(int httpStatusCode, int state, String msg, String data) {
                        log("onResponseStateError-->httpStatus:" + httpStatusCode + " state:" + state + " msg:" + msg + " data" + data);
                        ToastUtil.showToast(context, "无法跳转到微信小程序：" + msg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        MiniProgramBean miniProgramBean;
                        // The install check runs before parsing, so when the app is missing the
                        // response is never parsed and nothing is launched.
                        boolean wxInstalled = SqTrackUtil.checkAppInstalled(context, "com.tencent.mm");
                        if (!wxInstalled) {
                            ToastUtil.showToast(context, "检测到手机没有安装微信，请安装微信后重试");
                            return;
                        }
                        miniProgramBean = MiniProgramBean.parseToObject(response);
                        switch (miniProgramBean.skipType) {
                            case 1:
                                break;
                            case 2:
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // NEW_TASK is needed because the context may not be an
                                    // Activity, and starting an activity from a non-Activity
                                    // context without this flag throws.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Uri.parse does not validate the string, so a scheme that no
                                    // app handles only fails in startActivity; the catch below
                                    // reports that failure together with the URL.
                                    intent.setData(Uri.parse(miniProgramBean.schemeUrl));
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    log("Exception-->e:" + e);
                                    ToastUtil.showToast(context, "微信小程序跳转失败：" + miniProgramBean.schemeUrl);
                                }
                                break;
                            default:
                                ToastUtil.showToast(context, "不支持该类型跳转到微信小程序：" + miniProgramBean.skipType);
                                break;
                        }
                    }
                }, String.class);
    }

    /**
     * Prefixes the class tag so this class's messages can be found in the shared log output.
     */
    public void log(String msg) {
        LogUtil.i(TAG + " " + msg);
    }
}
