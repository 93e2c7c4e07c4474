package com._65.sdk.errorlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com._65.sdk.utils.OtherUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 崩溃捕获：未捕获异常时把错误信息写入 errorInfo 并保存到本地，再交给原来的默认处理器。
 * 下次 init 时把上次保存的信息读回 errorInfo（读后删除），由 SendErrorLog 上报。
 */
public class CatchError implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CatchError";
    private static final String PREFS_NAME = "_65sdk_errorlog";
    private static CatchError instance;

    public Map<String, String> errorInfo = new HashMap<String, String>();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CatchError() {
    }

    public static synchronized CatchError getInstance() {
        if (instance == null) instance = new CatchError();
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loadLastError();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            errorInfo.clear();
            errorInfo.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            errorInfo.put("thread", String.valueOf(thread.getName()));
            errorInfo.put("exception", String.valueOf(ex));
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            errorInfo.put("stackTrace", writer.toString());
            errorInfo.put("model", String.valueOf(Build.MODEL));
            errorInfo.put("manufacturer", String.valueOf(Build.MANUFACTURER));
            errorInfo.put("systemVersion", String.valueOf(Build.VERSION.RELEASE));
            if (mContext != null) {
                errorInfo.put("packageName", mContext.getPackageName());
                errorInfo.put("versionName", OtherUtil.getVersionName(mContext));
                errorInfo.put("versionCode", String.valueOf(OtherUtil.getVersionCode(mContext)));
                saveError();
            }
        } catch (Throwable e) {
            Log.e(TAG, "collect error info failed", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    //进程马上结束，同步写入
    private void saveError() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        for (Map.Entry<String, String> entry : errorInfo.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    private void loadLastError() {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            Map<String, ?> saved = sp.getAll();
            if (saved.isEmpty()) return;
            errorInfo.clear();
            for (Map.Entry<String, ?> entry : saved.entrySet()) {
                errorInfo.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            sp.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
