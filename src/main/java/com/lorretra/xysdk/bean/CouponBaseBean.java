/*
 * Describes one coupon: amounts and limits as ints, start, end and lock times as longs, text
 * fields, and a list of Name entries for the games it applies to. Besides getters and setters it
 * implements Parcelable, so it can cross Android Parcel boundaries. writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR
 * is the hook Android uses to rebuild instances and arrays.
 */
package com.lorretra.xysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 代金券基本信息
 */
public class CouponBaseBean implements Parcelable {

    public static  String TYPE_SPLITABLE = "splitable";
    public static  String TYPE_DISCOUNT = "discount";
    public static  String TYPE_COUPON = "coupon";

    private int id;
    private String name;
    private String category;
    private String limittype;
    private int rate;
    /** 最低订单价格*/
    private int overamount;
    private int reduceamount;
    /** 跨游戏最多可减免金额*/
    private int mreduceamount;
    /** 代金券生效时间*/
    private long startdate;
    /** 代金券过期时间*/
    private long enddate;
    /** 该代金券是否归本人所有 0不是 1是*/
    private int useable;
    /** 适用游戏列表*/
    private List<Name> apps;
    /** 使用说明*/
    private String notice;
    //当前的服务器时间
    private long locktime;

    public CouponBaseBean() {
    }

    /**
     * Must read exactly the sequence writeToParcel writes, since a Parcel holds no field names.
     * Swapping two readInt calls would silently give rate the value of overamount. Adding a field
     * means adding it at the same position in both methods.
     */
    protected CouponBaseBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        category = in.readString();
        limittype = in.readString();
        rate = in.readInt();
        overamount = in.readInt();
        reduceamount = in.readInt();
        mreduceamount = in.readInt();
        startdate = in.readLong();
        enddate = in.readLong();
        useable = in.readInt();
        // readArrayList returns null when writeList was given null. Otherwise it returns a fresh
        // ArrayList whose Name elements come back through Java serialization, with Name's class
        // loader used to resolve the class.
        apps = in.readArrayList(Name.class.getClassLoader());
        notice = in.readString();
        locktime = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    public List<Name> getApps() {
        return apps;
    }

    public String getCategory() {
        return category;
    }

    public long getEnddate() {
        return enddate;
    }

    public int getId() {
        return id;
    }

    public String getLimittype() {
        return limittype;
    }

    /**
     * locktime and mreduceamount have getters but no setters, yet both are still carried through
     * the parcel in both directions.
     */
    public long getLocktime() {
        return locktime;
    }

    public int getMreduceamount() {
        return mreduceamount;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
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

    public long getStartdate() {
        return startdate;
    }

    public int getUseable() {
        return useable;
    }

    public void setApps(List<Name> apps) {
        this.apps = apps;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLimittype(String limittype) {
        this.limittype = limittype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOveramount(int overamount) {
        this.overamount = overamount;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setReduceamount(int reduceamount) {
        this.reduceamount = reduceamount;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public void setUseable(int useable) {
        this.useable = useable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(limittype);
        dest.writeInt(rate);
        dest.writeInt(overamount);
        dest.writeInt(reduceamount);
        dest.writeInt(mreduceamount);
        dest.writeLong(startdate);
        dest.writeLong(enddate);
        dest.writeInt(useable);
        // Name implements Serializable, so each element is written as a Serializable value; a null
        // list is written as a -1 length marker.
        dest.writeList(apps);
        dest.writeString(notice);
        dest.writeLong(locktime);
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling; newArray only allocates
     * the array, leaving null slots.
     */
    public static final Creator<CouponBaseBean> CREATOR = new Creator<CouponBaseBean>() {
        @Override
        public CouponBaseBean createFromParcel(Parcel in) {
            return new CouponBaseBean(in);
        }

        @Override
        public CouponBaseBean[] newArray(int size) {
            return new CouponBaseBean[size];
        }
    };

    public static class Name implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
