/*
 * Holds money billing history on top of the BaseResultBean fields: maxcount and a list of Records.
 * Each Record describes one order with its amount, app name, channel, creation time, order number,
 * paid flag and subject. Every field in both classes has a getter and a setter without validation.
 * getRecord returns the stored list itself, so edits made through it change this bean.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

public class RMBBillResultBean extends BaseResultBean implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * maxcount is stored separately from record, and nothing here keeps it equal to record.size().
     */
    private int maxcount;
    private List<Record> record;
    
    public int getMaxcount() {
        return maxcount;
    }

    public List<Record> getRecord() {
        return record;
    }
    
    public void setMaxcount(int maxcount) {
        this.maxcount = maxcount;
    }

    public void setRecord(List<Record> record) {
        this.record = record;
    }

    @SuppressWarnings("serial")
    public static class Record implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * amount and paid are ints that default to 0 when unset. createdtime is kept as a String,
         * so ordering records by time needs parsing by the caller.
         */
        private int amount;
        private String appname;
        private String channel;
        private String createdtime;
        private String orderno;
        private int paid;
        private String subject;
        
        public int getAmount() {
            return amount;
        }
        public String getAppname() {
            return appname;
        }
        public String getChannel() {
            return channel;
        }
        public String getCreatedtime() {
            return createdtime;
        }
        public String getOrderno() {
            return orderno;
        }
        public int getPaid() {
            return paid;
        }
        public String getSubject() {
            return subject;
        }
        public void setAmount(int amount) {
            this.amount = amount;
        }
        public void setAppname(String appname) {
            this.appname = appname;
        }
        public void setChannel(String channel) {
            this.channel = channel;
        }
        public void setCreatedtime(String createdtime) {
            this.createdtime = createdtime;
        }
        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }
        public void setPaid(int paid) {
            this.paid = paid;
        }
        public void setSubject(String subject) {
            this.subject = subject;
        }
        
        
    }
}
