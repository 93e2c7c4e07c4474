package com.lorretra.xysdk.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤器
 */
public class InputFilterUtils {

    private static final int TEL_LENGTH = 11;

    /**
     * 只能输入数字，且不能超过 max，小数位最多 decimals 位（0 表示只能输入整数）
     */
    public static InputFilter getMaxNumFilter(final double max, final int decimals) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 拼出输入后的完整文本再判断
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (result.length() == 0) {
                    return null;
                }
                int pointIndex = result.indexOf('.');
                if (pointIndex >= 0) {
                    if (decimals <= 0 || result.indexOf('.', pointIndex + 1) >= 0
                            || result.length() - pointIndex - 1 > decimals) {
                        return "";
                    }
                }
                for (int i = 0; i < result.length(); i++) {
                    char c = result.charAt(i);
                    if ((c < '0' || c > '9') && c != '.') {
                        return "";
                    }
                }
                if (".".equals(result)) {
                    return null;
                }
                try {
                    if (Double.parseDouble(result) > max) {
                        return "";
                    }
                } catch (NumberFormatException e) {
                    return "";
                }
                return null;
            }
        };
    }

    /**
     * 手机号：只能输入数字，最多 11 位
     */
    public static InputFilter getTelFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder digits = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c >= '0' && c <= '9') {
                        digits.append(c);
                    }
                }
                int keep = TEL_LENGTH - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    return "";
                }
                if (digits.length() > keep) {
                    digits.setLength(keep);
                }
                if (digits.length() == end - start) {
                    // 全部合法，保持原输入
                    return null;
                }
                return digits.toString();
            }
        };
    }
}
