/*
 * Holds a registration type and whether that registration succeeded, both set at construction and
 * changeable later; SQReportInterface.eventRegister receives it.
 */
package com.belvazo.msdk.api;

public class RegisterReportBean {

    private boolean isSuccess;
    private String mType;

    public RegisterReportBean(String type, boolean isSuccess) {

        mType = type;
        this.isSuccess = isSuccess;
    }

    public String getType() {
        return mType;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setType(String type) {
        mType = type;
    }
}
