/*
 * Holds account and session values in mutable static fields shared by the whole process;
 * initAccountData resets just the user name, birth year and login flag, leaving every other field
 * unchanged.
 */
package com.lorretra.xysdk.tools;

public class AccountState {
    public static boolean loggedIn;
    public static String accountName = "";
    public static boolean hasUpdate;
    public static String password = "";
    public static int pendingId = -1;
    public static String userName = "";
    public static String birthYear = "0";
    public static int retryLimit = -1;
    public static boolean debugMode;
    public static int currentIndex = -1;
    public static String balance = "0";


    public static void initAccountData() {
        userName = "";
        birthYear = "2000";
        loggedIn=false;
    }
}
