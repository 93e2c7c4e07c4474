/*
 * Holds the detail response for a game: a booking int, a PointsInfo with premium and xypoint
 * counts, and lists of gift and ticket entries typed by GiftListResult and TicketListResult. Only
 * getters are declared, so nothing in this class assigns a field, and an instance built with new
 * keeps 0 and null.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏详情返回
 */

public class AppDetailResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private int rc;
    private int booking;
    private PointsInfo info;
    private List<GiftListResult.GiftBean> gifts;
    private List<TicketListResult.TicketBean> tickets;

    public int getBooking() {
        return booking;
    }

    public List<GiftListResult.GiftBean> getGifts() {
        return gifts;
    }

    public PointsInfo getInfo() {
        return info;
    }

    public int getRc() {
        return rc;
    }

    public List<TicketListResult.TicketBean> getTickets() {
        return tickets;
    }

    public static class PointsInfo implements Serializable {
        /**满足预定可以获得的点券数量*/
        int premium;
        /**满足预约可以获得的XY点数量*/
        int xypoint;

        public int getPremium() {
            return premium;
        }

        public int getXypoint() {
            return xypoint;
        }
    }
}
