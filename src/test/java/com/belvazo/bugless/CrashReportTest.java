package com.belvazo.bugless;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertTrue;

import com.belvazo.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Map;

/** bugless crash tracking: after BelvaZoCore init an uncaught exception is reported with the app's ids. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionIsReportedToBugless() throws Exception {
        GameStart.start(new ArrayList<String>());
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        }, "worker-1");
        worker.start();
        worker.join();
        waitFor(() -> {
            for (Map<String, String> r : GameStart.server().buglessReports()) {
                if ("crash".equals(r.get("type")) && "worker-1".equals(r.get("thread")) && "6501".equals(r.get("gid"))
                        && r.get("exception").contains("IllegalStateException: boom in worker")) return true;
            }
            return false;
        });
        assertTrue(ShadowLog.getLogsForTag("BelvaZoCore").stream().anyMatch(l -> l.msg.equals("bugless: 崩溃已上报")));
    }
}
