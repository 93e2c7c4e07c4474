/*
 * Wraps a payment response: the inherited rc plus a Data block of experience, paid and points
 * counts and a ticket list.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

public class XyPayResultBean extends BaseResultBean implements Serializable {
    Data data;
    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Data holds a hidden reference to its XyPayResultBean, and
     * serializing a Data also serializes that outer object; the ticket list and its elements must
     * be serializable too.
     */
    public class Data implements Serializable {
        int experience;
        int paid;
        int points;
        List<CouponBaseBean> tickets;

        public int getExperience() {
            return experience;
        }

        public int getPaid() {
            return paid;
        }

        public int getPoints() {
            return points;
        }

        public List<CouponBaseBean> getTickets() {
            return tickets;
        }

    }
}
