package activity.iflytek.com.commonlib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short jobs off the UI thread.
 */
public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
