/*
 * Wraps SharedPreferences so SDK code can read and write flags, counters, Gson-encoded
 * IdentifiedBean values and string sets by key. Most entries go to the XYPreferences file; booster
 * settings use XY_booster_Preferences. The typed get/set methods return the default or do nothing
 * when the Context is null. Every write ends in EditorApplier, which uses apply() found by
 * reflection and falls back to commit(). Higher-level helpers build on these: per-user and
 * per-game flags made by suffixing the key, daily popup counters stored as date:count strings, and
 * a QR display counter.
 */
package com.lorretra.xysdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretra.xysdk.bean.IdentifiedBean;
import com.lorretra.xysdk.config.SdkConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;


public class PreferenceStore {

    public static void setFirstTimeShowMiniApp(Context context, boolean showMiniApp) {
        setBoolean(context, "show mini app", showMiniApp);
    }

    /**
     * Defaults to true, so a flag never written reads as the first time.
     */
    public static boolean isFirstTimeShowMiniApp(Context context) {
        return getBoolean(context, "show mini app", true);
    }

    /**
     * 设置第一次消息提示
     * @param context
     * @param isFirst
     */
    public static void setBindTips(Context context, Boolean isFirst) {
        // The stored key is bindTips followed by SdkConfig.currentUserName, giving each user name
        // its own flag. A null user name appends the text null.
        setBooleanWithUser(context, "bindTips", isFirst);
    }

    /**
     * 获取第一次消息提示
     * @param context
     * @param def
     * @return
     */
    public static Boolean getBindTips(Context context, Boolean def) {
        return getBooleanWithUser(context, "bindTips", def);
    }

