/*
 * Carries a price trial-calculation result mapped from JSON by Gson, with the amounts as ints and
 * a long requestTime. It also holds nested Ticket and Rebate objects, each carrying a deduct value
 * as a double.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 试算返回结果
 */
public class CalPriceResult {

    @SerializedName("name")
    private String name;
    @SerializedName("amount")
    private int amount;
    /**
     * Unannotated fields such as msg, rc, requestTime and rebate take their field names as JSON
     * keys under Gson's default naming policy.
     */
    private String msg;
    /**
     * The JSON key payamount lands in the camel-case field payAmount; the other annotated fields
     * use their own names as keys.
     */
    @SerializedName("payamount")
    private int payAmount;
    @SerializedName("ticket")
    private Ticket ticket;
    @SerializedName("content")
    private String content;

    private int rc;
    private long requestTime;
    private Rebate rebate;

    public int getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getRc() {
        return rc;
    }

    public Rebate getRebate() {
        return rebate;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayAmount(int payamount) {
        this.payAmount = payamount;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    /**
     * deduct is a double while rate is a String; rate has no setter and keeps null unless written
     * directly.
     */
    public static class Rebate {

        @SerializedName("deduct")
        private double deduct;
        private String rate;

        public double getDeduct() {
            return deduct;
        }

        public String getRate() {
            return rate;
        }

        public void setDeduct(double deduct) {
            this.deduct = deduct;
        }
    }

    /** 点券对象*/
    public static class Ticket {

        @SerializedName("deduct")
        private double deduct;

        public double getDeduct() {
            return deduct;
        }

        public void setDeduct(double deduct) {
            this.deduct = deduct;
        }
    }
}
