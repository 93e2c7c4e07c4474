/*
 * Shared lower-case string keys such as "access_token", "uid" and "sign", followed by two int
 * codes. Interface fields are implicitly public static final, and these are compile-time
 * constants, so the compiler copies their values into every class that uses them. Changing a value
 * only takes effect once those users are recompiled.
 */
package com.belvazo.common.constants;

public interface SqConstants {
    String ACCESS_TOKEN = "access_token";

    String AFID = "afid";

    String ALIAS_NAME = "alias_name";

    String ANDROID_ID = "android_id";

    /**
     * Has the same value as APP_ID below, so both constants name the same "appid" key and code may
     * use either one.
     */
    String APPID = "appid";

    String APPS = "apps";

    String APP_ID = "appid";

    String BRAND = "brand";

    String CDATE = "cdate";

    String CODE = "code";

    String COUNTRY = "country";

    String COUNTRY_CODE = "country_code";

    String CURRENCY = "currency";

    String DEV = "dev";

    String DEXT = "dext";

    String DMONEY = "dmoney";

    String DOID = "doid";

    String DPGN = "dpgn";

    String DPNAME = "dpname";

    String DRADIO = "dradio";

    String DRBALANCE = "drbalance";

    String DRCTIME = "drctime";

    String DRID = "drid";

    String DRLEVEL = "drlevel";

    String DRLEVELMTIME = "drlevelmtime";

    String DRNAME = "drname";

    String DSID = "dsid";

    String DSIGN = "dsign";

    String DSIZE = "dsize";

    String DSNAME = "dsname";

    String DTIME = "dtime";

    String DVIPLEVEL = "dviplevel";

    String EVENT = "event";

    String GAID = "gaid";

    String GID = "gid";

    String GWVERSION = "gwversion";

    String HOST_SDK_VERSION = "host_sdk_version";

    String HPI = "hpi";

    String IDENTIFIER = "identifier";

    String IDFA = "idfa";

    String IDFV = "idfv";

    String IMEI = "imei";

    String IS_ROOT = "is_root";

    String IS_SIMULATOR = "is_simulator";

    String LOCALE = "locale";

    String MAC = "mac";

    String MODE = "mode";

    String MOID = "moid";

    String MONEY = "money";

    String NWK = "nwk"; //网络类型

    String OUDID = "oudid";

    String OPEN_ID = "openid";

    String OS = "os";

    /**
     * These three hold the short strings "fb", "google" and "self", and their names are not the
     * same as their values.
     */
    String OAUTH_FB = "fb";

    String OAUTH_GP = "google";

    String OAUTH_SQ = "self";

    String OAUTH_TYPE = "type";

    String OVER = "over";

    /**
     * The value "pway" does not match the constant name, so search for PAYWAY rather than for the
     * literal.
     */
    String PAYWAY = "pway";

    String PDATA = "pdata";

    String PHONE = "phone";

    String PID = "pid";

    String PRODUCT_DESC = "product_desc";

    String PRODUCT_ID = "product_id";

    String PRODUCT_NAME = "product_name";

    String PTOKEN = "ptoken";

    String REFER = "refer";

    String REFRESH_TOKEN = "refresh_token";

    String REPORT_TIME = "report_time";

    String SCODE = "scode";

    String SCUT = "scut";

    String SESSION_ID = "session_id";

    String SIGN = "sign";

    String SIZD = "sizd";

    String SUA = "sua";

    String SVERSION = "sversion";

    String TIME = "time";

    String TIMEZONE = "timezone";

    String TOKEN = "token";

    String TRANS_INFO = "trans_info";

    String UID = "uid";

    String UNAME = "uname";

    String UNID = "unid";

    String UPWD = "upwd";

    String UUID = "uuid";

    String VERIFY = "verify";

    String VERSION = "version";

    String WPI = "wpi";

    /**
     * The only int constants in the interface; RC_GP_SIGN_IN is 10001 and RC_GP_PAY is 10002, so
     * code can tell them apart by value.
     */
    int RC_GP_SIGN_IN = 10001;

    int RC_GP_PAY = 10002;

}
