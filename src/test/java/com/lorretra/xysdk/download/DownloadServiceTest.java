package com.lorretra.xysdk.download;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lorretra.xysdk.view.XYPayPluginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stub.StubServer;

/**
 * The download service: the start action, retries, the broadcasts, Range resume and the install step; and the pay
 * plug-in dialog's own download.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private StubServer server;
    private Application app;
    private byte[] served;

    @Before
    public void setUp() throws Exception {
        server = StubServer.ensureStarted(Integer.getInteger("stub.port"));
        app = RuntimeEnvironment.getApplication();
        served = Files.readAllBytes(new File("stubs/server/files/game.apk").toPath());
        // FileProvider keeps the roots it read first (an earlier test's storage folder) in a static cache
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private DownloadInfo info(String packageName, String appName) {
        DownloadInfo info = new DownloadInfo();
        info.setAppName(appName);
        info.setDownloadUrl("https://127.0.0.1:" + Integer.getInteger("stub.port") + "/files/game.apk");
        info.setPackageName(packageName);
        info.setFilePath(Environment.getExternalStorageDirectory() + "/Download/");
        info.setTotalSize("0");
        info.setCurrentSize("0");
        info.setIconUrl("");
        info.setDownloadFrom("test");
        return info;
    }

    private Intent broadcast(String action, String packageName) {
        for (Intent i : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
            if (action.equals(i.getAction()) && packageName.equals(i.getStringExtra("packageName"))) {
                return i;
            }
        }
        return null;
    }

    private void start(DownloadInfo info) {
        Intent intent = new Intent(app, DownloadService.class)
                .setAction("com.lorretra.xysdk.startdownload").putExtra("downloadInfo", info);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadRetriesThenInstallsThroughTheFileProvider() throws Exception {
        server.failFileRequests(2);
        // the task runs at once, as a small file that finishes before the service goes on: an executor whose
        // thread factory makes no thread hands each task back to the caller
        Field executor = DownloadService.class.getDeclaredField("executor");
        executor.setAccessible(true);
        Object pool = executor.get(null);
        executor.set(null, new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                r -> null, new ThreadPoolExecutor.CallerRunsPolicy()));
        try {
            start(info("com.example.starfarm", "StarFarm"));
        } finally {
            executor.set(null, pool);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("xysdk_download"));
        waitFor(() -> broadcast("download_success", "com.example.starfarm") != null
                && shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(0, shadowOf(nm).size());

        File file = new File(Environment.getExternalStorageDirectory() + "/Download/", "StarFarm.apk");
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue(new DownloadDao(app).queryData().isEmpty());
    }

    @Test
    public void downloadFailsAfterItsRetries() throws Exception {
        server.failFileRequests(100);
        start(info("com.example.broken", "Broken"));
        waitFor(() -> broadcast("download_fail", "com.example.broken") != null);
        server.failFileRequests(0);
        assertEquals(null, broadcast("download_success", "com.example.broken"));

        // started again (by a service created anew, the failed row still in the database) it runs again
        start(info("com.example.broken", "Broken"));
        waitFor(() -> broadcast("download_success", "com.example.broken") != null);
    }

    @Test
    public void unfinishedDownloadResumesWithRange() throws Exception {
        DownloadInfo info = info("com.example.skyracer", "SkyRacer");
        File dir = new File(info.getFilePath());
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "SkyRacer.apk"))) {
            out.write(Arrays.copyOf(served, 1000));
        }
        info.setTotalSize(String.valueOf(served.length));
        info.setCurrentSize("1000");
        new DownloadDao(app).insert(info);

        Robolectric.buildService(DownloadService.class).create();
        waitFor(() -> broadcast("download_success", "com.example.skyracer") != null);
        assertArrayEquals(served, Files.readAllBytes(new File(dir, "SkyRacer.apk").toPath()));
    }

    @Test
    public void payPluginDialogDownloadsAndInstallsThePlugin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XYPayPluginDialog dialog = new XYPayPluginDialog(activity);
        dialog.show();
        View download = dialog.findViewById(app.getResources().getIdentifier("xysdk_plugin_download", "id", app.getPackageName()));
        download.performClick();
        waitFor(() -> !dialog.isShowing());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/XYPay.apk").toPath()),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory() + "/Download/", "XYPay.apk").toPath()));
    }
}
