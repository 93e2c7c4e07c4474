/*
 * Wraps the list of CouponBaseBean coupons a user owns on top of BaseResultBean; the getter and
 * setter pass the list reference through unchanged.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户拥有的代金券信息
 */
public class CouponOwnedInfo  extends  BaseResultBean implements Serializable{

    private static final long serialVersionUID = 1L;
    private List<CouponBaseBean> tickets ;

    public List<CouponBaseBean> getTickets() {
        return tickets;
    }

    public void setTickets(List<CouponBaseBean> tickets) {
        this.tickets = tickets;
    }

}
