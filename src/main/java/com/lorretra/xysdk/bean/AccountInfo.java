/*
 * Holds an account name and password, filled by constructor or setters, and tells through isValid
 * whether both are present.
 */
package com.lorretra.xysdk.bean;

import android.text.TextUtils;

public class AccountInfo {
    private String name;
    private String password;

    public AccountInfo() {
    }

    public AccountInfo(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Null and "" both fail through TextUtils.isEmpty; a single space still passes.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.password);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
