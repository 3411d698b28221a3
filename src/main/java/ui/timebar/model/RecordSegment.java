/*
 * Mutable recorded span: start and end times, a selection flag and a position.
 */
package ui.timebar.model;

public class RecordSegment {
    public long startTime;
    public long endTime;
    public boolean selected;

    public float position;
}
