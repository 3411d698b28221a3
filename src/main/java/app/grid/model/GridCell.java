/*
 * An immutable description of one grid cell: its page, span, index, bounds and scale; the Rect is
 * stored as passed.
 */
package app.grid.model;

import android.graphics.Rect;

public class GridCell {
    public final int page;
    public final int span;
    public final int index;
    public final Rect bounds;
    public final float scale;

    public GridCell(int page, int span, int index, Rect bounds, float scale) {
        this.page = page;
        this.span = span;
        this.index = index;
        this.bounds = bounds;
        this.scale = scale;
    }

    @Override
    public String toString() {
        // Prints the index followed by the bounds, for example 3(Rect(0, 0 - 10, 10)).
        return String.valueOf(this.index) + "(" + this.bounds.toString() + ")";
    }
}
