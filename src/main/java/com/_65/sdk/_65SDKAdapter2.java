/*
 * Base adapter that prepares a channel SDK. It copies channel settings from SDKParams into static
 * fields and splits the logic channel into aid and cpsId. It then posts an activation request on a
 * background thread; the reply may show a privacy dialog and may start a second activation with
 * the cpxy parameter set. Subclasses supply parseSDKParams and initSDK(Activity), which run after
 * the field setup but without waiting for the activation reply. subRoleMsg reports role data,
 * skips a repeat of the last payload and starts a ban poll whose "400" reply ends the process.
 */
package com._65.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com._65.sdk.utils.ApplicationUtil;
import com._65.sdk.utils.OtherUtil;
import com._65.sdk.utils.ParamsUtil;
import com._65.sdk.utils.SharedPreferencesHelper;
import com._65.sdk.utils.ThreadUtil;
import com._65.sdk.utils._65HttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The static fields below are shared by all instances. Each getChannelParams pass rewrites them,
 * so the second (cpxy) pass replaces the first channel's values.
 */
public abstract class _65SDKAdapter2 implements ISDK2{
    private static String activeUrl = "";
     public static String aid;
    public static String cpsId;
    public static String cid="";
    public static String ad_type="";
    public static String gname = "";
    public static String gid = "";
    public static String devicetoken = "";
    public static String PrivateKey;
    public static String _65AppKey="";
    public static String firmName;
    public static String cver="";
    public static String ctype = "";
    public static boolean isLandscape;
    private onSubDataListener subDataListener;
    protected int isCheckActiveNumber = 1;//1：激活使用 getSDKParams()，其他：使用 getcpxySDKParams()
    public interface onSubDataListener{
        void onSubData();
    }
    /**
     * Defaults to 1, so the first activation pass shows the privacy dialog unless a parsed reply
     * carries is_privacy with another value.
     */
    public static int is_privacy=1;
    /**
     * Replaced only when the activation reply contains channel_ratio; a value that is not an
     * integer becomes 1.
     */
    public static int priceChannelRatio=1;
    /**
     * This class never assigns either flag; isInited only reads inited.
     */
    protected boolean inited = false;
    protected boolean initSuccess = false;
    /**
     * Set by getChannelParams and read by the preference lookups, the toasts and the finish calls.
     */
    public Activity context;
    protected String loginUrl = "";
    protected String roleUrl;
    protected abstract void initSDK(Activity context);

    protected abstract void parseSDKParams(SDKParams params);

    @Override
    public void initSDK(Activity context, SDKParams params) {
        // Order matters: getChannelParams fills the static fields and puts aid and cpsid into
        // params before parseSDKParams reads them. The activation it starts runs in the
        // background, so the next two calls do not wait for its reply.
        getChannelParams(context,params);
        parseSDKParams(params);
        initSDK(context);
    }

