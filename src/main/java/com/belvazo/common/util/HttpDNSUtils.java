package com.belvazo.common.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * HTTPDNS 的域名加密与结果解密（DES/ECB，十六进制）；密钥为 HTTPDNS 账号的密钥（系统属性 belvazo.httpDnsKey）
 */
public class HttpDNSUtils {
    private static String key() {
        return System.getProperty("belvazo.httpDnsKey", "YOURDKEY");
    }

    public static String enEBC(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key().getBytes(StandardCharsets.UTF_8), "DES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("HttpDNSUtils", "enEBC error: " + e);
            return "";
        }
    }

    public static String deEBC(String hex) {
        try {
            String s = hex.trim();
            byte[] in = new byte[s.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key().getBytes(StandardCharsets.UTF_8), "DES"));
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("HttpDNSUtils", "deEBC error: " + e);
            return "";
        }
    }
}
