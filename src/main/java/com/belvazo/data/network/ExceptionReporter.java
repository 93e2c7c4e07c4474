package com.belvazo.data.network;

import android.content.Context;

import com.sq.tools.report.exception.IExceptionReporter;
import com.belvazo.common.BuglessAction;

import java.util.Map;

/**
 * 网页库的异常上报：交给 bugless
 */
public class ExceptionReporter implements IExceptionReporter {
    @Override
    public void reportException(Throwable e, int tag, String flag, String ex) {
        BuglessAction.reportCatchException(e, flag + " " + ex, tag);
    }

    @Override
    public void setUserConsent(Map<String, Boolean> map) {
    }

    @Override
    public void init(Context context) {
    }
}
