/*
 * Adds one int, bookingcount, to BaseResultBean, with a plain getter and setter and Java
 * serialization support.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

public class BookResultBean extends BaseResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int bookingcount;

    public int getBookingcount() {
        return bookingcount;
    }

    public void setBookingcount(int bookingcount) {
        this.bookingcount = bookingcount;
    }

}
