/*
 * Routes work to three kinds of daemon threads: a pool of three for network calls, one thread that
 * runs common tasks in submission order, and a fresh thread per runOnNewThread call made from the
 * main thread. runOnNewThread can only tell threads apart after init; before that, every call
 * starts a new thread.
 */
package com.raltalix.cct.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程调度：网络请求在web线程池执行，数据库等普通任务在common线程中顺序执行。
 */
public class Dispatcher {

    /**
     * Up to three network tasks run at once, and further ones wait in the pool's queue.
     */
    private static final ExecutorService webExecutor = Executors.newFixedThreadPool(3, factory("tcc-web"));
    private static final ExecutorService commonExecutor = Executors.newSingleThreadExecutor(factory("tcc-common"));
    /** 由init记录的主线程 */
    private static volatile Thread mainThread;

    private Dispatcher() {
    }

    /**
     * 记录主线程，之后在主线程调用runOnNewThread的任务会放到新线程执行。
     */
    public static void init(Thread thread) {
        mainThread = thread;
    }

    /** 网络任务 */
    public static void runOnWebThread(Runnable runnable) {
        webExecutor.execute(runnable);
    }

    /** 普通任务，按提交顺序执行 */
    public static void runOnCommonThread(Runnable runnable) {
        commonExecutor.execute(runnable);
    }

    /**
     * 在主线程(或未init时)调用则新开线程执行；已在子线程中则直接执行。
     */
    public static void runOnNewThread(Runnable runnable) {
        // A caller already off the main thread runs the task inline, so it returns only when the
        // task is done.
        if (mainThread == null || Thread.currentThread() == mainThread) {
            Thread thread = new Thread(runnable, "tcc-new");
            thread.setDaemon(true);
            thread.start();
        } else {
            runnable.run();
        }
    }

    private static ThreadFactory factory(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                // Daemon threads do not keep the JVM alive once they are the only threads left.
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
