package app.concurrent.main;

import java.util.concurrent.ExecutorService;

/**
 * 线程池
 */
public class ExecutorHolder {
    public static ExecutorService executor;

    static {
        // Queries the processor count; the result is not used.
        Runtime.getRuntime().availableProcessors();
    }
}
