/*
 * Debug switch whose value seeds a public permission flag.
 */
package com.belvazo.common;

/**
 * 测试变量
 */
public class TestConst {
    private static boolean isDebug = false;

    /**
     * Copied once at class load, so later isDebug changes don't propagate.
     */
    public static boolean Permission_is_necessary = isDebug;
}
