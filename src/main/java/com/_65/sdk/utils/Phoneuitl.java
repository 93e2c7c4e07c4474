package com._65.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lorretra.xysdk.tools.PlatformUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 设备信息，上报用；取不到时返回 ""
 */
public class Phoneuitl {

    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 本机第一个非回环的 IPv4 地址
     */
    public static String getIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * SIM 卡运营商名称
     */
    public static String getProvidersName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return "";
            String name = tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        String mac = PlatformUtils.getWlanMac(context);
        return mac == null ? "" : mac;
    }

    /**
     * 屏幕分辨率 宽x高（像素）
     */
    public static String getDisplayScreenResolution(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getRealMetrics(metrics);
            } else {
                metrics = context.getResources().getDisplayMetrics();
            }
            return metrics.widthPixels + "x" + metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 是否运行在模拟器上：系统属性里的常见模拟器特征，或逍遥模拟器的版本属性
     */
    public static boolean checkIsRunningInEmulator(Context context) {
        try {
            String fingerprint = nonNull(Build.FINGERPRINT);
            String model = nonNull(Build.MODEL);
            String product = nonNull(Build.PRODUCT);
            String hardware = nonNull(Build.HARDWARE);
            if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                    || fingerprint.contains("emulator")
                    || model.contains("google_sdk") || model.contains("Emulator")
                    || model.contains("Android SDK built for")
                    || nonNull(Build.MANUFACTURER).contains("Genymotion")
                    || (nonNull(Build.BRAND).startsWith("generic") && nonNull(Build.DEVICE).startsWith("generic"))
                    || "google_sdk".equals(product) || product.startsWith("sdk") || product.contains("emulator")
                    || hardware.contains("goldfish") || hardware.contains("ranchu")) {
                return true;
            }
            return !PlatformUtils.platformIsPhone();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getPhoneModel() {
        try {
            return nonNull(Build.MODEL);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPhoneManufacturer() {
        try {
            return nonNull(Build.MANUFACTURER);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        try {
            return nonNull(Build.VERSION.RELEASE);
        } catch (Throwable e) {
            return "";
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
