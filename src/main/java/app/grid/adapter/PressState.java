/*
 * Records where a press began (row, column, cell type and cell index) and, when requested, the
 * uptime at which it began.
 */
package app.grid.adapter;

import android.os.SystemClock;

public class PressState {
    public boolean pending;
    public int row;
    public int column;
    public int cellType;
    public int cellIndex;
    public long pressTime;
    public long lastTime;

    /**
     * When timed is false, pressTime is set to 0 to mark an untimed press; every call clears
     * pending and leaves lastTime as it was.
     */
    public void begin(int r, int c, int type, int idx, boolean timed) {
        this.row = r;
        this.column = c;
        this.cellType = type;
        this.cellIndex = idx;
        if (timed) {
            this.pressTime = SystemClock.uptimeMillis();
        } else {
            this.pressTime = 0L;
        }
        this.pending = false;
    }
}
