/*
 * Holds one bill line for display: title, date, info, order number, amount and channel as strings,
 * plus a showDetails flag that starts false and changes only through setShowDetails.
 */
package com.lorretra.xysdk.bean;

public class BillItemBean {
    private String title;
    private String date;
    private String info;
    private String orderNumber;
    /**
     * Kept as a string; nothing here parses or formats it.
     */
    private String amount;
    private String channel;
    private boolean showDetails = false;

    public String getAmount() {
        return amount;
    }

    public String getChannel() {
        return channel;
    }

    public String getDate() {
        return date;
    }

    public String getInfo() {
        return info;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
