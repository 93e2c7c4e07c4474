package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 福利活动
 */
public class WelfareActivityBean implements Serializable {
    private int rc;
    private List<Info> list;

    public int getRc() {
        return rc;
    }

    public List<Info> getList() {
        return list;
    }

    public static class Info implements Serializable {
        private long startdate;
        private long enddate;
        private String title;
        private String type;
        private String description;
        private String activityUrl;
        private String imageUrl;

        public long getStartdate() {
            return startdate;
        }

        public long getEnddate() {
            return enddate;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
