/*
 * Small helpers built around one main-looper Handler and one cached thread pool, both shared by
 * every caller.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executors = Executors.newCachedThreadPool();

    /**
     * Always posts, so even on the main thread the runnable runs later, after the messages already
     * queued.
     */
    public static void postOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runOnUiThreadNow(Runnable runnable) {
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            runnable.run();
        } else {
            // Off the main thread, this runnable is placed ahead of the messages already queued
            // instead of at the end.
            handler.postAtFrontOfQueue(runnable);
        }
    }

    public static void runOnWorkerThread(Runnable runnable) {
        // The Future returned by submit is not kept, so callers get no result or exception back.
        executors.submit(runnable);
    }
}
