/*
 * Mutable time range with an integer level, all set by the constructor.
 */
package ui.timebar.model;

public class TimeSpan{
    public int level;
    public long startTime;
    public long endTime;

    public TimeSpan(int level,long startTime, long endTime) {
        this.level = level;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
