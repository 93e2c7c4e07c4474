/*
 * Mutable record of a logged-in user's details, filled through setters and read through getters,
 * with toString listing every field. Real-name status comes from bit 0 of userflag through
 * isRealNameAuth. That is separate from the deprecated authenticated flag, which nothing else in
 * the class reads except its own getter and toString.
 */
package com.lorretra.xysdk;

public class GameUserInfo {
    private String username;
    private String sign;
    private String timestamp;
    private boolean authenticated;
    private String birthday;
    /**
     * Bit field; only bit 0 is read here, by isRealNameAuth.
     */
    private int userflag;
    private boolean oversea;
    private int idType;
    private String id;

    public String getBirthday() {
        return birthday;
    }

    public String getId() {
        return id;
    }

    /**
     * The accessor pair uses the name id_type while the field is idType; getter and setter both
     * map to that same field.
     */
    public int getId_type() {
        return idType;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getUserflag() {
        return userflag;
    }

    public String getUsername() {
        return username;
    }

    @Deprecated
    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isOversea() {
        return oversea;
    }

    public boolean isRealNameAuth() {
        // Masks bit 0 only. For example, userflag 3 (binary 11) gives true and userflag 2 (binary
        // 10) gives false, whatever the other bits hold.
        return (userflag & 0x01) == 0x01;
    }

    @Deprecated
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_type(int idType) {
        this.idType = idType;
    }

    public void setOversea(boolean oversea) {
        this.oversea = oversea;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserflag(int flag) {
        this.userflag = flag;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Null strings print as null; the label isAuthenticated reports the deprecated field, not
        // isRealNameAuth.
        return "GameUserInfo{" +
                "username='" + username + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", isAuthenticated=" + authenticated +
                ", birthday='" + birthday + '\'' +
                ", userflag=" + userflag +
                ", oversea=" + oversea +
                ", id_type=" + idType +
                ", id='" + id + '\'' +
                '}';
    }
}
