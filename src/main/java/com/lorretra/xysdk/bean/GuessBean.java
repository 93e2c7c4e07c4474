/*
 * Holds a list of suggested apps together with a separately stored count. Each AppBean gives an
 * app's source, id and image, plus an AppInfo with download, size, version and package details.
 * AppBean and AppInfo are inner, not static, classes, so each instance is tied to an enclosing
 * GuessBean or AppBean. Java serialization writes that enclosing object along with it.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

public class GuessBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored apart from apps, and nothing here ties it to apps.size(), so a list of 3 apps may sit
     * beside any dataSize value.
     */
    private int dataSize;
    private List<AppBean> apps;

    public List<AppBean> getApps() {
        return apps;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setApps(List<AppBean> apps) {
        this.apps = apps;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    /**
     * Being an inner class, an AppBean is created as guessBean.new AppBean() and keeps a hidden
     * reference to that GuessBean.
     */
    public class AppBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Fields are package-private rather than private, so other classes in this package can
         * read and write them without the accessors.
         */
        String appfrom;
        String appid;
        String imageUrl;
        /**
         * Accessed through getAppInfo and setAppInfo, whose capitalization differs from the field
         * name appinfo.
         */
        AppInfo appinfo;

        public AppInfo getAppInfo() {
            return appinfo;
        }

        public String getAppfrom() {
            return appfrom;
        }

        public String getAppid() {
            return appid;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setAppInfo(AppInfo appinfo) {
            this.appinfo = appinfo;
        }

        public void setAppfrom(String appfrom) {
            this.appfrom = appfrom;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Inner class of AppBean, so creating one needs an AppBean instance: appBean.new
         * AppInfo().
         */
        public class AppInfo  implements Serializable {

            private static final long serialVersionUID = 1L;

            String apkSize;
            String categoryName;
            String downloadTimes;
            String downloadUrl;
            String iconUrl;
            String id;
            String name;
            String packageName;
            String shortDescription;
            /**
             * versionCode is a String, so comparing versions as text orders "10" before "9"; parse
             * both to integers to compare them numerically.
             */
            String versionCode;
            String versionName;

            public String getApkSize() {
                return apkSize;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getDownloadTimes() {
                return downloadTimes;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPackageName() {
                return packageName;
            }

            public String getShortDescription() {
                return shortDescription;
            }

            public String getVersionCode() {
                return versionCode;
            }

            public String getVersionName() {
                return versionName;
            }

            public void setApkSize(String apkSize) {
                this.apkSize = apkSize;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public void setDownloadTimes(String downloadTimes) {
                this.downloadTimes = downloadTimes;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public void setShortDescription(String shortDescription) {
                this.shortDescription = shortDescription;
            }

            public void setVersionCode(String versionCode) {
                this.versionCode = versionCode;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }


        }

    }
}
