/*
 * Holds one bill summary for display, with text fields, a showDetails flag and a list of order
 * lines. The flag starts false and the list starts empty. Both change only through their setters,
 * or through the list reference that getLstDetails hands out.
 */
package com.lorretra.xysdk.bean;

import java.util.ArrayList;

public class BillDetailBean {
    private String subject;
    private String date;
    private String info;
    private String totalAmount;
    private String billCategory;
    private boolean showDetails = false;
    /**
     * Starts as an empty list, so getLstDetails is non-null unless setLstDetails is given null;
     * the getter returns this same list, so adding to the result changes the bean.
     */
    private ArrayList<BillDetailItem> lstDetails = new ArrayList<>();

    public String getBillCategory() {
        return billCategory;
    }

    public String getDate() {
        return date;
    }

    public String getInfo() {
        return info;
    }

    public ArrayList<BillDetailItem> getLstDetails() {
        return lstDetails;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    public void setBillCategory(String billCategory) {
        this.billCategory = billCategory;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * up here.
     */
    public void setLstDetails(ArrayList<BillDetailItem> lstDetails) {
        this.lstDetails = lstDetails;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * One order line; its only constructor takes all three values, and the amount stays a string
     * that nothing here parses.
     */
    public static class BillDetailItem {
        private String orderNumber;
        private String xybId;
        private String amount;

        public BillDetailItem(String orderNumber, String xybId, String amount) {
            this.orderNumber = orderNumber;
            this.xybId = xybId;
            this.amount = amount;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getXybId() {
            return xybId;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public void setXybId(String xybId) {
            this.xybId = xybId;
        }
    }
}
