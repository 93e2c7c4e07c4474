/*
 * Pairs a name with a QR code string. Both fields are public and also exposed by getters.
 */
package com.lorretra.xysdk.bean;

public class QrInfoBean {
    
    public String name;

    public String qrcode;
    
    public String getName() {
        return name;
    }

    public String getQrcode() {
        return qrcode;
    }
}
