/*
 * Callback with one method receiving an id, two long counts and a millisecond total.
 */
package com.lorretra.xysdk.tools;

public interface ProgressListener {
    public void listener(int id, long read, long count, long totalTimeMillis);
}
