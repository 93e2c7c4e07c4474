package com.sq;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.belvazo.GameStart;
import com.belvazo.data.track.SqTrackAction;
import com.belvazo.data.track.SqTrackActionManager;
import com.belvazo.msdk.api.oaid.IdsBean;
import com.sq.diagnostic.assistant.log.ILogCallBack;
import com.sq.diagnostic.assistant.log.impl.ErrorStats;
import com.sq.diagnostic.assistant.log.strategy.DeleteLogZipStrategy;
import com.sq.sdk.tool.download.DownloadListener;
import com.sq.sdk.tool.download.DownloadTask;
import com.sq.tool.sqtools.detector.DetectorHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The com.sq tools: device detector, log-zip deletion step, file download, OAID without its vendor library (both sent with tracked events). */
@RunWith(RobolectricTestRunner.class)
public class SqToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void detectorPrefersCollectedValuesAndComputesTheRest() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("os", "9");
        map.put("apk_name", "");
        assertEquals("9", DetectorHelper.getMapInfo("os", map, app));
        assertEquals(app.getPackageName(), DetectorHelper.getMapInfo("apk_name", map, app));
        assertEquals("1", DetectorHelper.getMapInfo("os", new HashMap<String, String>(), app));
        assertEquals("", DetectorHelper.getMapInfo("no_such_key", map, app));
    }

    @Test
    public void logZipIsDeletedAndAFailedDeleteStopsTheChain() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        File zip = new File(dir, "log_20260101_20260102.zip");
        assertTrue(zip.createNewFile());
        final List<Integer> failures = new ArrayList<Integer>();
        ILogCallBack<Object> callBack = (code, msg) -> failures.add(code);
        assertFalse(new DeleteLogZipStrategy(dir.getPath(), "20260101", "20260102").process(null, callBack));
        assertFalse(zip.exists());
        assertFalse(new DeleteLogZipStrategy(dir.getPath(), "20260101", "20260102").process(null, callBack));

        // a "zip" that cannot be deleted (a directory with content)
        assertTrue(new File(zip, "inner").mkdirs());
        assertTrue(new DeleteLogZipStrategy(dir.getPath(), "20260101", "20260102").process(null, callBack));
        assertEquals(ErrorStats.ERROR_CODE_DELETE_LOG_ZIP_FAIL, (int) failures.get(0));
    }

    @Test
    public void downloadSavesTheFileAndReportsAMissingOne() throws Exception {
        GameStart.server();
        final List<String> results = new ArrayList<String>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onSuccess(File file) {
                try {
                    results.add("ok " + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    results.add("ok unreadable");
                }
            }

            @Override
            public void onUpdate(long total, long progress) {
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String strMsg) {
                results.add("fail " + statusCode);
            }
        };
        String dir = Files.createTempDirectory("dl").toString();
        new DownloadTask(GameStart.BASE + "/files/patch.bin", "patch.bin", dir, listener).execute();
        waitFor(() -> !results.isEmpty());
        assertEquals("ok stub patch file: 0123456789abcdef0123456789abcdef", results.get(0));

        new DownloadTask(GameStart.BASE + "/files/none.bin", "none.bin", dir, listener).execute();
        waitFor(() -> results.contains("fail " + DownloadTask.CODE_APK_NOT_EXIST));
    }

    @Test
    public void trackedEventsCarryTheFallbackOaidAndTheDeviceInfo() throws Exception {
        Activity activity = GameStart.start(new ArrayList<String>());
        // no OAID vendor library here: init stores the empty ids of the fallback path
        assertEquals(new IdsBean("", "", "").toString(), activity.getSharedPreferences("sq_prefs", 0).getString("oaid", null));
        SqTrackActionManager.getInstance().trackAction(SqTrackAction.SHOW_AUTO_LOGIN_VIEW);
        waitFor(() -> GameStart.server().trackEvents().size() > 0);
        Map<String, String> event = GameStart.server().trackEvents().get(0);
        assertEquals(SqTrackAction.SHOW_AUTO_LOGIN_VIEW.getName(), event.get("event"));
        assertEquals("", event.get("oaid"));
        assertEquals("1", event.get("os"));
        assertEquals("android" + Build.VERSION.RELEASE, event.get("over"));
        assertEquals(activity.getPackageName(), event.get("apk_name"));
    }
}
