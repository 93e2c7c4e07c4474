package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 领取礼包码的结果
 */
public class GiftResultCode implements Serializable {
    private int rc;
    private CodeBean code;

    public int getRc() {
        return rc;
    }

    public CodeBean getCode() {
        return code;
    }

    public static class CodeBean implements Serializable {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
