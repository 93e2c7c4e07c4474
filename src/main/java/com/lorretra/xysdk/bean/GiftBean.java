/*
 * Models a gift-voucher response in which one object carries a result code plus three lists: games
 * offering vouchers, voucher details and redeem codes. Each list element is one of the three
 * static nested classes. Gson's @SerializedName binds JSON keys that differ from the Java names,
 * such as "data" to the game list and "name" to the voucher list, so getter names do not match the
 * wire keys. Fields without the annotation, like rc and code, are bound by their own names, so
 * renaming them changes which key is read.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 礼品券实体类
 */
public class GiftBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int rc; //返回的码值

    /**
     * getGameName() and setGameName() work on this list, which is read from the "data" key and
     * holds GameNameInfo items, not a single name string.
     */
    @SerializedName("data")
    private List<GameNameInfo> gameName; //礼品券游戏列表

    /**
     * Bound to the top-level "name" key even though it is a list of GiftInfo. Inside GiftInfo the
     * same key "name" instead fills the voucher's own giftName.
     */
    @SerializedName("name")
    private List<GiftInfo> giftInfos; //礼品券信息列表

    /**
     * Has no annotation, so it reads the "code" key; each CodeInfo wraps one code string.
     */
    private List<CodeInfo> code; //兑换码

    public void setRc(int rc) {
        this.rc = rc;
    }

    public int getRc() {
        return rc;
    }

    public void setGameName(List<GameNameInfo> gameName) {
        this.gameName = gameName;
    }

    public List<GameNameInfo> getGameName() {
        return gameName;
    }

    public void setGiftInfos(List<GiftInfo> giftInfos) {
        this.giftInfos = giftInfos;
    }

    public List<GiftInfo> getGiftInfos() {
        return giftInfos;
    }

    public void setCode(List<CodeInfo> code) {
        this.code = code;
    }

    public List<CodeInfo> getCode() {
        return code;
    }

    /**
     * One game that has vouchers. Its JSON keys icon, source, appid and gift_count fill
     * differently named Java fields.
     */
    public static class GameNameInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String gameName; //游戏名字
        @SerializedName("icon")
        private String iconUrl; //游戏图标
        @SerializedName("source")
        private String from; //渠道来源
        @SerializedName("appid")
        private String appId; //游戏appId
        /**
         * Kept as a String, so a count such as "5" must be parsed before comparing or adding, and
         * an unset value stays null, not 0.
         */
        @SerializedName("gift_count")
        private String giftCount; //游戏礼品券数量

        @Override
        public String toString() {
            return "GameNameInfo{" +
                    "gameName='" + gameName + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", from='" + from + '\'' +
                    ", appId='" + appId + '\'' +
                    ", giftCount='" + giftCount + '\'' +
                    '}';
        }

        /**
         * Bound to the "gameId" key by its field name. It is the one field that toString above
         * leaves out.
         */
        private String gameId;

        public String getAppId() {
            return appId;
        }

        public String getFrom() {
            return from;
        }

        public String getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGiftCount() {
            return giftCount;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGiftCount(String giftCount) {
            this.giftCount = giftCount;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

    /**
     * One voucher with its game, source, description, claim method, expiry date, counts and claim
     * status.
     */
    public static class GiftInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;

        @SerializedName("game_name")
        private String gameName; //游戏名字

        @SerializedName("icon")
        private String gameIcon; //游戏图标

        @SerializedName("name")
        private String giftName; //礼品券名字

        @SerializedName("source")
        private String from; //礼品券来源

        @SerializedName("content")
        private String description; //礼品券信息描述

        @SerializedName("method")
        private String receiveMethod; //礼品券领取方式

        public String getCode() {
            return code;
        }

        @SerializedName("date")
        private String endDate; //过期时间

        private String code; //礼品券兑换码
        /**
         * total and left are Strings, so a difference such as total "100" minus left "40" = 60
         * needs both parsed first.
         */
        private String total; //礼品券总数

        private String left; //剩余数量
        /**
         * A primitive int, so when Gson finds no "status" key the value stays 0 and cannot be told
         * apart from a sent 0.
         */
        private int status; //是否领取


        public String getDescription() {
            return description;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getFrom() {
            return from;
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getLeft() {
            return left;
        }

        public String getReceiveMethod() {
            return receiveMethod;
        }

        public int getStatus() {
            return status;
        }

        public String getTotal() {
            return total;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setGameIcon(String gameIcon) {
            this.gameIcon = gameIcon;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        public void setReceiveMethod(String receiveMethod) {
            this.receiveMethod = receiveMethod;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Lists every field except code, so the redeem code is not written out when a GiftInfo is
         * logged through toString.
         */
        @Override
        public String toString() {
            return "GiftInfo{" +
                    "gameName='" + gameName + '\'' +
                    ", gameIcon='" + gameIcon + '\'' +
                    ", giftName='" + giftName + '\'' +
                    ", from='" + from + '\'' +
                    ", description='" + description + '\'' +
                    ", receiveMethod='" + receiveMethod + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", total='" + total + '\'' +
                    ", left='" + left + '\'' +
                    ", status=" + status + '\'' +
                    '}';
        }
    }

    /**
     * Wraps a single redeem code string and adds no other data.
     */
    public static class CodeInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
