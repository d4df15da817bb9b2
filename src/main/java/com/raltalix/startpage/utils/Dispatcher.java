/*
 * Runs start-page network tasks one at a time on a single background thread that the whole process
 * shares.
 */
package com.raltalix.startpage.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 启动页的线程调度：网络任务(如下载启动图)在后台线程执行。
 */
public class Dispatcher {

    private static final ExecutorService webExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "startpage-web");
            // Daemon, so this thread does not keep the JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Private constructor: the class is used only through its static method.
     */
    private Dispatcher() {
    }

    public static void runOnWebThread(Runnable runnable) {
        // Tasks run in submission order, each after the previous one finishes.
        webExecutor.execute(runnable);
    }
}
