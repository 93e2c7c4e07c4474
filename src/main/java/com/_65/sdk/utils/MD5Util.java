package com._65.sdk.utils;

import com.lorretra.xysdk.tools.SdkUtil;

public class MD5Util {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String getMd5toLowerCase(String str) {
        return SdkUtil.get32MD5Str(str);
    }
}