    /**
     * Returns a new empty list when nothing is stored. Otherwise Gson decodes the saved JSON
     * array, and malformed JSON throws out of this method, whereas getId catches it.
     */
    public static List<IdentifiedBean> getCustomMsgList(Context context) {
        String s = getString(context, "MSG LIST", "");
        if (TextUtils.isEmpty(s)) {
            return new ArrayList<>();
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<IdentifiedBean> type, so Gson
        // builds IdentifiedBean elements instead of generic maps.
        Type type = new TypeToken<List<IdentifiedBean>>() {
        }.getType();
        return gson.fromJson(s, type);
    }

    /**
     * Replaces the whole stored list with one JSON string under MSG LIST.
     */
    public static void saveCustomMsgList(Context context, List<IdentifiedBean> idList) {
        Gson gson = new Gson();
        String s = gson.toJson(idList);
        setString(context, "MSG LIST", s);
    }

    @SuppressLint("SimpleDateFormat")
    private static String getDateToday() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    /**
     * Returns an empty string when getId yields null, that is, when nothing is stored or the JSON
     * cannot be parsed.
     */
    public static String getMsgId(Context context, String key) {
        IdentifiedBean bean = getId(context, key);
        if (bean != null) {
            return bean.getId();
        }
        return "";
    }

    /**
     * 设置消息id
     * @param context
     * @param id
     * @param spKey
     * @param interval 消息提示间隔
     */
    public static void setId(Context context, String id, String spKey, int interval) {
        // Overwrites any bean already under spKey; interval is stored as the bean's show time.
        IdentifiedBean bean = new IdentifiedBean();
        bean.setId(id);
        bean.setShowTime(interval);
        Gson gson = new Gson();
        setString(context, spKey, gson.toJson(bean));
    }

    /**
     * Returns null when the key is unset (Gson yields null for empty input) or when parsing fails;
     * the exception is printed, not thrown.
     */
    public static IdentifiedBean getId(Context context, String spKey) {
        Gson gson = new Gson();

        try {
            String json = getString(context, spKey, "");
            return gson.fromJson(json, IdentifiedBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 单个用户弹窗广告次数加一
     * @param context
     * @param key 标识：活动的弹窗尽量用活动的id做区分
     */
    public static void addShowPopupWindowCountToday(Context context, String key) {
        // A count stamped with an earlier day reads as 0, so the stored value restarts at today
        // with count 1. With a null context the read gives -1 and the write is skipped.
        int count = getShowPopupWindowCountToday(context, key);
        setShowPopupWindowCountToday(context, key, count + 1);
    }

    /**
     * 获取单个用户弹窗广告次数
     * @param context
     * @param key 标识：活动的弹窗尽量用活动的id做区分
     * @return -1 表示 context 为空
     */
    public static int getShowPopupWindowCountToday(Context context, String key) {
        if (context == null) {
            return -1;
        }
        // The value has the form yyyy-MM-dd:count. Example: today's stamp followed by :3 parses to
        // 3, while a stamp for any other day yields 0 below.
        String value = getString(context, key, "");

        String dateToday = getDateToday() + ":";
        if (!value.startsWith(dateToday)) {
            return 0;
        }

        // replace strips every occurrence of the prefix, not only the leading one. If the
        // remainder is not a plain integer, the result falls back to 0.
        value = value.replace(dateToday, "");
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 设置单个用户弹窗广告次数
     * @param context
     * @param key 标识：活动的弹窗尽量用活动的id做区分
     */
    public static void setShowPopupWindowCountToday(Context context, String key, int count) {
        setString(context, key, getDateToday() + ":" + count);
    }

    /**
     * False for a null context; otherwise true while today's count is below limitCount. Example:
     * limit 3 with count 2 gives true and with count 3 gives false, and limit 0 always gives
     * false.
     */
    public static boolean needShowPopupWindowToday(Context context, String key, int limitCount) {
        int count = getShowPopupWindowCountToday(context, key);
        if (count == -1) {
            return false;
        }

        return limitCount > count;
    }

    public static String getBoosterRegion(Context context, String key, String defaultValue) {
        // Booster entries live in a separate file, keyed by the caller's key plus _booster_region
        // or _booster_enable.
        return getString(context, "XY_booster_Preferences", key + "_booster_region", defaultValue);
    }

    public static void setBoosterRegion(Context context, String key, String value) {
        setString(context, "XY_booster_Preferences", key + "_booster_region", value);
    }

    public static void setBoosterEnable(Context context, String key, Boolean value) {
        setBoolean(context, "XY_booster_Preferences", key + "_booster_enable", value);
    }

    public static boolean getBoosterEnable(Context context, String key, Boolean defaultValue) {
        return getBoolean(context, "XY_booster_Preferences", key + "_booster_enable", defaultValue);
    }

    /**
     * 与游戏关联
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static Boolean getBooleanWithGame(Context context, String key, Boolean defaultValue) {
        // The key is suffixed with SdkConfig.pendingNoticeText as it stands at call time. A read
        // only finds a write made while that value was the same.
        return getBoolean(context, key + SdkConfig.pendingNoticeText, defaultValue);
    }

    /**
     * 与游戏关联
     * @param context
     * @param key
     * @param value
     */
    public static void setBooleanWithGame(Context context, String key, Boolean value) {
        setBoolean(context, key + SdkConfig.pendingNoticeText, value);
    }

    /**
     * 与用户关联
     * @param context
     * @param key
     * @param value
     */
    public static void setBooleanWithUser(Context context, String key, Boolean value) {
        // Suffixes the key with SdkConfig.currentUserName, matching getBooleanWithUser, so the
        // flag belongs to whichever user name is current.
        setBoolean(context, key + SdkConfig.currentUserName, value);
    }

    /**
     * 与用户关联
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static Boolean getBooleanWithUser(Context context, String key, Boolean defaultValue) {
        return getBoolean(context, key + SdkConfig.currentUserName, defaultValue);
    }

    /**
     * A null context makes this a no-op. value must not be null, since it is unboxed for
     * putBoolean.
     */
    public static void setBoolean(Context context, String name, String key, Boolean value) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor edit = getSharedPreferences(context, name).edit();
        edit.putBoolean(key, value);
        EditorApplier.apply(edit);
    }

    /**
     * 存储到默认sp
     * @param context
     * @param key
     * @param value
     */
    public static void setBoolean(Context context, String key, Boolean value) {
        setBoolean(context, "XYPreferences", key, value);
    }

    /**
     * With a null context the default is returned as is. Otherwise the Boolean default is unboxed
     * for getBoolean, so a null default throws.
     */
    public static Boolean getBoolean(Context context, String name, String key, Boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getSharedPreferences(context, name).getBoolean(key, defaultValue);
    }

    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        return getBoolean(context, "XYPreferences", key, defaultValue);
    }

    /**
     * Same null-context rule as setBoolean; the write is submitted through EditorApplier.
     */
    public static void setInt(Context context, String name, String key, int value) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor edit = getSharedPreferences(context, name).edit();
        edit.putInt(key, value);
        EditorApplier.apply(edit);
    }

    public static void setInt(Context context, String key, int value) {
        setInt(context, "XYPreferences", key, value);
    }

    public static int getInt(Context context, String name, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getSharedPreferences(context, name).getInt(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getInt(context, "XYPreferences", key, defaultValue);
    }

    public static void setString(Context context, String name, String key, String value) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor edit = getSharedPreferences(context, name).edit();
        edit.putString(key, value);
        EditorApplier.apply(edit);
    }

    public static void setString(Context context, String key, String value) {
        setString(context, "XYPreferences", key, value);
    }

    /**
     * Returns defaultValue when the context is null or the key is absent.
     */
    public static String getString(Context context, String name, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getSharedPreferences(context, name).getString(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getString(context, "XYPreferences", key, defaultValue);
    }

    public static Set<String> getStringSet(Context context, String name, String key, Set<String> defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getSharedPreferences(context, name).getStringSet(key, defaultValue);
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defaultValue) {
        return getStringSet(context, "XYPreferences", key, defaultValue);
    }

    public static void setStringSet(Context context, String name, String key, Set<String> value) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor edit = getSharedPreferences(context, name).edit();
        edit.putStringSet(key, value);
        EditorApplier.apply(edit);
    }

    public static void setStringSet(Context context, String key, Set<String> value) {
        setStringSet(context, "XYPreferences", key, value);
    }

    /**
     * MODE_PRIVATE restricts the named file to this app. Every accessor reopens the file by name
     * instead of holding a reference.
     */
    private static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Chooses the editor method from the runtime type of object. Any other type is stored as its
     * toString() text, and a null object throws at that call.
     */
    private static void put(Context context, String name, String key, Object object) {
        SharedPreferences.Editor editor = getSharedPreferences(context, name).edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        EditorApplier.apply(editor);
    }

    /**
     * Dispatches on the type of defaultObject, so the default decides which typed read is done. A
     * null or unsupported default returns null without reading.
     */
    private static Object get(Context context, String name, String key, Object defaultObject) {
        SharedPreferences sp = getSharedPreferences(context, name);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * Needs a non-null context, since no guard precedes the lookup.
     */
    public static void remove(Context context, String name, String key) {
        SharedPreferences.Editor editor = getSharedPreferences(context, name).edit();
        editor.remove(key);
        EditorApplier.apply(editor);
    }

    private static boolean contains(Context context, String name, String key) {
        SharedPreferences sp = getSharedPreferences(context, name);
        return sp.contains(key);
    }

    private static Map<String, ?> getAll(Context context, String name) {
        SharedPreferences sp = getSharedPreferences(context, name);
        return sp.getAll();
    }

    private static void clear(Context context, String name) {
        SharedPreferences.Editor editor = getSharedPreferences(context, name).edit();
        editor.clear();
        EditorApplier.apply(editor);
    }

    /**
     * 存储二维码展示次数
     * @param context
     * @param count
     */
    public static void setShowQrCodeCount(Context context, int count) {
        // Stored under qrCode in XYPreferences. IntentLauncher.checkAndShowQrCode stops showing
        // the QR code once this reaches 2.
        PreferenceStore.setInt(context, "qrCode", count);
    }

    /**
     * 二维码展示次数
     * @param context
     * @return
     */
    public static int showQrCodeCount(Context context) {
        // Reads 0 when never written, so a fresh install allows two displays.
        return PreferenceStore.getInt(context, "qrCode", 0);
    }

    // 通过反射调用 apply，找不到或调用失败时退回 commit
    private static class EditorApplier {
        /**
         * Uses apply(), which writes to disk in the background, when it was found at class load.
         * If it is missing or invoking it throws one of the caught exceptions, commit() writes
         * synchronously instead, so the edit is still submitted.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
            editor.commit();
        }

        /**
         * Looked up once when EditorApplier is initialised; it stays null if the running platform
         * has no apply().
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            Method newApplyMethod = null;
            try {
                newApplyMethod = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            }
            return newApplyMethod;
        }
    }
}
