/*
 * Parcelable value object for a payment result, with five string fields set through setters.
 * writeToParcel writes them and CREATOR rebuilds them through the Parcel constructor, both in the
 * order account, price, xyb, totalXyb, payback. Adding or moving a field means changing both in
 * step.
 */
package com.lorretra.xysdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App支付结果
 */
public class PayResultInfo implements Parcelable {
    /**
     * Parcel uses this static CREATOR to rebuild instances and typed arrays; newArray returns an
     * array of nulls of the given size.
     */
    public static final Parcelable.Creator<PayResultInfo> CREATOR = new Creator<PayResultInfo>() {
        @Override
        public PayResultInfo createFromParcel(Parcel source) {
            return new PayResultInfo(source);
        }

        @Override
        public PayResultInfo[] newArray(int size) {
            return new PayResultInfo[size];
        }
    };
    private String account;     // 账号
    private String price;       // 支付金额
    private String xyb;
    private String totalXyb;
    private String payback;

    public PayResultInfo() {
    }

    protected PayResultInfo(Parcel in) {
        account = in.readString();
        price = in.readString();
        xyb = in.readString();
        totalXyb = in.readString();
        payback = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    public String getAccount() {
        return account;
    }

    public String getPayback() {
        return payback;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalXyb() {
        return totalXyb;
    }

    public String getXyb() {
        return xyb;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPayback(String payback) {
        this.payback = payback;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The parameter named balance is stored into totalXyb.
     */
    public void setTotalXyb(String balance) {
        this.totalXyb = balance;
    }

    public void setXyb(String xyb) {
        this.xyb = xyb;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(price);
        dest.writeString(xyb);
        dest.writeString(totalXyb);
        dest.writeString(payback);
    }
}
