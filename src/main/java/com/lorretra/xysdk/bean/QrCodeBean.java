/*
 * Plain holder for an icon URL, a name, a QR code URL and a download URL, with no base class and
 * no serialization.
 */
package com.lorretra.xysdk.bean;

public class QrCodeBean {
    
    private String iconUrl ;

    private String name ;

    private String qrCodeUrl ;
    
    /**
     * downloadUrl has a getter but no setter, so it stays null unless reflection or code inside
     * this class assigns it.
     */
    private String downloadUrl ;
    
    
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
    
    
}
