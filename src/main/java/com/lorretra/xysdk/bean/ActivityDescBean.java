package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充值活动、活动快照
 */
public class ActivityDescBean implements Serializable {
    private int rc;
    private Info activity;

    public int getRc() {
        return rc;
    }

    public Info getActivity() {
        return activity;
    }

    public static class Info implements Serializable {
        private String url;
        private int displaycount;
        private String imageurl;
        private String link;
        private int displaytime;

        public String getUrl() {
            return url;
        }

        public int getDisplaycount() {
            return displaycount;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getLink() {
            return link;
        }

        public int getDisplaytime() {
            return displaytime;
        }
    }
}
