/*
 * Holds one immutable configuration entry: a name, three URLs, a hash and three flags.
 */
package com.sq.webview.local

    /**
     * As a data class, equality compares all eight properties.
     */
    data class ConfigItem(
        val name: String,
        val url: String,
        val package_url: String,
        val list_url: String,
        val hash: String,
        val switch: Boolean,
        val cache: Boolean,
        val main_switch: Boolean
    )
