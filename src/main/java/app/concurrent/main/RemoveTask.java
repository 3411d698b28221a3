/*
 * Removes a task from its owner's pending list, then runs it on the calling thread, like the
 * wrapper that execute posts.
 */
package app.concurrent.main;

/**
 * 任务移除
 */
public class RemoveTask implements Runnable {
    public final MainThreadExecutor owner;
    public final Runnable task;

    public RemoveTask(MainThreadExecutor owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override public void run() {
        owner.pending.remove(task);
        task.run();
    }
}
