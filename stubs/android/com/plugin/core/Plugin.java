// Stand-in for the private plugin framework's loaded-plugin record (com.plugin.core): holds the plugin's class loader.
package com.plugin.core;

import com.plugin.core.loader.ApkClassLoader;

public class Plugin {
    public ApkClassLoader mClassLoader = new ApkClassLoader();
}
