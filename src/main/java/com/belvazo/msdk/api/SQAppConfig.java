package com.belvazo.msdk.api;

import java.util.Properties;

/**
 * 游戏在 SDK 后台的配置：合作方、游戏 id、推广渠道（assets/belvazo_sdk.properties）
 */
public class SQAppConfig {
    private final String partner;
    private final String gameid;
    private final String refer;

    public SQAppConfig(Properties properties) {
        partner = properties.getProperty("pid", "");
        gameid = properties.getProperty("gid", "");
        refer = properties.getProperty("refer", "");
    }

    public String getPartner() {
        return partner;
    }

    public String getGameid() {
        return gameid;
    }

    public String getRefer() {
        return refer;
    }
}
