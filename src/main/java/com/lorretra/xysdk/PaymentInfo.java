/*
 * Parcelable description of a purchase with role and server details, which IXYPayService.wxPay
 * carries across processes. Callers fill it with setters; writeToParcel writes the thirteen
 * fields, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 * Only getTradeno and getCustomInfo turn null into an empty string, and every other getter returns
 * its field as stored.
 */
package com.lorretra.xysdk;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentInfo implements Parcelable {

    /**
     * Used by IXYPayService.Stub when the presence flag read from the transaction is nonzero.
     */
    public static final Parcelable.Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel source) {
            return new PaymentInfo(source);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };
    private String tradeno;
    private String roleLevel;
    private String roleId;
    private String vipLevel;
    /**
     * balance and amount are the only int fields and default to 0; they go into the parcel with
     * writeInt, between vipLevel and roleName.
     */
    private int balance;
    private int amount;
    private String roleName;
    private String serverName;
    private String serverId;
    private String customInfo;
    private String productName;
    private String productBody;
    private String customAppId;

    public PaymentInfo() {
    }

    /**
     * Reads must match writeToParcel exactly: four strings, two ints, then seven strings. A
     * mismatch shifts every later field and mixes string and int slots.
     */
    public PaymentInfo(Parcel source) {
        tradeno = source.readString();
        roleLevel = source.readString();
        roleId = source.readString();
        vipLevel = source.readString();
        balance = source.readInt();
        amount = source.readInt();
        roleName = source.readString();
        serverName = source.readString();
        serverId = source.readString();
        customInfo = source.readString();
        productName = source.readString();
        productBody = source.readString();
        customAppId = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAmount() {
        return amount;
    }

    public int getBalance() {
        return balance;
    }

    public String getCustomAppId() {
        return customAppId;
    }

    public String getCustomInfo() {
        // Null and an empty string both come back empty, so callers always get a non-null value.
        // For example, after setCustomInfo(null) this returns an empty string while toString still
        // shows customInfo='null'.
        if (customInfo == null || customInfo.equals("")) {
            return "";
        }
        return customInfo;
    }

    public String getProductBody() {
        return productBody;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getTradeno() {
        // Same null-to-empty rule as getCustomInfo, so an order whose tradeno was never set yields
        // an empty string rather than null.
        if (tradeno == null || tradeno.equals("")) {
            return "";
        }
        return tradeno;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCustomAppId(String customAppId) {
        this.customAppId = customAppId;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setProductBody(String productBody) {
        this.productBody = productBody;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * The parameter orderId is stored as tradeno, the value getTradeno returns.
     */
    public void setTradeno(String orderId) {
        this.tradeno = orderId;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so null strings appear as null here even where a getter would
        // return an empty string; the labels rolelevel and viplevel differ in case from the field
        // names.
        return "PaymentInfo{" +
                "tradeno='" + tradeno + '\'' +
                ", rolelevel='" + roleLevel + '\'' +
                ", roleId='" + roleId + '\'' +
                ", viplevel='" + vipLevel + '\'' +
                ", balance=" + balance +
                ", amount=" + amount +
                ", roleName='" + roleName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", customInfo='" + customInfo + '\'' +
                ", productName='" + productName + '\'' +
                ", productBody='" + productBody + '\'' +
                ", customAppId='" + customAppId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here defines the wire format read by the Parcel constructor and by the
        // remote side of wxPay, so keep them in step.
        dest.writeString(tradeno);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
        dest.writeString(vipLevel);
        dest.writeInt(balance);
        dest.writeInt(amount);
        dest.writeString(roleName);
        dest.writeString(serverName);
        dest.writeString(serverId);
        dest.writeString(customInfo);
        dest.writeString(productName);
        dest.writeString(productBody);
        dest.writeString(customAppId);
    }
}
