package com.belvazo.msdk.api;

/**
 * 购买事件上报数据
 */
public class PurchaseReportBean {
}
