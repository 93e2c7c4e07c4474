package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 悬浮球消息
 */
public class FloatMsgBean implements Serializable {
    private String id;
    private String type;
    private String text;
    private String linkurl;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
