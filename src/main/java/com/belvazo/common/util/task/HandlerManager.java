/*
 * Keeps a single process-wide record of runnables posted to the main thread so that they can be
 * cancelled together. postDelay records each runnable and then posts it, at once when the delay is
 * zero. release cancels every recorded runnable and drops the handler, after which posts are still
 * recorded but never run. stop forgets one runnable and cancels it.
 */
package com.belvazo.common.util.task;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

class HandlerManager {

    private static final HandlerManager ourInstance = new HandlerManager();

    public static HandlerManager getInstance() {
        return ourInstance;
    }

    private Set<Runnable> runnables;

    private Handler handler;

    private HandlerManager() {
        runnables = new HashSet<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public void postDelay(long delay, Runnable runnable) {
        // Recorded before the handler check, so after release the runnable is still tracked but
        // never posted.
        runnables.add(runnable);
        if (handler == null){
            return;
        }
        if (delay == 0L) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    public void release() {
        if (handler == null){
            return;
        }
        for (Runnable runnable : runnables) {
            handler.removeCallbacks(runnable);
        }
        // With the handler gone, later postDelay and stop calls no longer post or cancel anything.
        handler = null;
    }

    /**
     * Only forgets the runnable; a post that is still pending will still run.
     */
    public void remove(Runnable runnable) {
        if (runnable != null){
            runnables.remove(runnable);
        }
    }

    public void stop(Runnable runnable) {
        remove(runnable);
        if (handler != null){
            handler.removeCallbacks(runnable);
        }
    }
}
