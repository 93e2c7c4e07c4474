/*
 * Collects string constants used as keys for tracking and device fields. As interface fields they
 * are implicitly public, static and final, so they are read through the type with no instance.
 * Each value is a compile-time constant that Java inlines into referring classes, so a changed
 * value takes effect there only after those classes are recompiled. Many field names differ from
 * their values, and code that reads the data sees only the value, compared case-sensitively.
 * Renaming a field leaves the emitted key unchanged, while editing a value changes the key that
 * every reader must match.
 */
package com.sq.tool.sqtools.detector.common;

public interface SqTrackCommonKey {

        public static final String version = "version";
        public static final String sversion = "sversion";
        /**
         * original_sversion is a separate string from sversion, so one map can carry both entries
         * without one replacing the other.
         */
        public static final String original_sversion = "original_sversion";
        public static final String gwversion = "gwversion";

        public static final String os = "os";
        public static final String uuid = "uuid";
        public static final String uid = "uid";
        /* 游戏サーバーid */
        public static final String server_id = "server_id";
        public static final String event_time = "event_time";
        public static final String server_name = "server_name";
        public static final String cid = "cid";
        public static final String scut = "scut";
        /* 游戏角色id */
        public static final String role_id = "role_id";
        /* 游戏角色level */
        public static final String role_level = "role_level";
        /* 游戏角色vip */
        public static final String vip_level = "vip_level";
        public static final String ext = "ext";
        public static final String sdk = "sdk";
        /* event */
        public static final String event = "event";

        public static final String multi_by_maps = "multi_by_maps";

        public static final String request_id = "request_id";

        public static final String role_name = "role_name";
        public static final String device = "device";
        public static final String refer = "refer";
        public static final String version_release = "version_release";
        public static final String version_codes_base = "version_codes_base";


        /* androidid */
        public static final String android_id = "android_id";
        /* board */
        public static final String board = "board";
        /* bootloader */
        public static final String bootloader = "bootloader";
        public static final String gid = "gid";
        public static final String imei = "imei";
        /* hardware */
        public static final String hardware = "hardware";
        /* host */
        public static final String host = "host";
        public static final String sim = "sim";
        public static final String pid = "pid";
        /* tags */
        public static final String tags = "tags";
        public static final String user = "user";
        /* 是否开启usb调试 */
        public static final String enable_adb = "enable_adb";
        public static final String pgid = "pgid";
        public static final String ram = "ram";
        public static final String sd_memory = "sd_memory";
        public static final String battery_level = "battery_level";
        public static final String battery_status = "battery_status";
        /**
         * The field is camelCase but its key is version_name, so a map lookup with the text
         * versionName would miss.
         */
        public static final String versionName = "version_name";

        public static final String fingerprint = "fingerprint";

        /**
         * The key is shortened to pf_path, and only that string, not the field name, appears in
         * the data.
         */
        public static final String private_file_path = "pf_path";

        public static final String install_time = "install_time";
        public static final String last_update_time = "last_update_time";
        public static final String uname = "uname";
        public static final String kernel_version = "kernel_version";
        /* 屏幕亮度 */
        public static final String screen_brightness = "screen_brightness";
        public static final String xposed_bridge = "xposed_bridge";
        public static final String xposed_helper = "xposed_helper";
        public static final String channel_sdk_version = "channel_sdk_version";
        /* 渠道名 */
        public static final String channel_name = "channel_name";
        public static final String ipv6 = "ipv6";
        /* cpu指令集 */
        public static final String cpu_abi = "cpu_abi";
        /**
         * cpu_is_x86 is its own key beside cpu_abi, so either can be present without the other.
         */
        public static final String cpu_is_x86 = "cpu_is_x86";
        public static final String tracer_pid = "tracer_pid";
        public static final String is_first_launch = "is_first_launch";
        public static final String sensor_list = "sensor_list";

        public static final String is_wifi_proxy = "is_wifi_proxy";

