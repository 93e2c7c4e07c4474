/*
 * Describes one welfare item, such as an activity, coupon or gift code. It holds an id, name,
 * description, image URL, link URL, code, method, status, start and end dates, and a numeric type.
 * It has no base class and no serialization, and every field has a plain getter and setter.
 */
package com.lorretra.xysdk.bean;

public class WelfareInfoBean {

    /**
     * 活动福利
     */
    public static final int TYPE_ACTIVITY = 1;
    /**
     * 优惠券
     */
    public static final int TYPE_COUPON = 2;
    /**
     * 礼包码
     */
    public static final int TYPE_GIFT = 3;
    /**
     * 未知类型
     */
    public static final int TYPE_UNKNOWN = 0;
    private String code;
    private String desc;
    /**
     * startDate and endDate are Strings in whatever format was set, so comparing them needs
     * parsing.
     */
    private String endDate;
    private String id;
    private String imageUrl;
    private String method;
    private String name;
    private String startDate;
    private String status;
    /**
     * type starts at TYPE_UNKNOWN (0). setType stores any int without checking it against the four
     * constants, so callers matching on the constants should treat any other value as unknown.
     */
    private int type = TYPE_UNKNOWN;
    private String url;

    public String getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getMethod() {
        return this.method;
    }

    public String getName() {
        return this.name;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getStatus() {
        return this.status;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
