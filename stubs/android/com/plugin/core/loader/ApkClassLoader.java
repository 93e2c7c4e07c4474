// Stand-in for the private plugin framework's class loader (com.plugin.core.loader): there is no plugin apk, so
// the named class is loaded from the app's own class path and created with its no-argument constructor.
package com.plugin.core.loader;

public class ApkClassLoader {
    public <T> T getInterface(Class<T> type, String className) throws Exception {
        return type.cast(Class.forName(className).getConstructor().newInstance());
    }
}
