/*
 * Supplies the diagnostic assistant's IBusinessParameters with the values it asks for. Partner,
 * game and referrer ids come from the core's app config. Device, network and package data come
 * from the platform and helper classes. User, server and role details come from MultiSDKUtils and
 * SqTrackUtil. Only the Context is kept as state, and every getter looks its value up again on
 * each call.
 */
package com.belvazo.msdk.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.sq.diagnostic.assistant.other.IBusinessParameters;
import com.belvazo.data.DeviceUtils;
import com.belvazo.data.NetWorkUtils;
import com.belvazo.data.track.SqTrackUtil;
import com.belvazo.msdk.BelvaZoCore;

/**
 * 业务相关变量集合
 */
public class BusinessParameters implements IBusinessParameters {

    private final Context mContext;

    /**
     * Prefers the application context so this object does not hold an Activity; the given context
     * is kept only when getApplicationContext returns null.
     */
    public BusinessParameters(Context context) {
        if (context instanceof Application) {
            this.mContext = context;
        } else {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                this.mContext = applicationContext;
            } else {
                this.mContext = context;
            }
        }
    }

    @Override
    public String getPid() {
        // Returns an empty string rather than throwing when the core has no app config yet; getGid
        // and getReferer use the same fallback.
        String res = "";
        SQAppConfig config = BelvaZoCore.getInstance().getAppConfig();
        if (config != null) {
            res = config.getPartner();
        }
        return res;
    }

    @Override
    public String getGid() {
        String res = "";
        SQAppConfig config = BelvaZoCore.getInstance().getAppConfig();
        if (config != null) {
            res = config.getGameid();
        }
        return res;
    }

    @Override
    public String getReferer() {
        String res = "";
        SQAppConfig config = BelvaZoCore.getInstance().getAppConfig();
        if (config != null) {
            res = config.getRefer();
        }
        return res;
    }

    @Override
    public String getDeviceId() {
        return MultiSDKUtils.getDevID(mContext);
    }

    @Override
    public String getIpAddress() {
        return NetWorkUtils.getIpAddress(mContext);
    }

    @Override
    public String getVersionCode() {
        String res = "";
        try {
            // The version code is read from the running package's PackageInfo; if the lookup
            // fails, the empty string is returned.
            res = String.valueOf(mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public String getVersionName() {
        String res = "";
        try {
            res = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public String getSdkVersion() {
        // These are fixed values reported as the SDK and gateway versions, not read from the
        // package.
        return "3.6.7.3";
    }

    @Override
    public String getGwVersion() {
        return "1.7.1";
    }

    @Override
    public String getCountry() {
        return DeviceUtils.getCountry();
    }

    @Override
    public String getCarrier() {
        return NetWorkUtils.getCarrier(mContext);
    }

    @Override
    public String getNetworkType() {
        return NetWorkUtils.getNetworkType(mContext);
    }

    @Override
    public String getProvince() {
        // Province and city are always reported as empty strings.
        return "";
    }

    @Override
    public String getCity() {
        return "";
    }

    @Override
    public String getGameName() {
        String res = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            // Uses this class's getPackageName, so the label shown is that of the app owning
            // mContext.
            res = (String) packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public String getPackageName() {
        return mContext.getPackageName();
    }

    @Override
    public String getUserId() {
        // User name and id are delegated to SqTrackUtil, and server and role details to
        // MultiSDKUtils, each given the same context.
        return SqTrackUtil.getUserid(mContext);
    }

    @Override
    public String getUserName() {
        return SqTrackUtil.getUsername(mContext);
    }

    @Override
    public String getServerName() {
        return MultiSDKUtils.getServerName(mContext);
    }

    @Override
    public String getServerId() {
        return MultiSDKUtils.getServerid(mContext);
    }

    @Override
    public String getRoleName() {
        return MultiSDKUtils.getRolename(mContext);
    }

    @Override
    public String getRoleId() {
        return MultiSDKUtils.getRoleid(mContext);
    }
}
