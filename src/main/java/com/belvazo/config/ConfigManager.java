/*
 * Fetches remote configuration once and caches two of its JSON sections in shared preferences, and
 * routes a review prompt either to the loaded SDK platform's own showComment override or to a
 * built-in store jump chosen by partner code. The singleton holds the context, result listener and
 * jump URL that jumpComment reads: initConfigInfo sets the context, while setListener and
 * setJumpUrl must be called before jumpComment. Platform and store jump outcomes go through
 * handleCommentSuccess or handleCommentFailure, which notify the listener and record a tracking
 * action. The null-context and unsupported-partner cases call the listener directly, without
 * tracking.
 */
package com.belvazo.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sq.webview.net.IRequest;
import com.belvazo.common.util.LogUtil;
import com.belvazo.common.util.ToastUtil;
import com.belvazo.data.track.SqTrackAction;
import com.belvazo.data.track.SqTrackActionManager;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQResultListener;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Result listener that jumpComment reads back through getInstance(); it is dereferenced
     * without a check, so setListener must run first.
     */
    private SQResultListener mListener = null;
    private Context mContext = null;

    /**
     * Starts empty; the partner "5" branch treats an empty value as missing, and the value is also
     * handed to the platform override.
     */
    private String JumpUrl = "";

    /**
     * Preference file name shared by the comment and policy cache methods.
     */
    private String SQ_PREFS = "sq_prefs";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ConfigManager sInstance = null;

    public static ConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 用于获取并保存config信息
     * @param context
     */
    public void initConfigInfo(final Context context) {
        // Stored before the request, so jumpComment has a context even if the config request
        // fails.
        setContext(context);

        ConfigRequest.getConfigInfo(context, new IRequest.RequestCallback<JSONObject>() {
            @Override
            public void onError(int code, String errorMsg) {
                LogUtil.i("initCommentInfo请求失败，errorMsg：" + errorMsg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Each section is written only when its key is present, so a missing key keeps
                    // whatever was cached before.
                    if (jsonObject.has("good_review")) {
                        setCommentInfo(context,jsonObject.getJSONObject("good_review").toString());
                    }
                    if (jsonObject.has("double_list")) {
                        setPolicyInfo(context,jsonObject.getJSONObject("double_list").toString());
                    }
                    LogUtil.i("initCommentInfo请求成功，jsonObject：" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断Platform类中是否实现了showComment方法
     * @return 当前sdkapi的类是否覆盖了showComment(Context context, String jumpUrl, SQResultListener listener)
     */
    private boolean isPlatformShowCommentImplemented() {
        // Resolves the public showComment on the runtime class of BelvaZoCore.sdkapi and reports
        // true only when its declaring class is not Platform itself, meaning some subclass
        // overrides it.
        try {
            // 获取Platform类的Class对象
            Class<?> platformClass = Class.forName("com.belvazo.msdk.api.sdk.Platform");

            // 获取Platform类中的showComment方法
            Method showCommentMethod = platformClass.getMethod("showComment", Context.class, String.class, SQResultListener.class);

            // 获取实现了Platform接口的类
            Class<?> clazz = null;
            if(BelvaZoCore.sdkapi != null){
                clazz = BelvaZoCore.sdkapi.getClass();
            }else{
                // Without a loaded sdkapi there is nothing to delegate to, so jumpComment falls
                // back to the partner switch.
                return false;
            }

            // 检查实现的类是否覆盖了showComment方法
            if (platformClass.isAssignableFrom(clazz)) {
                Method clazzShowCommentMethod = clazz.getMethod("showComment", Context.class, String.class, SQResultListener.class);
                // getMethod walks superclasses, so if C extends B extends Platform and only B
                // overrides showComment, the declaring class is B and this returns true.
                return !clazzShowCommentMethod.getDeclaringClass().equals(platformClass);
            }
            return false;
        } catch (Exception e) {
            // 处理异常
            LogUtil.i("检查Platform showComment实现时发生异常: " + e.getMessage());
            // Any reflection failure, such as Platform not being on the classpath, counts as not
            // implemented.
            return false;
        }
    }

    /**
     * 好评跳转逻辑
     */
    public void jumpComment(){
        // Both values come from the singleton state rather than parameters.
        SQResultListener listener = getInstance().getListener();
        Context context = getInstance().getContext();
        // This failure goes straight to the listener and records no tracking action.
        if (context == null) {
            LogUtil.i("context为空，无法执行好评跳转");
            listener.onFailture(3, "context为空，无法执行好评跳转");
            return;
        }

        // The partner code selects the built-in store branch used when the platform has no
        // override.
        String partner = BelvaZoCore.getInstance().getAppConfig().getPartner();
        String packageName = context.getPackageName();

        //判断是否存在这个方法，存在则调用，不存在则执行联运跳转逻辑
        if(getContext() != null) {
            String jumpUrl = getInstance().getJumpUrl();
            if(jumpUrl.isEmpty()){jumpUrl = "";}
            //渠道代码实现的跳转逻辑
            LogUtil.i("跳转渠道代码实现的跳转逻辑");
            // An override takes priority, and the return below skips the partner switch even for
            // partners that have a built-in case.
            if (isPlatformShowCommentImplemented()) {
                LogUtil.i("Platform的showComment方法被实现，执行渠道代码跳转逻辑");
                BelvaZoCore.getInstance().showComment(getContext(), jumpUrl, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        getInstance().handleCommentSuccess(null, SqTrackAction.COMMENT_SUCCESS,listener);
                        LogUtil.i("跳转渠道代码实现的跳转逻辑成功");
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        // The platform's own code and message are dropped; failure is always
                        // reported as code 3 with a fixed message.
                        getInstance().handleCommentFailure(3,   "跳转渠道应用商店失败", SqTrackAction.COMMENT_ERROR,listener);
                        LogUtil.i("跳转渠道代码实现的跳转逻辑失败");
                    }
                });
                return;
            }
        }

        //执行联运好评跳转
        LogUtil.i("渠道没有实现逻辑，执行联运好评跳转逻辑");
        //渠道没有实现好评跳转逻辑，使用联运方式
        switch (partner) {
            //oppo渠道号
            case "7":
                LogUtil.i("执行联运oppo好评跳转逻辑");
                //oppo渠道需要上传包名
                if(OpenReview.toOppoMarketDetails((Activity) context, packageName)){
                    getInstance().handleCommentSuccess(null, SqTrackAction.COMMENT_SUCCESS,listener);
                }else{
                    getInstance().handleCommentFailure(3,   "跳转oppo应用商店失败", SqTrackAction.COMMENT_ERROR,listener);
                    ToastUtil.showToast(context, "请检查是否有安装oppo应用商店");
                }
                return;
            //华为联运渠道号
            case "17":
                LogUtil.i("执行联运华为好评跳转逻辑");
                //华为渠道需要上传包名
                if( OpenReview.toHuaWeiMarketDetails((Activity) context, packageName)){
                    getInstance().handleCommentSuccess(null, SqTrackAction.COMMENT_SUCCESS,listener);
                }else{
                    getInstance().handleCommentFailure(3,   "跳转华为应用商店失败", SqTrackAction.COMMENT_ERROR,listener);
                    ToastUtil.showToast(context, "请检查是否有安装华为应用商店");
                }
                return;
            //vivo渠道号
            case "11":
                LogUtil.i("执行联运vivo好评跳转逻辑");
                // Unlike the other branches, this one passes the context without casting it to
                // Activity.
                if( OpenReview.toVivoMarketDetails(context, packageName)){
                    getInstance().handleCommentSuccess(null, SqTrackAction.COMMENT_SUCCESS,listener);
                }else{
                    getInstance().handleCommentFailure(3,   "跳转vivo应用商店失败", SqTrackAction.COMMENT_ERROR,listener);
                    ToastUtil.showToast(context, "请检查是否有安装vivo应用商店");
                }
                return;
            //荣耀渠道号
            case "772":
                LogUtil.i("执行联运荣耀好评跳转逻辑");
                //荣耀渠道需要上传包名
                if( OpenReview.toHonorMarketDetails((Activity) context, packageName)){
                    getInstance().handleCommentSuccess(null, SqTrackAction.COMMENT_SUCCESS,listener);
                }else{
                    getInstance().handleCommentFailure(3,   "跳转荣耀应用商店失败", SqTrackAction.COMMENT_ERROR,listener);
                    ToastUtil.showToast(context, "请检查是否有安装荣耀应用商店");
                }
                return;
            //小米渠道号
            case "5":
                LogUtil.i("执行联运小米好评跳转逻辑");
                // This partner opens the URL supplied through setJumpUrl instead of building one
                // from the package name; an empty URL fails before any intent is sent.
                String jumpUrl = getInstance().getJumpUrl();
                if(jumpUrl.isEmpty()){
                    getInstance().handleCommentFailure(3,   "跳转小米应用商店url为空", SqTrackAction.COMMENT_ERROR,listener);
                    ToastUtil.showToast(context, "请检查小米应用商店url参数");
                }else{
                    if( OpenReview.toXiaoMiMarketDetails((Activity) context, jumpUrl)){
                        getInstance().handleCommentSuccess(null, SqTrackAction.COMMENT_SUCCESS,listener);
                    }else{
                        getInstance().handleCommentFailure(3,   "跳转小米应用商店失败", SqTrackAction.COMMENT_ERROR,listener);
                        ToastUtil.showToast(context, "请检查是否有安装小米应用商店");
                    }
                }
                return;
            default:
                LogUtil.i("该渠道不支持好评跳转");
                // Unlisted partners fail with code 3 but, unlike the store branches, record no
                // tracking action.
                listener.onFailture(3,"该渠道不支持好评跳转");
                return;

        }
    }

    /**
     * 处理评论成功情况
     * @param bundle
     * @param action
     * @param listener
     */
    public void handleCommentSuccess(Bundle bundle, SqTrackAction action, SQResultListener listener) {
        // The listener is notified before the tracking action is recorded.
        listener.onSuccess(bundle);
        SqTrackActionManager.getInstance().trackAction(action);
        LogUtil.i("handleCommentSuccess: "+action.getName());
    }

    /**
     * 处理评论失败情况
     * @param code
     * @param msg
     * @param action
     * @param listener
     */
    public void handleCommentFailure(int code,String msg,SqTrackAction action, SQResultListener listener) {
        listener.onFailture(code,msg);
        // The failure event carries the reason and code as strings, e.g. reason_fail set to the
        // message and fail_code "3".
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("reason_fail", msg);
        map.put("fail_code", String.valueOf(code));
        SqTrackActionManager.getInstance().trackAction(action,map);
        LogUtil.i("handleCommentFailure,code:"+code+" ,msg:"+msg);
    }

    public void setCommentInfo(Context context,String info) {
        SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("commentInfo",info);
        // commit writes synchronously and overwrites any earlier value under the same key.
        editor.commit();
    }

    public String getCommentInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, Context.MODE_PRIVATE);
        // Returns an empty string when initConfigInfo has never saved this section.
        return prefs.getString("commentInfo","");
    }

    public void setPolicyInfo(Context context, String info) {
        SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("policyInfo", info);
        editor.commit();
    }

    public String getPolicyInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, Context.MODE_PRIVATE);
        // Returns an empty string when no policy section has been cached.
        return prefs.getString("policyInfo", "");
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public SQResultListener getListener() {
        return mListener;
    }

    public void setListener(SQResultListener listener) {
        this.mListener = listener;
    }

    public String getJumpUrl() {
        return JumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        JumpUrl = jumpUrl;
    }
}
