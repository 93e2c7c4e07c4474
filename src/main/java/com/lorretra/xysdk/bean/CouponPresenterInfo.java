/*
 * Lists coupons that can be given away, each as an Info that pairs a CouponBaseBean with a count,
 * on top of BaseResultBean. The accessors only store and return references.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可赠送的优惠券列表
 */
public class CouponPresenterInfo extends BaseResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Info> presenttickets;

    public List<Info> getPresenttickets() {
        return presenttickets;
    }

    public void setPresenttickets(List<Info> presenttickets) {
        this.presenttickets = presenttickets;
    }

    /**
     * count is an int set independently of ticket; nothing here checks that it is positive or that
     * ticket is non-null.
     */
    public static class Info  implements Serializable{
        private static final long serialVersionUID = 1L;
        private CouponBaseBean ticket;
        private int count;

        public int getCount() {
            return count;
        }

        public CouponBaseBean getTicket() {
            return ticket;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setTicket(CouponBaseBean ticket) {
            this.ticket = ticket;
        }
    }
}
