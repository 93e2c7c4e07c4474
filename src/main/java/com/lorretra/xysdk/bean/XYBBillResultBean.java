/*
 * Holds a bill record response: the inherited rc, an int count and a list of Record entries. Both
 * the outer class and Record implement Serializable with serialVersionUID 1, so instances can go
 * through Java serialization. Previously written forms load only while that UID stays the same and
 * field changes remain compatible.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

public class XYBBillResultBean extends BaseResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored separately from recorders; nothing here keeps it equal to the list size.
     */
    private int count;
    /**
     * Serialization succeeds only if the list object assigned here is itself serializable, since
     * the List type does not require it; a null list is written as null.
     */
    private List<Record> recorders;

    public int getCount() {
        return count;
    }

    public List<Record> getRecorders() {
        return recorders;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRecorders(List<Record> recorders) {
        this.recorders = recorders;
    }

    /**
     * Static nested class, so serializing a Record does not pull in an outer instance; it must be
     * Serializable because it is stored in the outer list.
     */
    public static class Record implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The only numeric field; every other value, including finalxyb and createtime, is kept as
         * a string.
         */
        private int amount;
        private String appname;
        private String billcategory;
        private String billno;
        private String createtime;
        private String eventid;
        private String finalxyb;
        private String subject;
        private String xybcategory;
        private String xybno;


        public int getAmount() {
            return amount;
        }


        public String getAppname() {
            return appname;
        }


        public String getBillcategory() {
            return billcategory;
        }


        public String getBillno() {
            return billno;
        }


        public String getCreatetime() {
            return createtime;
        }

        public String getEventid() {
            return eventid;
        }

        public String getFinalxyb() {
            return finalxyb;
        }

        public String getSubject() {
            return subject;
        }


        public String getXybcategory() {
            return xybcategory;
        }

        public String getXybno() {
            return xybno;
        }


        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public void setBillcategory(String billcategory) {
            this.billcategory = billcategory;
        }

        public void setBillno(String billno) {
            this.billno = billno;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setEventid(String eventid) {
            this.eventid = eventid;
        }

        public void setFinalxyb(String finalxyb) {
            this.finalxyb = finalxyb;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setXybcategory(String xybcategory) {
            this.xybcategory = xybcategory;
        }

        public void setXybno(String xybno) {
            this.xybno = xybno;
        }
    }


}
