/*
 * Represents a voucher list response: a result code rc and a list of nested GiftBean records. Each
 * record describes one voucher with its game, texts, dates, counts and claim status. The outer
 * class exposes only getters, so rc and data keep their defaults, 0 and null, until something
 * writes the fields directly. Inside this file the name GiftBean resolves to the nested class,
 * which shadows the top-level GiftBean of the same package.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 礼品券列表的结果
 */
public class GiftListResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private int rc;
    private List<GiftBean> data;

    public int getRc() {
        return rc;
    }

    public List<GiftBean> getData() {
        return data;
    }

    /**
     * Static nested, so instances exist without a GiftListResult. Code elsewhere in the package
     * should write GiftListResult.GiftBean to avoid picking the other GiftBean.
     */
    public static class GiftBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Returns the private constant 1L, which Java serialization checks when stored objects are
         * read back.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }

        private String action;
        private String icon;//游戏图标
        /**
         * Field names keep underscores such as game_name and start_date, and their getters and
         * setters repeat them.
         */
        private String game_name;//游戏名字
        private String code;//兑换码
        private String name;//礼品券名字
        private String content;//礼品券内容描述
        /**
         * A boxed Integer, so an unset status is null rather than 0. An expression like
         * getStatus() == 1 unboxes it and throws NullPointerException when it is null.
         */
        private Integer status;//是否领取
        private String source;//礼品券来源
        private String start_date;
        private String left;
        private String date;//过期时间
        private String method;//领取方式
        private String demand;
        private String total;
        private String giftId;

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

        public String getLeft() {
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

        public String getStart_date() {
            return start_date;
        }

        public Integer getStatus() {
            return status;
        }

        public String getTotal() {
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

        public void setLeft(String left) {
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

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
