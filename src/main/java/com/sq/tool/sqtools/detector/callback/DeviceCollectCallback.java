/*
 * Reports the outcome of device data collection: a string map or failure.
 */
package com.sq.tool.sqtools.detector.callback;

import java.util.Map;

public interface DeviceCollectCallback {
    public void onSuccess(Map<String, String> map);

    public void onFail();

}
