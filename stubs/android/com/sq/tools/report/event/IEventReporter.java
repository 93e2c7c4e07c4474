// Stand-in for the in-house reporting library com.sq.tools.report (no public artifact): event reporting, the twin
// of the tree's com.sq.tools.report.exception.IExceptionReporter.
package com.sq.tools.report.event;

import java.util.Map;

public interface IEventReporter {
    void report(String event, Map<String, String> values);
}
