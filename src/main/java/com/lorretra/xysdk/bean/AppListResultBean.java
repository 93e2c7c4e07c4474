package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 预约、自动下载的游戏列表
 */
public class AppListResultBean implements Serializable {
    private int rc;
    private List<AppInfoBean> app;

    public int getRc() {
        return rc;
    }

    public List<AppInfoBean> getApp() {
        return app;
    }

    public static class AppInfoBean implements Serializable {
        private String id;
        private String name;
        private String iconUrl;
        private String packageName;
        private String downloadUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
