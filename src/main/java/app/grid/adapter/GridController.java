/*
 * Holds grid interaction state: a mode, a listener, and two Runnable tasks for a Handler bound to
 * the looper of the thread that constructs the controller. SetFlagTask sets the static activeFlag
 * to TRUE, and ResetFlagTask sets the static pendingFlag to FALSE.
 */
package app.grid.adapter;

import android.os.Handler;

public class GridController {
    /**
     * Static, so every controller and task reads and writes the same flag.
     */
    public static Boolean pendingFlag = Boolean.FALSE;
    public static Boolean activeFlag = Boolean.FALSE;
    public final Handler handler = new Handler();
    public int mode = 0;
    public GridListener listener;
    public SetFlagTask setTask = null;
    public ResetFlagTask resetTask = null;

    public static class SetFlagTask implements Runnable {
        public int position = 0;

        @Override
        public void run() {
            activeFlag = Boolean.TRUE;
        }
    }

    public static class ResetFlagTask implements Runnable {
        public int position = 0;

        @Override
        public void run() {
            pendingFlag = Boolean.FALSE;
        }
    }

    public interface GridListener {
    }

}
