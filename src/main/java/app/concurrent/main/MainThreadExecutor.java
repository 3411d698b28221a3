/*
 * Posts tasks to the Android main thread through a main-looper Handler and keeps the posted but
 * not yet run ones in pending. While paused is set, execute discards tasks instead of queuing
 * them.
 */
package app.concurrent.main;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 主线程操作
 */
public class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean paused;
    // Tasks posted to the main thread that have not run yet.
    public List<Runnable> pending = Collections.synchronizedList(new LinkedList<Runnable>());

    @Override
    public synchronized void execute(final Runnable command) {
        if (paused) {
            return;
        }
        pending.add(command);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The task is removed before it runs, so pending never lists a task that has
                // already started.
                pending.remove(command);
                command.run();
            }
        });
    }
}
