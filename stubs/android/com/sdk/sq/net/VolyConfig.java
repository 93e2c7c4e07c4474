// Stand-in for the in-house HTTP library com.sdk.sq.net (no public artifact): request settings of HttpUtil.
package com.sdk.sq.net;

public class VolyConfig {
    private int timeOut = 10000;

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getTimeOut() {
        return timeOut;
    }
}
