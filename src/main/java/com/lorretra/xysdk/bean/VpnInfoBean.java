/*
 * Carries one VPN info record on top of the BaseResultBean fields: an app id, an end time as a
 * long, and a code.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

public class VpnInfoBean extends BaseResultBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private Info data ;
    public Info getData() {
        return data;
    }
    
    public void setData(Info data) {
        this.data = data;
    }
    @SuppressWarnings({ "unused", "serial" })
    public static class Info implements Serializable  {
        private static final long serialVersionUID = 1L;

        private String appid ;
        
        private long endtime ;
        
        private String code ;

        // The accessors use camel case (getAppId, getEndTime) while the fields are appid and
        // endtime, so anything mapping by field name uses the lowercase forms.
        public String getAppId() {
            return appid;
        }
        
        public String getCode() {
            return code;
        }
        
        public long getEndTime() {
            return endtime;
        }

        public void setAppId(String appid) {
            this.appid = appid;
        }
        
        public void setCode(String code) {
            this.code = code;
        }
       
        
        public void setEndTime(long endtime) {
            this.endtime = endtime;
        }
    }
}
