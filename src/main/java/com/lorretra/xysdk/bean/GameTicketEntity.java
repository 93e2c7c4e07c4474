/*
 * Holds one game ticket record as plain String fields inside the static nested Bean class, while
 * the outer GameTicketEntity carries nothing but its serialVersionUID. Every Bean field is read
 * and written only through its getter and setter pair, with no validation, conversion or default.
 * Whatever a caller or deserializer stores, including null, is returned unchanged.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

/**
 * 游戏券实体类
 */
public class GameTicketEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Declared static, so a Bean can be built and serialized on its own, without an enclosing
     * GameTicketEntity instance.
     */
    public static class Bean implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * Returns the private constant, always 1L. Java serialization compares this value when
         * reading, so changing it makes previously serialized Bean objects fail with
         * InvalidClassException.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }
        private String ticketid;
        private String appcondition;
        private String action;
        private String demand;
        private String got;
        /**
         * startdate and enddate are raw Strings. Nothing here parses or orders them, so a check
         * such as start before end is left to the caller.
         */
        private String startdate;
        private String name;
        private String enddate;
        private String icUrl;
        /**
         * count is text, not a number: "3" must be parsed before any arithmetic, and an unset
         * count is null rather than 0.
         */
        private String count;
        private String gameName;

        public String getAction() {
            return action;
        }

        public String getAppcondition() {
            return appcondition;
        }

        public String getCount() {
            return count;
        }

        public String getDemand() {
            return demand;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGot() {
            return got;
        }

        public String getIcUrl() {
            return icUrl;
        }

        public String getName() {
            return name;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getTicketid() {
            return ticketid;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAppcondition(String appcondition) {
            this.appcondition = appcondition;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGot(String got) {
            this.got = got;
        }

        public void setIcUrl(String icUrl) {
            this.icUrl = icUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public void setTicketid(String ticketid) {
            this.ticketid = ticketid;
        }
    }



}
