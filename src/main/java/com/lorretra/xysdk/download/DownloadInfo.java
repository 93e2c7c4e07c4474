/*
 * Holds one download's metadata (source URL, target folder, app name, byte progress, icon,
 * notification id and origin tag) and carries it between components as a Parcelable.
 * DownloadService receives it as the "downloadInfo" Intent extra, and DownloadTask reads its sizes
 * and advances currentSize while writing. The parcel write and read sequences must list the fields
 * in identical order.
 */
package com.lorretra.xysdk.download;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadInfo implements Parcelable {
    private String appName;
    private String downloadUrl;
    private String packageName;
    private String filePath;
    /**
     * Byte counts are kept as decimal strings. DownloadTask parses them with Long.parseLong, so
     * they must hold plain digits, and it seeks the output file to this offset when resuming.
     */
    private String currentSize;
    /**
     * A value of "0" makes DownloadTask fill this from the response's content length on its next
     * connection.
     */
    private String totalSize;
    private String iconUrl;
    /**
     * Id of the system notification for this download; DownloadService reads it from the DAO and
     * keys it by package name in its notifyIds map.
     */
    private int notifyId;
    /**
     * Passed unchanged to every listener callback and broadcast, so receivers can tell which
     * caller started the download.
     */
    private String downloadFrom;

    public DownloadInfo() {
    }

    /**
     * Getters without public are package-private, so only the download classes can read these
     * fields.
     */
    String getAppName() {
        return appName;
    }

    String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCurrentSize() {
        return currentSize;
    }

    String getTotalSize() {
        return totalSize;
    }

    String getFilePath() {
        return filePath;
    }

    String getIconUrl() {
        return iconUrl;
    }

    int getNotifyId() {
        return notifyId;
    }

    void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String getDownloadFrom(){
        return downloadFrom;
    }

    public void setDownloadFrom(String downloadFrom){
        this.downloadFrom = downloadFrom;
    }

    public void setCurrentSize(String currentSize) {
        this.currentSize = currentSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        // Leaves out iconUrl, notifyId and downloadFrom.
        return "DownloadInfo{" +
                "appName='" + appName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", currentSize='" + currentSize + '\'' +
                ", totalSize='" + totalSize + '\'' +
                '}';
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    private DownloadInfo(Parcel in) {
        appName = in.readString();
        downloadUrl = in.readString();
        packageName = in.readString();
        filePath = in.readString();
        currentSize = in.readString();
        totalSize = in.readString();
        iconUrl = in.readString();
        notifyId = in.readInt();
        downloadFrom = in.readString();
    }

    /**
     * Lets Intent.getParcelableExtra rebuild an instance from the parcel in
     * DownloadService.onStartCommand.
     */
    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(downloadUrl);
        dest.writeString(packageName);
        dest.writeString(filePath);
        dest.writeString(currentSize);
        dest.writeString(totalSize);
        dest.writeString(iconUrl);
        dest.writeInt(notifyId);
        dest.writeString(downloadFrom);
    }
}
