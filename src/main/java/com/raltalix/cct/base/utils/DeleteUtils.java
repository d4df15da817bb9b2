/*
 * Queues deletions on one background thread, so each DeleteRunnableUtils task runs only after the
 * previous one finishes, in submission order.
 */
package com.raltalix.cct.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeleteUtils {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void delete(String tempDir, boolean subFiles, String filepath){
        executor.execute(new DeleteRunnableUtils(tempDir, subFiles, filepath));
    }
}
