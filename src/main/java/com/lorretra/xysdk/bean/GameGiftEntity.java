/*
 * Holds a list of gift packs for games available under a permission, together with an rc int. Gson
 * reads the JSON array under the key "data" into the field called name. getName and setName
 * therefore deal with the whole list of NameBean entries, not a single name. Each NameBean
 * describes one gift with text fields for its id, game, icon, content and code, plus int total,
 * left and status. Its toString prints all of them on one line.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 权限下的游戏礼包列表返回数据
 */
public class GameGiftEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int rc;
    /**
     * The field can be renamed without changing the JSON it reads while the annotation keeps
     * "data"; dropping the annotation would make Gson look for a "name" key.
     */
    @SerializedName("data")
    private List<NameBean> name;

    /**
     * Returns the list reference itself, which is null when the "data" key was absent or the field
     * was never set.
     */
    public List<NameBean> getName() {
        return name;
    }

    public int getRc() {
        return rc;
    }

    public void setName(List<NameBean> name) {
        this.name = name;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    /**
     * total, left and status are ints; the setters accept any values, so nothing keeps left at or
     * below total or either one non-negative.
     */
    public static class NameBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String giftId;
        private String action;
        private String demand;
        private String game_name;
        private String icon;
        private String name;
        private String source;
        private String content;
        private String method;
        private String date;
        private int total;
        private int left;
        private String code;
        private int status;

        public String getAction() {
            return action;
        }

        public String getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public String getDemand() {
            return demand;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getIcon() {
            return icon;
        }

        public int getLeft() {
            return left;
        }

        public String getMethod() {
            return method;
        }

        public String getName() {
            return name;
        }

        public String getSource() {
            return source;
        }

        public int getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Builds one line with every instance field in declaration order, Strings in single
            // quotes and ints bare. A null String prints as 'null', so giftId "12", total 5 and
            // the rest unset give NameBean{giftId='12', action='null', ..., total=5, left=0, ...,
            // status=0}.
            return "NameBean{" +
                    "giftId='" + giftId + '\'' +
                    ", action='" + action + '\'' +
                    ", demand='" + demand + '\'' +
                    ", game_name='" + game_name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", name='" + name + '\'' +
                    ", source='" + source + '\'' +
                    ", content='" + content + '\'' +
                    ", method='" + method + '\'' +
                    ", date='" + date + '\'' +
                    ", total=" + total +
                    ", left=" + left +
                    ", code='" + code + '\'' +
                    ", status=" + status +
                    '}';
        }
    }
}
