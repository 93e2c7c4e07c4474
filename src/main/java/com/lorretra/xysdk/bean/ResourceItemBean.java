/*
 * Pairs an int resource id with a description, a checked flag and an int where value; both
 * constructors start checked as false.
 */
package com.lorretra.xysdk.bean;

public class ResourceItemBean {
    private String desc;
    private int resId;
    private boolean checked;
    private int where;

    /**
     * Leaves where at its default of 0, so a caller reading getWhere cannot tell this case from an
     * explicit 0.
     */
    public ResourceItemBean(int resId, String desc) {
        this.resId = resId;
        this.desc = desc;
        checked = false;
    }
    public ResourceItemBean(int resId, String desc, int where) {
        this.resId = resId;
        this.desc = desc;
        checked = false;
        this.where = where;
    }

    public String getDesc() {
        return desc;
    }

    public int getResId() {
        return resId;
    }

    public int getWhere() {
        return where;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setWhere(int where) {
        this.where = where;
    }
}
