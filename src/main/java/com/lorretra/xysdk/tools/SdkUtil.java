/*
 * Static helpers for the SDK: account backup to and from XML, file checks and deletion, MD5
 * request signing, channel and device lookup from system properties and the APK, date gaps, APK
 * install intents, network and storage checks, and turning HTTP replies into Handler messages. The
 * signing helpers build text from a map or NameValue list, append a key string and hash it with
 * get32MD5Str. getChannel stores its result in the static channel field, so later calls reuse it.
 */
package com.lorretra.xysdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Xml;

import com.baidu.appwalle.ChannelReader;
import com.lorretra.xysdk.bean.AccountInfo;
import com.lorretra.xysdk.config.SdkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class SdkUtil {

    /**
     * Cache for getChannel: null until the first call, after which it holds a non-empty value that
     * later calls return without another lookup.
     */
    private static String channel = null;

    /**
     * Writes a users element with one user element per account, each holding name and password
     * children as text, in UTF-8 with a standalone declaration. FileOutputStream truncates any
     * existing file. The finally block closes the stream even when serialising throws, which
     * leaves a partial file behind.
     */
    public static void backUpXml(File file, List<AccountInfo> list) throws Exception {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
        XmlSerializer newSerializer = Xml.newSerializer();
        newSerializer.setOutput(fileOutputStream, "utf-8");
        newSerializer.startDocument("utf-8", Boolean.valueOf(true));
        newSerializer.startTag((String) null, "users");
        for (AccountInfo next : list) {
            newSerializer.startTag((String) null, "user");
            newSerializer.startTag((String) null, "name");
            newSerializer.text(next.getName());
            newSerializer.endTag((String) null, "name");
            newSerializer.startTag((String) null, "password");
            newSerializer.text(next.getPassword());
            newSerializer.endTag((String) null, "password");
            newSerializer.endTag((String) null, "user");
        }
        newSerializer.endTag((String) null, "users");
        newSerializer.endDocument();
        fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
    }

    /**
     * Returns an empty list both when the path does not exist and when opening or parsing throws,
     * so callers cannot tell a missing backup from an unreadable one. Otherwise AccountXmlParser's
     * list is returned as is.
     */
    public static List<AccountInfo> checkFile(String str) {
        ArrayList arrayList = new ArrayList();
        if (!fileIsExists(str)) {
            return arrayList;
        }
        try {
            return new AccountXmlParser().parse(new FileInputStream(str));
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
    }

    /**
     * Asks PackageManager for the package's info, where flag 1 is GET_ACTIVITIES. Only
     * NameNotFoundException maps to false; other exceptions propagate to the caller.
     */
    public static boolean checkInstall(Context context, String str) {
        try {
            context.getPackageManager().getPackageInfo(str, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only regular files are handled, so a directory or a missing path returns false. The
     * rename-then-delete route is tried first. If it fails, System.gc() runs before a plain delete
     * of the original path, and that delete's result is returned.
     */
    public static boolean deleteFile(File file) {
        boolean deleteFileSafely = false;
        if (file.isFile()) {
            deleteFileSafely = deleteFileSafely(file);
            if (!deleteFileSafely) {
                System.gc();
                return file.delete();
            }
        }
        return deleteFileSafely;
    }

    public static boolean deleteFileSafely(File file) {
        if (file == null) {
            return false;
        }
        // The file is first renamed to a sibling named by the current time in milliseconds. The
        // renameTo result is ignored: if the rename fails, the new name normally does not exist,
        // delete returns false, and deleteFile falls back to deleting the original path.
        File file2 = new File(file.getParent() + File.separator + System.currentTimeMillis());
        file.renameTo(file2);
        return file2.delete();
    }

    public static boolean fileIsExists(String str) {
        // Any exception, such as the NullPointerException from new File(null), is printed and
        // treated as not existing.
        try {
            if (new File(str).exists()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hashes the UTF-8 bytes of str with MD5 and renders the 16-byte digest as lowercase hex.
     */
    public static final String get32MD5Str(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        byte[] digest = messageDigest.digest();
        StringBuffer stringBuffer = new StringBuffer();
        // Each byte is masked with 255 to get 0..255 before hex conversion, and values below 16
        // get a leading zero, so the result is always 32 characters. For example, byte -1 becomes
        // ff and byte 10 becomes 0a.
        for (int i = 0; i < digest.length; i++) {
            if (Integer.toHexString(digest[i] & 255).length() == 1) {
                stringBuffer.append("0").append(Integer.toHexString(digest[i] & 255));
            } else {
                stringBuffer.append(Integer.toHexString(digest[i] & 255));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Joins entries as key=value pairs separated by &, in the map's key iteration order and
     * without URL-encoding. For example, {a=1, b=2} in that order gives a=1&b=2.
     */
    public static String getAddr(Map<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();
        for (String next : map.keySet()) {
            stringBuffer.append(next).append("=");
            stringBuffer.append(map.get(next));
            stringBuffer.append("&");
        }
        // Drops the trailing &. On an empty map lastIndexOf returns -1, and deleteCharAt throws
        // StringIndexOutOfBoundsException.
        stringBuffer.deleteCharAt(stringBuffer.lastIndexOf("&"));
        return stringBuffer.toString();
    }

    // Channel comes from the APK signing block, then from a META-INF/channel_ entry, else a default.
    public static String getChannel(Context context) {
        // Any stored value, including the fallback below, short-circuits every later call.
        if (channel != null) {
            return channel;
        }
        try {
            // ChannelReader exceptions are swallowed so the zip scan below still runs; a null or
            // empty result also falls through to that scan.
            channel = ChannelReader.getById(context, 20240701);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(channel)) {
            String sourceDir = context.getApplicationInfo().sourceDir;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(sourceDir);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // The first entry whose name contains the prefix wins, and the prefix is
                    // stripped, so META-INF/channel_abc yields abc.
                    if (name.contains("META-INF/channel_")) {
                        channel = name.replace("META-INF/channel_", "");
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The APK zip is closed whether the scan finished or threw.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Fallback when neither source gave a value, so callers never receive null or an empty
        // string.
        if (TextUtils.isEmpty(channel)) {
            channel = "7c8a454a";
        }
        return channel;
    }

    /**
     * Sorts the pairs by name through the TreeMap, joins them as name=value with &, appends str
     * with no separator and hashes the result. For example, pairs b=2 and a=1 with str k hash the
     * text a=1&b=2k. A repeated name keeps its last value, and a null name throws because TreeMap
     * uses natural ordering.
     */
    public static String getContentSignature(List<NameValue> list, String str) {
        TreeMap treeMap = new TreeMap();
        for (NameValue next : list) {
            treeMap.put(next.getName(), next.getValue());
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append((String) entry.getKey());
            sb.append("=");
            sb.append((String) entry.getValue());
        }
        return get32MD5Str(sb.toString() + str);
    }

    /**
     * Returns a code string: 1 when the given path exists, 12 when the CPU ABI property reads x86
     * and the virtio device path exists, otherwise 123. A null path skips the first check.
     */
    public static String getDeviceType(String str) {
        if (str != null && new File(str).exists()) {
            return "1";
        }
        if (getProperty("ro.product.cpu.abi", "01").equals("x86") && new File("/sys/devices/pci0000:00/0000:00:03.0/virtio0").exists()) {
            return "12";
        }
        return "123";
    }

    /**
     * Counts calendar days from date to date2. Both dates are truncated to local midnight, since
     * fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. The millisecond difference
     * is then divided by one day and rounded, so a 23- or 25-hour day across a daylight-saving
     * change still counts as 1. Late evening to just after the next midnight gives 1, and date2
     * before date gives a negative count.
     */
    public static int getGapCount(Date date, Date date2) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(date2);
        instance2.set(11, 0);
        instance2.set(12, 0);
        instance2.set(13, 0);
        instance2.set(14, 0);
        return (int) Math.round((instance2.getTime().getTime() - instance.getTime().getTime()) / 86400000.0);
    }

    /**
     * Reads the lorretra.channel system property by reflection on SystemProperties.get, which
     * returns the constant default when the property is unset.
     */
    public static String getLorretraChannel() {
        String str = "";
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", new Class[]{String.class, String.class});
            str = (String) method.invoke(cls, new Object[]{"lorretra.channel", "7c8a454b"});
            // Accepted values contain only ASCII letters, digits and colons, and the empty string
            // also matches. Anything else falls back to ro.channel and then to the constant.
            if (!str.matches("([A-Z]|[a-z]|[0-9]|[:]){0,}")) {
                str = (String) method.invoke(cls, new Object[]{"ro.channel", "7c8a454b"});
                if (!str.matches("([A-Z]|[a-z]|[0-9]|[:]){0,}")) {
                    return "7c8a454b";
                }
            }
            return str;
        } catch (Exception e) {
            // If reflection fails, str is returned as it stood, which is the empty string when the
            // first read failed.
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Uses the same reflective read as getLorretraChannel for any key, but hyphens are also
     * allowed. A value with any other character returns the caller's default str2, and a
     * reflection failure returns str3 as it stood.
     */
    private static String getProperty(String str, String str2) {
        String str3 = "";
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            str3 = (String) cls.getMethod("get", new Class[]{String.class, String.class}).invoke(cls, new Object[]{str, str2});
            if (!str3.matches("([A-Z]|[a-z]|[0-9]|[:]|[-]){0,}")) {
                return str2;
            }
            return str3;
        } catch (Exception e) {
            e.printStackTrace();
            return str3;
        }
    }

    /**
     * Prefers lorretra.memu_version. Only when it reads 0, which is also its default when unset,
     * is ro.version read, and that also defaults to 0. A failure returns the empty string or the
     * first value read.
     */
    public static String getRoVersion() {
        String str = "";
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", new Class[]{String.class, String.class});
            str = (String) method.invoke(cls, new Object[]{"lorretra.memu_version", "0"});
            if (!"0".equals(str)) {
                return str;
            }
            return (String) method.invoke(cls, new Object[]{"ro.version", "0"});
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Concatenates only the values, with no keys or separators, in the map's key iteration order,
     * then appends str and hashes. The same entries give a different sign under a different order,
     * so a sorted map such as TreeMap keeps the sign stable.
     */
    public static String getSign(Map<String, String> map, String str) {
        StringBuffer stringBuffer = new StringBuffer();
        for (String str2 : map.keySet()) {
            stringBuffer.append(map.get(str2));
        }
        stringBuffer.append(str);
        return get32MD5Str(stringBuffer.toString());
    }

    public static String getSign2(Map<String, String> map, String str) {
        for (String str2 : map.keySet()) {
            // Each value is URL-decoded and written back into the caller's map. Replacing the
            // values of existing keys leaves the key set unchanged, so the iteration continues
            // safely. The signed text is then built by getAddr, and an empty map throws there.
            map.put(str2, Uri.decode(map.get(str2)));
        }
        return get32MD5Str(new StringBuffer().append(getAddr(map)).append(str).toString());
    }

    /**
     * Opens the system installer for the APK at str in a new task; 268435456 is
     * FLAG_ACTIVITY_NEW_TASK, which is needed when context is not an Activity.
     */
    public static void install(Context context, String str) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
        intent.addFlags(268435456);
        File file = new File(str);
        Uri fromFile;
        if (Build.VERSION.SDK_INT >= 24) {
            fromFile = FileProvider.getUriForFile(context, new StringBuilder().append(context.getPackageName()).append(".fileprovider").toString(), file);
            intent.addFlags(1);
        } else {
            fromFile = Uri.fromFile(file);
        }
        intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean isApkDebugable(Context context) {
        try {
            // Flag value 2 is ApplicationInfo.FLAG_DEBUGGABLE. Any exception reads as not
            // debuggable.
            if ((context.getApplicationInfo().flags & 2) != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs SdkConfig.currentActivity to look up ConnectivityManager, and returns false while it
     * is null. Otherwise it returns true as soon as any network reports CONNECTED.
     */
    public static boolean isNetworkAvaliable() {
        boolean z = false;
        Activity currentActivity = SdkConfig.currentActivity;
        if (currentActivity == null) {
            return false;
        }
        NetworkInfo[] allNetworkInfo = ((ConnectivityManager) currentActivity.getSystemService("connectivity")).getAllNetworkInfo();
        if (allNetworkInfo == null) {
            return z;
        }
        for (int i = 0; allNetworkInfo != null && i < allNetworkInfo.length; i++) {
            if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return z;
    }

    public static boolean isPhoneNumber(String str) {
        // Matches the whole string: a 1 followed by exactly ten digits, eleven characters in all,
        // so spaces, a +86 prefix or extra digits fail.
        return Pattern.compile("1[0-9]{10}").matcher(str).matches();
    }

    public static boolean isSdCardExist() {
        // Only the mounted state counts; read-only media report mounted_ro and return false.
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static boolean parseHttpResponse(Handler handler, String str) throws JSONException {
        // Calls the checking variant with the rc check off, so any non-empty reply returns true.
        return parseHttpResponse(handler, str, false);
    }

    /**
     * Returns true when the caller should go on. An empty or null reply sends message what 5 and
     * returns false. Otherwise rc is read: with z false any rc passes, and with z true only rc 0
     * passes, while other codes send what 2 and return false. Invalid JSON or a missing rc throws
     * JSONException and sends no message.
     */
    public static boolean parseHttpResponse(Handler handler, String str, boolean z) throws JSONException {
        int i;
        Message obtainMessage = handler.obtainMessage();
        if (TextUtils.isEmpty(str)) {
            i = 5;
        } else {
            int i2 = new JSONObject(str).getInt("rc");
            if (!z || i2 == 0) {
                return true;
            }
            i = 2;
        }
        obtainMessage.what = i;
        handler.sendMessage(obtainMessage);
        return false;
    }

    public static void saveImageToSDcard() {
        File file = new File(Environment.getExternalStorageDirectory(), "xysdk/qrcode/" + SdkConfig.gameParams.getAppid() + ".png");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
        }
    }
}
