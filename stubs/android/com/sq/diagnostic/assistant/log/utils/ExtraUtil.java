// Stand-in for the in-house diagnostic-assistant library com.sq.diagnostic.assistant (no public artifact): the name of
// the zip that holds the logs of a date range.
package com.sq.diagnostic.assistant.log.utils;

public class ExtraUtil {
    public static String genZipFileName(String logDateStart, String logDateEnd) {
        return "log_" + logDateStart + "_" + logDateEnd + ".zip";
    }
}
