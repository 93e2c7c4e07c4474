package com.belvazo.bugless.core;

import android.content.Context;
import android.util.Log;

import com.belvazo.bugless.model.AppExtension;
import com.belvazo.bugless.net.IHttpCallback;
import com.belvazo.bugless.net.VolyHttpClient;
import com.belvazo.common.util.ChannelUtil;
import com.belvazo.common.util.LogUtil;
import com.belvazo.data.track.SqTrackUtil;

import org.json.JSONObject;

/**
 * bugless 崩溃捕获：未捕获的异常连同应用信息（AppExtension）上报到 bugless，通知 TrackHandler，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler sInstance;
    private final Context mContext;
    private final TrackHandler mTrackHandler;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(Context context, TrackHandler trackHandler) {
        mContext = context.getApplicationContext();
        mTrackHandler = trackHandler;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized void init(Context context, TrackHandler trackHandler) {
        if (sInstance == null) {
            sInstance = new CrashHandler(context, trackHandler);
            Thread.setDefaultUncaughtExceptionHandler(sInstance);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            AppExtension app = new AppExtension();
            app.setDeviceID(SqTrackUtil.getDevid(mContext));
            app.setChannel(ChannelUtil.getChannelFromApk(mContext));
            app.setGid(SqTrackUtil.getGameID(mContext));
            app.setPid(SqTrackUtil.getPaternerID(mContext));
            app.setRefer(SqTrackUtil.getRefer(mContext));
            app.setSversion("3.6.7.3");
            JSONObject report = new JSONObject();
            report.put("type", "crash");
            report.put("thread", thread.getName());
            report.put("exception", Log.getStackTraceString(ex));
            report.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            report.put("deviceID", app.getDeviceID());
            report.put("channel", app.getChannel());
            report.put("gid", app.getGid());
            report.put("pid", app.getPid());
            report.put("refer", app.getRefer());
            report.put("sversion", app.getSversion());
            VolyHttpClient.getInstance(mContext).postString(report.toString(), new IHttpCallback() {
                @Override
                public void onSuccess(String content) {
                    LogUtil.i("crash report success: " + content);
                }

                @Override
                public void onFail(int errorCode, String message) {
                    LogUtil.e("crash report fail: " + message);
                }
            });
            if (mTrackHandler != null) {
                mTrackHandler.onCrash();
            }
        } catch (Throwable e) {
            LogUtil.e("crash report error: " + e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
