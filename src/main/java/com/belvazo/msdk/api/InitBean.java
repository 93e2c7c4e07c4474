package com.belvazo.msdk.api;

/**
 * 渠道 Platform 的初始化参数
 */
public class InitBean {
}
