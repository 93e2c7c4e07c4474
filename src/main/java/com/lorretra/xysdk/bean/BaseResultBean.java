/*
 * Holds the integer rc result code shared by the response beans that extend it.
 */
package com.lorretra.xysdk.bean;

public class BaseResultBean {
    protected int rc;
    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

}
