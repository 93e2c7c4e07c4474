/*
 * Wraps the rewards tied to binding a phone: an Info with experience, points and a present-ticket
 * count, stored in a field named idcard on top of the BaseResultBean fields. The outer class
 * declares no accessor for idcard, so only reflection or code inside this class reaches it.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

public class PhoneBindInfoBean extends BaseResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Info idcard;

    @SuppressWarnings("serial")
    public static class Info implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * All three counts are ints and default to 0 when unset.
         */
        private int bindphoneexperience;
        private int bindphonepoints;
        private int presentticketcount;
        public int getBindphoneexperience() {
            return bindphoneexperience;
        }
        public int getBindphonepoints() {
            return bindphonepoints;
        }
        public int getPresentticketcount() {
            return presentticketcount;
        }
        public void setBindphoneexperience(int bindphoneexperience) {
            this.bindphoneexperience = bindphoneexperience;
        }
        public void setBindphonepoints(int bindphonepoints) {
            this.bindphonepoints = bindphonepoints;
        }
        public void setPresentticketcount(int presentticketcount) {
            this.presentticketcount = presentticketcount;
        }
    }
}
