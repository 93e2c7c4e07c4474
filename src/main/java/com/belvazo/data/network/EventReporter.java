package com.belvazo.data.network;

import com.sq.tools.report.event.IEventReporter;
import com.belvazo.common.util.LogUtil;

import java.util.Map;

/**
 * 网页库的事件上报：记日志
 */
public class EventReporter implements IEventReporter {
    @Override
    public void report(String event, Map<String, String> values) {
        LogUtil.i("EventReporter", event + " " + values);
    }
}
