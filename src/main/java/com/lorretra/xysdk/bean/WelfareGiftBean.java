package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 福利礼包
 */
public class WelfareGiftBean implements Serializable {
    private int rc;
    private List<Info> data;

    public int getRc() {
        return rc;
    }

    public List<Info> getData() {
        return data;
    }

    public static class Info implements Serializable {
        private long start_date;
        private long date;
        private String game_name;
        private String name;
        private String status;
        private String code;
        private String content;
        private String giftId;
        private String method;
        private String icon;

        public long getStart_date() {
            return start_date;
        }

        public long getDate() {
            return date;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getContent() {
            return content;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getMethod() {
            return method;
        }

        public String getIcon() {
            return icon;
        }
    }
}
