/*
 * Wraps one App record whose listing details, such as id, package name, version, size and download
 * link, are all Strings. App is an inner class rather than a static nested one, so every App
 * object belongs to an enclosing GameDetailEntity. Java serialization of an App therefore writes
 * that enclosing object too, through the hidden reference.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

public class GameDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private App app;

    /**
     * Returns the literal 1L instead of reading serialVersionUID, so the two must be changed
     * together.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }

    public App getApp() {
        return this.app;
    }

    /**
     * Stores the reference only; an App created from another entity keeps pointing at that other
     * outer object.
     */
    public void setApp(App app) {
        this.app = app;
    }

    /**
     * Creating an App with new needs an outer instance, as in entity.new App(), and the App keeps
     * a hidden reference to it.
     */
    public class App implements Serializable {
        private static final long serialVersionUID = 1L;
        private String category;
        private String download;
        private String downloadTimes;
        private String from;
        private String icon;
        private String id;
        private String name;
        private String packagename;
        private String screenshots;
        private String size;
        private String updatedate;
        private String version;

        public String getCategory() {
            return this.category;
        }

        public String getDownload() {
            return this.download;
        }

        public String getDownloadTimes() {
            return this.downloadTimes;
        }

        public String getFrom() {
            return this.from;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getPackagename() {
            return this.packagename;
        }

        public String getScreenshots() {
            return this.screenshots;
        }

        /**
         * size, downloadTimes and updatedate are text, so they must be parsed before any
         * arithmetic or date comparison.
         */
        public String getSize() {
            return this.size;
        }

        public String getUpdatedate() {
            return this.updatedate;
        }

        public String getVersion() {
            return this.version;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public void setDownloadTimes(String downloadTimes) {
            this.downloadTimes = downloadTimes;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public void setScreenshots(String screenshots) {
            this.screenshots = screenshots;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
