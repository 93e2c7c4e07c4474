/*
 * Holds the monthly-card home payload read by Gson. The outer bean adds one Data object to the
 * BaseResultBean fields. Data groups purchasable Options, related apps, an end time, a notice, an
 * agreement, two Benefit blocks of Tickets and two title-only Support blocks. Apart from
 * Option.setDescription, the nested classes expose getters only, so their fields are filled by
 * reflection during deserialization. Option.getShowPrice is the one method that converts a stored
 * value.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MonthlyCardHomeBean extends BaseResultBean implements Serializable {


    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Ticket has no setters. Each field keeps the received value, or the Java default (0 for
     * numbers, null for strings) when the key is absent.
     */
    public static class Ticket
    {

        private String category;
        private int count;
        private String desc;
        private long enddate;
        private int id;
        private String mark;
        private int mothed;
        private int overamount;
        private int rate;
        private int reduceamount;
        private int total;
        private int used;
        private String validitytime;

        public String getCategory() {
            return category;
        }

        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public long getEnddate() {
            return enddate;
        }

        public int getId() {
            return id;
        }

        public String getMark() {
            return mark;
        }

        public int getMothed() {
            return mothed;
        }

        public int getOveramount() {
            return overamount;
        }

        public int getRate() {
            return rate;
        }

        public int getReduceamount() {
            return reduceamount;
        }

        public int getTotal() {
            return total;
        }

        public int getUsed() {
            return used;
        }

        public String getValiditytime() {
            return validitytime;
        }
    }

    /**
     * Option keeps price as a String, even though getShowPrice parses it as an integer.
     */
    public static class Option {

        private String description;
        private String duration;
        private String name;
        private String price;
        private String unit;


        public String getDescription() {
            return description;
        }

        public String getDuration() {
            return duration;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        /**
         * 获取显示的价格
         */
        public String getShowPrice() {
            // Integer.parseInt throws NumberFormatException when price is null or not a whole
            // number. Integer division drops the remainder, so "1999" gives "19" and "50" gives
            // "0".
            return String.valueOf(Integer.parseInt(price) / 100);
        }

        public String getUnit() {
            return unit;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    public static class Agreement {

        private String link;
        private String title;

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Support {

        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * Each Benefit pairs a title and an int start date with its own list of Tickets. getTickets
     * returns the stored list, which is null when the key is absent.
     */
    public static class Benefit {

        private int startdate;
        private List<Ticket> tickets;
        private String title;

        public int getStartdate() {
            return startdate;
        }

        public List<Ticket> getTickets() {
            return tickets;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Notice {

        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * Data is the container reached through getData. Every member is optional and stays null, or 0
     * for nothing here, when its key is missing.
     */
    public static class Data
    {

        private List<Option> options;
        private List<AppBean.AppInfo> apps;
        private String endtime;
        private Notice notice;
        private Agreement agreement;
        @SerializedName("first-benefit")
        private Benefit firstBenefit;
        @SerializedName("second-benefit")
        private Benefit secondBenefit;
        @SerializedName("app-support")
        private Support support;
        /**
         * productName reuses the Support type, so it carries only a title.
         */
        @SerializedName("product-name")
        private Support productName;

        public Agreement getAgreement() {
            return agreement;
        }

        public List<AppBean.AppInfo> getApps() {
            return apps;
        }

        public String getEndtime() {
            return endtime;
        }

        public Benefit getFirstBenefit() {
            return firstBenefit;
        }

        public Notice getNotice() {
            return notice;
        }

        public List<Option> getOptions() {
            return options;
        }

        public Support getProductName() {
            return productName;
        }

        public Benefit getSecondBenefit() {
            return secondBenefit;
        }

        public Support getSupport() {
            return support;
        }

        @Override
        public String toString() {
            // Option, Notice, Agreement, Benefit and Support do not override toString. They
            // therefore print as ClassName@hash, and the options list prints its elements the same
            // way.
            return "Data{" +
                    "options=" + options +
                    ", apps=" + apps +
                    ", endtime='" + endtime + '\'' +
                    ", notice=" + notice +
                    ", agreement=" + agreement +
                    ", firstBenefit=" + firstBenefit +
                    ", secondBenefit=" + secondBenefit +
                    ", support=" + support +
                    ", productName=" + productName +
                    '}';
        }
    }
}
