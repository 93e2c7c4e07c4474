package com.lorretra.xysdk.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * 读取系统属性与设备信息
 */
public class PlatformUtils {

    public static String getprop(String key, String defaultValue) {
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", new Class[]{String.class, String.class});
            return (String) method.invoke(cls, new Object[]{key, defaultValue});
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /** 模拟器宿主机的 MAC */
    public static String getHostMacProp() {
        return getprop("lorretra.host_mac", "");
    }

    /** 模拟器版本，手机上为 0 */
    public static String getMemuVersion() {
        return getprop("lorretra.memu_version", "0");
    }

    public static String getWlanMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean platformIsPhone() {
        return "0".equals(getMemuVersion());
    }
}
