/*
 * Models an app list response: an integer rc plus a list of app entries, each carrying download,
 * display and scheduling fields. Beyond plain accessors, the nested entry type derives state from
 * its downloadtime string, which it reads as epoch seconds and compares with the device clock in
 * milliseconds. isPreDownload and isOverDownloadTime split entries into before, and at or after,
 * that moment. getName decorates pre-download entries, and getTimeNextCheck yields a delay in
 * seconds. isAutoDownload combines the booking and download flags with the presence of a URL and
 * package name.
 */
package com.lorretra.xysdk.bean;

import android.text.TextUtils;

import java.util.List;

public class AppConfig {
    private int rc;
    /**
     * May be null if never set; getApp returns the stored reference itself, so changes made
     * through it show up here.
     */
    private List<AppInfoBean> apps;

    public List<AppInfoBean> getApp() {
        return apps;
    }

    public int getRc() {
        return rc;
    }

    public void setApp(List<AppInfoBean> apps) {
        this.apps = apps;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    /**
     * One app entry. downloadtime is parsed with Long.parseLong on each call of the time-based
     * methods, so a non-empty, non-numeric value makes them throw NumberFormatException.
     */
    public static class AppInfoBean {

        private String appid;
        private String name;
        private String packageName;
        private String id;
        private String downloadurl;

        private String iconurl;
        private String imageurl;
        private String descrption;
        private String apkSize;

        private int bitLimit;
        private int booking;
        private int download;

        private String downloadtime;
        private String fuzzydownloadtime;
        private String categoryMark;
        private String versionCode;

        private String from;
        private String usercount;
        private String category;

        public String getApkSize() {
            return apkSize;
        }

        public String getAppid() {
            return appid;
        }

        public int getBitLimit() {
            return bitLimit;
        }

        public int getBooking() {
            return booking;
        }

        public String getCategoryMark() {
            return categoryMark;
        }

        /**
         * The getter and setter for category use the spelling Categroy in their names, while the
         * field itself is category.
         */
        public String getCategroy() {
            return category;
        }

        public String getDescrption() {
            return descrption;
        }

        public int getDownload() {
            return download;
        }

        public String getDownloadtime() {
            return downloadtime;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public String getFrom() {
            return from;
        }

        public String getFuzzydownloadtime() {
            return fuzzydownloadtime;
        }

        public String getIconurl() {
            return iconurl;
        }

        public String getId() {
            return id;
        }

        public String getImageurl() {
            return imageurl;
        }

        /**
         * Appends a fixed suffix only while isPreDownload is true, so the same entry's display
         * name changes once the device clock passes downloadtime; a null name becomes the string
         * "null" plus the suffix.
         */
        public String getName() {
            if (isPreDownload()) {
                return name + " （预下载）";
            }
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * Returns the seconds until downloadtime, truncated by integer division, or 3600 when
         * downloadtime is empty or already past. Example: downloadtime is 1000 and the clock reads
         * 999500 ms; time is 1000000, diff is 500, and the result is 0. At the exact moment, when
         * time equals now, it also returns 0, not 3600.
         */
        public long getTimeNextCheck() {
            if (!TextUtils.isEmpty(downloadtime)) {
                long time = Long.parseLong(downloadtime) * 1000;
                long now = System.currentTimeMillis();
                if (time >= now) {
                    long diff = time - now;
                    return diff / 1000;
                }
            }
            return 60 * 60;
        }

        public String getUsercount() {
            return usercount;
        }

        public String getVersionCode() {
            return versionCode;
        }

        /**
         * Depends only on the two flags being 1 and on a non-empty URL and package name; it
         * ignores downloadtime, so an entry can be auto-downloadable and pre-download at the same
         * time.
         */
        public boolean isAutoDownload() {
            return 1 == booking && 1 == download && !TextUtils.isEmpty(downloadurl) && !TextUtils.isEmpty(packageName);
        }

        /**
         * With a non-empty downloadtime, this is the exact complement of the time comparison in
         * isPreDownload: the boundary instant counts as over, not pre.
         */
        public boolean isOverDownloadTime() {
            if (TextUtils.isEmpty(downloadtime)) {
                return false;
            }
            return System.currentTimeMillis() >= Long.parseLong(downloadtime) * 1000;
        }

        /**
         * Needs the URL, downloadtime and package name all non-empty; the empty checks run before
         * parsing, so a missing time returns false instead of throwing.
         */
        public boolean isPreDownload() {
            if (TextUtils.isEmpty(downloadurl) || TextUtils.isEmpty(downloadtime)) {
                return false;
            }
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            return Long.parseLong(downloadtime) * 1000 > System.currentTimeMillis();
        }

        public void setApkSize(String apkSize) {
            this.apkSize = apkSize;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setBitLimit(int bitLimit) {
            this.bitLimit = bitLimit;
        }

        public void setBooking(int booking) {
            this.booking = booking;
        }

        public void setCategroy(String categroy) {
            this.category = categroy;
        }

        public void setDescrption(String descrption) {
            this.descrption = descrption;
        }

        public void setDownload(int download) {
            this.download = download;
        }

        public void setDownloadtime(String downloadtime) {
            this.downloadtime = downloadtime;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setFuzzydownloadtime(String fuzzydownloadtime) {
            this.fuzzydownloadtime = fuzzydownloadtime;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setUsercount(String usercount) {
            this.usercount = usercount;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        @Override
        public String toString() {
            // Prints the raw name field, so the pre-download suffix from getName never appears
            // here.
            return "BookGameInfo{" +
                    "apkSize='" + apkSize + '\'' +
                    ", appid='" + appid + '\'' +
                    ", bitLimit=" + bitLimit +
                    ", booking=" + booking +
                    ", categroy='" + category + '\'' +
                    ", descrption='" + descrption + '\'' +
                    ", download=" + download +
                    ", downloadtime='" + downloadtime + '\'' +
                    ", downloadurl='" + downloadurl + '\'' +
                    ", from='" + from + '\'' +
                    ", fuzzydownloadtime='" + fuzzydownloadtime + '\'' +
                    ", iconurl='" + iconurl + '\'' +
                    ", id='" + id + '\'' +
                    ", imageurl='" + imageurl + '\'' +
                    ", name='" + name + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", usercount='" + usercount + '\'' +
                    ", versionCode='" + versionCode + '\'' +
                    '}';
        }
    }
}
