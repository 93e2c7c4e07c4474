/*
 * Wraps an order response: the inherited rc plus an OrderData holding sign, code and order number
 * strings.
 */
package com.lorretra.xysdk.bean;

public class OrderResultBean extends BaseResultBean {
    /**
     * Has no setter in this class; getData returns null until the field is assigned.
     */
    OrderData data;
    public OrderData getData() {
        return data;
    }

    public static class OrderData {
        private String sign;
        private String code;
        private String orderno;

        public String getCode() {
            return code;
        }
        public String getOrderno() {
            return orderno;
        }
        public String getSign() {
            return sign;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }
        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
