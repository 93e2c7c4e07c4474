// Stand-in for the in-house diagnostic-assistant library com.sq.diagnostic.assistant (no public artifact): finds and
// deletes log zips.
package com.sq.diagnostic.assistant.zip;

import java.io.File;

public class ZipLogManager {
    private static final ZipLogManager INSTANCE = new ZipLogManager();

    public static ZipLogManager getInstance() {
        return INSTANCE;
    }

    public String findZipFilePath(String dir, String name) {
        File file = new File(dir, name);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    public boolean delete(String path) {
        return new File(path).delete();
    }
}
