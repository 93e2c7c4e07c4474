/*
 * Holds a list of tickets with a result code rc. Unlike most beans in this package, it does not
 * extend BaseResultBean, so rc is its own field and nothing is inherited. Each TicketBean keeps
 * every value, counts and dates included, as a String with a getter and a setter. rc and tickets
 * have getters only.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

public class TicketListResult implements Serializable{
    
    private static final long serialVersionUID = 1L;

    /**
     * rc is an int that defaults to 0 when unset, and it has no setter.
     */
    private int rc;
    
    private List<TicketBean> tickets;


    public int getRc() {
        return rc;
    }
    
    public List<TicketBean> getTickets() {
        return tickets;
    }

    
    @SuppressWarnings("serial")
    public static class TicketBean implements Serializable{
        private static final long serialVersionUID = 1L;
        private String action;
        private String appcondition;
        /**
         * count, got and both dates are Strings, so numeric or date comparisons need parsing and
         * must handle null.
         */
        private String count;
        private String demand;
        private String enddate;
        private String got;
        private String name;
        private String startdate;
        private String ticketid;
        
        
        /**
         * Static accessor that always returns 1, the stream version fixed for TicketBean
         * serialization.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }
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
        public String getGot() {
            return got;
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
        public void setGot(String got) {
            this.got = got;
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
