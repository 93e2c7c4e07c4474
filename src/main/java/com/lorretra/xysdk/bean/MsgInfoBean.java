package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息
 */
public class MsgInfoBean implements Serializable {
    private int rc;
    private List<Info> msg;

    public int getRc() {
        return rc;
    }

    public List<Info> getMsg() {
        return msg;
    }

    public static class Info implements Serializable {
        private String id;
        private String type;
        private String title;
        private String body;
        private String linkurl;
        private String date;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public String getDate() {
            return date;
        }
    }
}
