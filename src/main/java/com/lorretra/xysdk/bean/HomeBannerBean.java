package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心首页轮播图
 */
public class HomeBannerBean implements Serializable {
    private int rc;
    private List<BannerInfo> list;

    public int getRc() {
        return rc;
    }

    public List<BannerInfo> getList() {
        return list;
    }

    public static class BannerInfo implements Serializable {
        private String id;
        private String imageurl;
        private String linkurl;
        private String title;
        private String type;

        public String getId() {
            return id;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
