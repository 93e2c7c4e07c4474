/*
 * Groups up to three lists of AppInfo entries (data, apk, app) with a dataSize number and an rc
 * int. Only apk and dataSize have setters; data and app have getters alone, so they can be set
 * only by code that writes the private fields directly. AppInfo holds one app's listing details as
 * text. Its getCategoryArray turns the semicolon-joined categoryMark into separate entries for
 * callers.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

public class AppBean {

    int rc;
    private int dataSize;
    private List<AppInfo> data;
    private List<AppInfo> apk;
    private List<AppInfo> app;

    public List<AppInfo> getApk() {
        return apk;
    }

    public List<AppInfo> getApp() {
        return app;
    }

    public List<AppInfo> getData() {
        return data;
    }

    /**
     * dataSize is stored as given and never computed from any list, so it can disagree with
     * data.size() or apk.size().
     */
    public int getDataSize() {
        return dataSize;
    }

    /**
     * rc has no setter but is package-private, so classes in com.lorretra.xysdk.bean can assign it
     * directly.
     */
    public int getRc() {
        return rc;
    }

    /**
     * Replaces the list reference as given; passing null makes getApk return null.
     */
    public void setApk(List<AppInfo> apk) {
        this.apk = apk;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    /**
     * Every field is a String, including versionCode, apkSize and downloadTimes, so numeric
     * comparisons need parsing first; as text "10" sorts before "9".
     */
    public static class AppInfo {
        private String apkSize;
        private String bitLimit;
        private String categoryMark;
        private String categoryName;
        private String downloadTimes;
        private String downloadUrl;
        private String from;
        private String icon2Url;
        private String iconUrl;
        private String id;
        private String markid;
        private String name;
        private String packageName;
        private String vendor;
        private String versionCode;
        private String versionName;

        public String getApkSize() {
            return apkSize;
        }

        public String getBitLimit() {
            return bitLimit;
        }

        /**
         * Returns an empty array, never null, when categoryMark is null or empty. Otherwise
         * String.split on ";" drops trailing empty pieces but keeps inner ones, so "a;;b;" gives
         * {"a", "", "b"}. Each call builds a new array, so changes to it do not touch
         * categoryMark.
         */
        public String[] getCategoryArray() {
            if (!(getCategoryMark() == null || getCategoryMark().isEmpty())) {
                return getCategoryMark().split(";");
            }
            return new String[0];
        }

        public String getCategoryMark() {
            return this.categoryMark;
        }

        public String getCategoryName() {
            return this.categoryName;
        }

        public String getDownloadTimes() {
            return downloadTimes;
        }

        public String getDownloadUrl() {
            return this.downloadUrl;
        }

        public String getFrom() {
            return from;
        }

        public String getIcon2Url() {
            return icon2Url;
        }

        public String getIconUrl() {
            return this.iconUrl;
        }

        public String getId() {
            return this.id;
        }

        public String getMarkid() {
            return markid;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public String getVendor() {
            return vendor;
        }

        public String getVersionCode() {
            return this.versionCode;
        }

        public String getVersionName() {
            return this.versionName;
        }

        public void setApkSize(String apkSize) {
            this.apkSize = apkSize;
        }

        public void setBitLimit(String bit_limit) {
            this.bitLimit = bit_limit;
        }

        public void setCategoryMark(String categoryMark) {
            this.categoryMark = categoryMark;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setDownloadTimes(String downloadTimes) {
            this.downloadTimes = downloadTimes;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setIcon2Url(String icon2Url) {
            this.icon2Url = icon2Url;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMarkid(String markid) {
            this.markid = markid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}
