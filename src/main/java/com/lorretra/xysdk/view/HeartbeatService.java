/*
 * Runs a background thread that sends a heartbeat request about every 60 seconds after the service
 * receives the start action. The start action clears the shared finish flag and replaces the
 * static loop thread, and the finish action sets the flag. Each loop thread stops at its next
 * 3-second check once the flag is set or once loop no longer points to it, so a new start makes
 * the older thread exit.
 */
package com.lorretra.xysdk.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorretra.xysdk.config.ApiRequests;

/**
 * Heart Beat Service
 */
public class HeartbeatService extends Service {

    /**
     * Starts as true so that no loop runs before a start action; it is volatile so the loop thread
     * sees changes made on the calling thread.
     */
    private static volatile boolean finishSignal = true;
    private static volatile Thread loop;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            // start heart
            if ("com.lorretra.xysdk.heart_action_start".equals(intent.getAction())) {
                finishSignal = false;
                loop = new Thread(new HeartbeatLoop());
                loop.start();
                return START_STICKY;
            } else if ("com.lorretra.xysdk.heart_action_finish"
                    .equals(intent.getAction())) {
                if (!finishSignal) {
                    finishSignal = true;
                }
            }
        }
        return START_STICKY;
    }

    private class HeartbeatLoop implements Runnable {

        @Override
        public void run() {
            boolean shouldBreak;
            while (true) {
                try {
                    ApiRequests.doHeartbeat();
                    shouldBreak = false;
                    // Twenty checks of 3 seconds each give 60 seconds between heartbeats, and a
                    // stop is noticed within about 3 seconds.
                    for (int i = 0; i < 20; i++) {
                        if (finishSignal || loop != Thread.currentThread()) {
                            shouldBreak = true;
                            break;
                        } else {
                            Thread.sleep(3 * 1000L);
                        }
                    }
                    if (shouldBreak) {
                        break;
                    }
                } catch (InterruptedException e) {
                    // An interrupt only ends the current wait; the outer loop continues and sends
                    // another heartbeat.
                    e.printStackTrace();
                }

            }
        }
    }
}
