package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 领取抵扣券的结果
 */
public class TicketResult implements Serializable {
    private int rc;
    private String msg;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }
}
