package com.lorretra.xysdk.bean;

/**
 * VIP 等级赠送的抵扣券说明
 */
public class VipCouponBean {
    private String limit;
    private String name;
    private String unit;
    private String frequency;
    private String value;

    public VipCouponBean(String limit, String name, String unit, String frequency, String value) {
        this.limit = limit;
        this.name = name;
        this.unit = unit;
        this.frequency = frequency;
        this.value = value;
    }
}
