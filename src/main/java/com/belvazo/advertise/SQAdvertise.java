/*
 * Fetches rewarded-ad configuration from the server, then either launches FakeAdvertiseActivity to
 * play a self-hosted video or hands control back to the caller to show a channel ad. The single
 * instance holds the result listener from the latest showAdReward call, which
 * FakeAdvertiseActivity later reads to report reward success or failure. Errors while reading
 * parameters or app metadata before the request is sent show a toast and report code 203 to the
 * listener.
 */
package com.belvazo.advertise;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sqnetwork.voly.VolleyError;
import com.belvazo.common.util.LogUtil;
import com.belvazo.common.util.ToastUtil;
import com.belvazo.data.network.SqHttpCallback;
import com.belvazo.data.network.SqRequest;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQResultListener;
import com.ralrotia.core.INewUrl;
import com.ralrotia.utils.EncryptUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SQAdvertise {

    /**
     * Created lazily on the first getInstance call. The activity reaches the listener through this
     * same instance.
     */
    private static SQAdvertise sInstance;
    /**
     * Replaced on each showAdReward call, so only the latest caller receives results from the
     * activity.
     */
    public SQResultListener mResultListener;

    private SQAdvertise() {

    }

    public static SQAdvertise getInstance() {
        if (sInstance == null) {
            sInstance = new SQAdvertise();
        }
        return sInstance;
    }

    /**
     * show 激励广告
     *
     * @param context        activity 上下文
     * @param jsonstring     json参数
     * @param resultListener 监听回调
     * @param callback       渠道广告回调
     */
    public void showAdReward(final Context context, String jsonstring,
                             SQResultListener resultListener,
                             final Callback callback) {
        // Stored before anything else so it is already in place when FakeAdvertiseActivity starts.
        mResultListener = resultListener;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the advertise_app_id manifest meta-data and strips the multi_ prefix, so
            // multi_42 becomes 42. A missing key yields an empty string, while absent meta-data
            // throws and lands in the generic catch.
            final String advertiseAppId = appInfo.metaData.getString("advertise_app_id", "")
                    .replace("multi_", "");

            JSONObject json = new JSONObject(jsonstring);
            // optString returns an empty string for absent keys, so only malformed JSON reaches
            // the JSONException catch.
            final String dsid = json.optString("dsid");
            final String dsname = json.optString("dsname");
            final String drid = json.optString("drid");
            final String drname = json.optString("drname");
            final String advertiseId = json.optString("advertise_id"); //如果渠道提供广告，渠道侧广告id

            // 时间戳需要 请求时新生成
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            SqRequest.of(INewUrl.URL_ADVERTISE_INFO)
                    .addParam("pid", MultiSDKUtils.getPID(context))
                    .addParam("gid", MultiSDKUtils.getGID(context))
                    .addParam("uid", MultiSDKUtils.getUserid(context))
                    .addParam("dsid", dsid)
                    .addParam("drname", drname)
                    .addParam("dsname", dsname)
                    .addParam("time", time)
                    .addParam("codeid", advertiseId)
                    .addParam("appid", advertiseAppId)
                    .addParam("drid", drid)
                    .signV3()
                    .get(new SqHttpCallback.SimpleSqHttpCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            LogUtil.i("getVideoInfo -> " + object.toString());
                            // Only the exact string 1 selects self-hosted playback. Any other
                            // value, including an absent field, falls through to the channel ad.
                            boolean useSelfVideo = "1".equals(object.optString("use_self_video"));
                            if (useSelfVideo) {
                                playSQAdvertise(object, advertiseAppId, advertiseId);
                            } else {
                                String transId = object.optString("transid");
                                String actualCodeId = object.optString("actual_codeid");
                                // The channel path receives a decrypted transid. The self-hosted
                                // path passes it to the activity still encrypted, where it is
                                // decrypted when the reward request is built.
                                callback.onChannelAdvertise(EncryptUtil.decrypt(transId), actualCodeId);
                            }
                        }

                        // Copies the request fields and the video address into intent extras,
                        // which FakeAdvertiseActivity reads back under the same keys.
                        private void playSQAdvertise(JSONObject object, String advertiseAppId, String advertiseId) {
                            Intent intent = new Intent(context, FakeAdvertiseActivity.class);
                            intent.putExtra("dsid", dsid);
                            intent.putExtra("drname", drname);
                            intent.putExtra("dsname", dsname);
                            intent.putExtra("drid", drid);
                            intent.putExtra("addr", object.optString("addr"));
                            intent.putExtra("transid", object.optString("transid"));
                            intent.putExtra("advertiseAppId", advertiseAppId);
                            intent.putExtra("advertiseId", advertiseId);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onFailure(int errorCode, String strDesc, VolleyError exp) {
                            super.onFailure(errorCode, strDesc, exp);
                            // A transport failure only shows a toast; neither the listener nor the
                            // callback is notified.
                            ToastUtil.showToast(context, "获取广告失败，请稍后重试");
                        }

                        @Override
                        public void onResponseStateError(int maStateCode, int errCode, String errMsg, String errBody) {
                            super.onResponseStateError(maStateCode, errCode, errMsg, errBody);
                            // An error response may still carry transid and actual_codeid in its
                            // body, in which case the channel ad is used. If the body cannot be
                            // parsed or handled, the server's message is shown instead.
                            try {
                                JSONObject errorJson = new JSONObject(errBody);
                                String transId = errorJson.optString("transid");
                                String actualCodeId = errorJson.optString("actual_codeid");
                                callback.onChannelAdvertise(EncryptUtil.decrypt(transId), actualCodeId);
                            } catch (Exception e) {
                                ToastUtil.showToast(context, errMsg);
                            }
                        }
                    });
        } catch (JSONException e) {
            // Reached for a malformed jsonstring. The listener gets code 203, the same code the
            // activity uses for a load timeout.
            e.printStackTrace();
            ToastUtil.showToast(context, "参数解析错误");
            resultListener.onFailture(203, "参数解析错误");
        } catch (Exception e) {
            // Catches setup failures such as the package lookup failing or the meta-data being
            // absent, and reports them with the same code 203.
            e.printStackTrace();
            ToastUtil.showToast(context, "获取广告失败，请稍后重试");
            resultListener.onFailture(203, "获取广告失败，请稍后重试");
        }
    }

    /**
     * Implemented by the caller to show a channel ad, given the decrypted transaction id and the
     * server's actual code id.
     */
    public interface Callback {
        void onChannelAdvertise(String transId, String adCodeId);
    }
}
