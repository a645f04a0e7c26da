package com.calnevan.kangbei.utils;

/**
 * Runs work off the main thread.
 */
public class ThreadUtils {

    public static void runOnChildThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