        /**
         * The e_ keys make a set parallel to unprefixed ones such as board, hardware, manufacturer
         * and cpu_abi. Because the strings differ, board and e_board can sit in the same map
         * without overwriting each other.
         */
        public static final String e_board = "e_board";
        public static final String e_baseband = "e_baseband";
        public static final String e_qemu = "e_qemu";
        public static final String e_cpu_abi = "e_cpu_abi";
        public static final String e_flavor = "e_flavor";
        public static final String e_hardware = "e_hardware";
        public static final String e_manufacturer = "e_manufacturer";
        public static final String e_model = "e_model";
        public static final String e_platform = "e_platform";
        public static final String e_light_sensor = "e_light_sensor";
        public static final String e_sensor_number = "e_sensor_number";

        public static final String carrier = "carrier";
        /**
         * These two fields are camelCase while their keys are snake_case, plugin_version and
         * target_version.
         */
        public static final String pluginVersion = "plugin_version";
        public static final String targetVersion = "target_version";

        /* imei */
        public static final String d_imei = "d_imei";
        /* oaid */
        public static final String d_oaid = "d_oaid";
        /* mac */
        public static final String d_mac = "d_mac";
        /* androidid */
        public static final String d_android_id = "d_android_id";

        /**
         * The key string is is_root_new rather than a snake_case form of the field name.
         */
        public static final String isRoot = "is_root_new";
        /**
         * The field says emulator but the key is the camelCase string isSimulator, matched
         * case-sensitively.
         */
        public static final String isEmulator = "isSimulator";
        public static final String request_liveid = "request_liveid";
        public static final String my_uid = "my_uid";
        public static final String isProxy = "isProxy";
        /**
         * These two keys are camelCase, isRoDebugProp and isRoSecureProp, unlike their snake_case
         * field names.
         */
        public static final String is_ro_debug_prop = "isRoDebugProp";
        public static final String is_ro_secure_prop = "isRoSecureProp";
        /* mac地址 */
        public static final String mac = "mac";

        public static final String tgid = "tgid";
        public static final String dev = "dev";
        /**
         * The field is os_over but the key is only over.
         */
        public static final String os_over = "over";
        public static final String os_desc = "os_desc";
        public static final String input_method_list = "input_method_list";
        /* 系统分辨率 */
        public static final String display_metrics = "display_metrics";
        /**
         * ram_total and ram are distinct keys, so both may be sent together.
         */
        public static final String ram_total = "ram_total";
        public static final String boot_time = "boot_time";
        public static final String manufacturer = "manufacturer";
        public static final String display = "display";
        public static final String country = "country";
        public static final String province = "province";
        public static final String city = "city";
        /* cpu核心数 */
        public static final String cpu_count = "cpu_count";
        /* cpu频率 */
        public static final String cpu_Ghz = "cpu_Ghz";
        /* cpu info */
        public static final String cpu_info = "cpu_info";
        /* cpu硬件信息 */
        public static final String cpu_hardware = "cpu_hardware";

        public static final String screen_width = "screen_width";
        public static final String screen_height = "screen_height";
        public static final String pixel = "pixel";
        public static final String apk_name = "apk_name";
        public static final String game_name = "game_name";

        /**
         * phone_brand and phone_model are keys separate from manufacturer and device, so one
         * record may carry each of them.
         */
        public static final String phone_brand = "phone_brand";
        public static final String phone_model = "phone_model";
        public static final String country_code = "country_code";
        public static final String os_version = "os_version";
        public static final String oaid = "oaid";

        /**
         * cpu_core is a key separate from cpu_count above, and the two can appear together.
         */
        public static final String cpu_core = "cpu_core";

        public static final String bssid = "bssid";
        public static final String ssid = "ssid";
        public static final String network_type = "network_type";
        public static final String ip = "ip";

        /**
         * The camelCase field rootFile maps to the snake_case key root_file.
         */
        public static final String rootFile = "root_file";
        public static final String id = "id";
        public static final String incremental = "incremental";

        public static final String codename = "codename";
}