    /**
     * Also called a second time from the activation thread, with isCheckActiveNumber set to 2 and
     * the cpxy parameters, so every assignment here is repeated off the main thread.
     */
    private void getChannelParams(final Activity context, final SDKParams params) {
        this.context = context;

        activeUrl = params.getString("activeUrl");
        cid = params.getString("CID");
        gid = params.getString("GameID");
        devicetoken = ApplicationUtil.getIMEI(context);
        PrivateKey = params.getString("PrivateKey");
        isLandscape = params.getBoolean("isLandscape");
        loginUrl = params.getString("loginUrl");
        roleUrl = params.getString("roleUrl");
        cver = params.getString("cver");
        ctype = params.getString("ctype");
        String logicChannelStr = _65SDK.getInstance().getLogicChannel(context);
        // Logic channel "123&45" gives aid "123" and cpsId "45"; "123" with no '&' gives aid "123"
        // and cpsId "0".
        if (logicChannelStr.contains("&")) {
            String[] aidAndCpsid = logicChannelStr.split("&");
            aid = String.valueOf(aidAndCpsid[0]);
            cpsId = String.valueOf(aidAndCpsid[1]);
        } else {
            aid = logicChannelStr;
            cpsId = "0";
        }
        params.put("aid", aid);
        params.put("cpsid", cpsId);
        // Optional keys keep their earlier static value when absent, unlike the keys read above,
        // which each pass overwrites.
        if (params.contains("ad_type")) {
            ad_type = params.getString("ad_type");
        }
        if (params.contains("GAME_NAME")){
            gname = params.getString("GAME_NAME");
        }
        if (params.contains("_65AppKey")){
            _65AppKey = params.getString("_65AppKey");
        }
        if (params.contains("firmName")){
            firmName = params.getString("firmName");
        }
        final SDKParams activeParams;
        // The first pass activates with the main SDK parameters; the second pass uses the cpxy
        // set.
        if(isCheckActiveNumber == 1){
            activeParams = _65SDK.getInstance().getSDKParams();
        }else{
            activeParams = _65SDK.getInstance().getcpxySDKParams();
        }
        // Single-thread executor for one task. shutdown() below lets that task finish and then
        // releases the thread, without blocking the caller.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String activeInfo = _65HttpUtils.httpPost(activeUrl, ParamsUtil.activeMap(aid, activeParams));
                // An empty reply is ignored, leaving is_privacy and priceChannelRatio unchanged.
                if (!TextUtils.isEmpty(activeInfo)) {
                    try {
                        JSONObject acJson = new JSONObject(activeInfo);
                        // A missing code reads as 0, which counts as success in the checks below.
                        int code = acJson.optInt("code",0);
                        if(acJson.has("is_privacy")){
                            is_privacy = acJson.optInt("is_privacy",0);
                        }
                        if(acJson.has("channel_ratio")){
                            priceChannelRatio = acJson.optInt("channel_ratio",1);
                        }
                        if (code == 0 && acJson.has("game_params")){
                            acJson.optJSONObject("game_params").optString("app_id");
                        }
                        // Only the first pass shows the dialog, so the cpxy activation never opens
                        // a second one.
                        if (is_privacy == 1 && isCheckActiveNumber == 1) {
                            showPrivacyAgreement(context, params.getString("PrivacyUrls"));
                        }
                        // Chains the second activation only after a successful first one. Setting
                        // isCheckActiveNumber to 2 before the recursive call stops it from
                        // chaining again and selects getcpxySDKParams for its request.
                        if (code == 0 && isCheckActiveNumber == 1 && _65SDK.getInstance().getIsMaxtureJfStatus()) {
                            SDKParams cpxysdkParams = _65SDK.getInstance().getcpxySDKParams();
                            if (cpxysdkParams != null) {
                                isCheckActiveNumber = 2;
                                getChannelParams(context, _65SDK.getInstance().getcpxySDKParams());
                            }
                        }
                    }catch (Exception e){
                        // Parse failures are only logged; nothing retries the activation.
                        e.printStackTrace();
                    }
                }
            }
        });
        executor.shutdown();

    }
    /** 激活返回 is_privacy=1 时弹出隐私协议，不同意则退出游戏 */
    private void showPrivacyAgreement(final Activity context, final String privacyUrls) {
        // Posted to the main thread because the caller runs on the activation executor.
        _65SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final xyPrivacyAgreementDialog dialog = new xyPrivacyAgreementDialog(context, privacyUrls);
                dialog.setOnButtonClickListener(new xyPrivacyAgreementDialog.OnDialogButtonClickListener() {
                    @Override
                    public void okButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelButtonClick() {
                        dialog.dismiss();
                        context.finish();
                    }
                });
                dialog.show();
            }
        });
    }

    protected boolean isInited() {
        return inited;
    }
    /**
     * Last role payload sent, used to skip identical reports. It is set to null when a post gets
     * an empty reply, so the same data is sent again next time.
     */
    private String userInfo = "";
    protected void subRoleMsg(final UserExtraData extraData) {
        Log.e("Xymergetjrttbak", "serverName=" + extraData.getServerName());
        Log.e("Xymergetjrttbak", "roleName=" + extraData.getRoleName());
        // The requests run on ThreadUtil's worker, so the caller returns before any network
        // traffic.
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "send_role");
                JSONObject roleJson = new JSONObject();
                try {
                    String roleName = extraData.getRoleName();
                    String serverName = extraData.getServerName();
                    // Names that OtherUtil.isChinese accepts are URL-encoded as UTF-8 before going
                    // into the JSON; other names go in unchanged.
                    if(OtherUtil.isChinese(roleName)){
                        roleJson.put("roleName",URLEncoder.encode(roleName,"utf-8"));
                    }else{
                        roleJson.put("roleName",roleName);
                    }
                    roleJson.put("roleId", extraData.getRoleID());
                    roleJson.put("rolePower",extraData.getPassages());
                    roleJson.put("roleLevel", extraData.getRoleLevel());

                    // A numeric server ID of 0 falls back to the string form from getServerIDStr.
                    if(extraData.getServerID()==0){
                        roleJson.put("serverID", extraData.getServerIDStr());
                    }else {
                        roleJson.put("serverID", extraData.getServerID());
                    }
                    if(OtherUtil.isChinese(serverName)){
                        roleJson.put("serverName",URLEncoder.encode(serverName,"utf-8"));
                    }else{
                        roleJson.put("serverName", serverName);
                    }
                    String roleData = roleJson.toString();
                    map.put("roleData", roleData);
                    Log.e("Xymergetjrttbak","userInfo="+ userInfo);
                    Log.e("Xymergetjrttbak","roleData==="+roleData);
                    Log.e("Xymergetjrttbak","userInfo isEques="+TextUtils.equals(roleData,userInfo));
                    // The whole JSON is compared, so a change in any field (for example roleLevel
                    // 10 to 11) counts as new data and is sent.
                    if (TextUtils.equals(roleData, userInfo)) return;
                    // Stored before the request is sent; the empty-reply branch below clears it.
                    userInfo = roleData;
                    Log.e("Xymergetjrttbak", "roleData=" + roleData);
                    map.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(context));
                    map.put("cver", cver);
                    map.put("type", "1");
                    map.put("equipmentidfv", SharedPreferencesHelper.getInstance().getActiveIdfv(context));
                    map.put("equipmentid", devicetoken);
                    // ctype, cid and gid are read from the main SDK parameters rather than the
                    // static fields, which the second activation pass may have replaced with cpxy
                    // values.
                    map.put("ctype", _65SDK.getInstance().getSDKParams().getString("ctype"));
                    map.put("cid", _65SDK.getInstance().getSDKParams().getString("CID"));
                    map.put("gid", _65SDK.getInstance().getSDKParams().getString("GameID"));
                    map.put("aid", aid);
                    map.put("cps_id", cpsId);
                    map.put("token", SharedPreferencesHelper.getInstance().getChannelToken(context));
                    map.put("sign", extraData.getExtension());
                    map.put("owntoken", SharedPreferencesHelper.getInstance().getOwnPlatformToken(context));
                    map.put("channel_result", extraData.getChannal_result());
                    // Uses roleUrl from the main parameter set, not the roleUrl field.
                    String roleStr = _65HttpUtils.httpPost(_65SDK.getInstance().getSDKParams().getString("roleUrl"), map);
                    if (!TextUtils.isEmpty(roleStr)) {
                        try {
                            JSONObject roleOj = new JSONObject(roleStr);
                            // A missing code reads as 1, a failure, so the cpxy copy is sent only
                            // after an explicit code 0.
                            int code = roleOj.optInt("code", 1);
                            if (code == 0 && _65SDK.getInstance().getIsMaxtureJfStatus()) {
                                // Reuses the same map and replaces only cid, gid, aid (forced to
                                // "0") and ctype; tokens, sign and role data stay as first sent.
                                map.put("cid", _65SDK.getInstance().getcpxySDKParams().getString("CID"));
                                map.put("gid", _65SDK.getInstance().getcpxySDKParams().getString("GameID"));
                                map.put("aid", "0");
                                map.put("ctype", _65SDK.getInstance().getcpxySDKParams().getString("ctype"));
                                _65HttpUtils.httpPost(_65SDK.getInstance().getcpxySDKParams().getString("roleUrl"), map);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        userInfo = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // 每隔 mDelay 秒查询一次封禁状态
        if (mService == null || mService.isShutdown()) {
            // Created only when absent or shut down, so repeated role reports share one poller;
            // its first run is immediate.
            mService = Executors.newScheduledThreadPool(1);
            mService.scheduleAtFixedRate(logoutRunnable, 0, mDelay, TimeUnit.SECONDS);
        }
    }

    private ScheduledExecutorService mService;
    /**
     * Bound to the main looper, so the toasts and finish calls run on the UI thread even though
     * the ban poll runs on a pool thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 100 is the only one handled, and only logoutRunnable sends it, on a "400"
            // reply.
            if(msg.what == 100){
                Log.e(TAG,"踢下线操作即将退出游戏");
                Toast.makeText(context, "角色存在风险，即将下线", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "角色存在风险，即将下线", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "角色存在风险，即将下线", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "角色存在风险，即将下线", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "角色存在风险，即将下线", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "角色存在风险，即将下线", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "角色存在风险，即将下线", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "角色存在风险，即将下线", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "角色存在风险，即将下线", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "角色存在风险，即将下线", Toast.LENGTH_LONG).show();
                // The 3500 ms delay leaves time for the warning to be seen before the Activity is
                // finished and the process is killed.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 3500);
            }
        }
    };
    /**
     * Poll interval in seconds for the ban check.
     */
    private long mDelay = 5;
    /**
     * Gives the concrete subclass name, since this class is abstract.
     */
    private String TAG = getClass().getSimpleName();
    private Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG,"踢下线操作操作");
            // Every exception is caught, because one escaping a scheduleAtFixedRate task would
            // cancel all later runs.
            try {
                Map<String,String> map = new HashMap<>();
                map.put("s_token", SharedPreferencesHelper.getInstance().getOwnPlatformToken(context));
                String responsed = _65HttpUtils.httpPost(_65SDK.getInstance().getSDKParams().getString("userBanUrl"),map);
                if(TextUtils.isEmpty(responsed)) return;
                Log.e(TAG,"踢下线操作 responsed="+responsed);
                // Only the exact body "400" triggers the kick; any other non-empty reply is just
                // logged.
                if("400".equals(responsed)){
                    mHandler.sendEmptyMessage(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public abstract void exit();
}
