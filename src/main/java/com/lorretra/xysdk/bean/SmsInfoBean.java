/*
 * Reports an SMS send outcome with a success flag, an error code and an error message, all with
 * getters and setters.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

public class SmsInfoBean extends BaseResultBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private String error_msg;
    private String errorcode;
    public String getError_msg() {
        return error_msg;
    }
    public String getErrorcode() {
        return errorcode;
    }
    /**
     * success defaults to false, so a bean nobody filled reads as a failure. Its getter is named
     * getSuccess, not isSuccess.
     */
    private boolean success;
    public boolean getSuccess() {
        return success;
    }
    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }
}
