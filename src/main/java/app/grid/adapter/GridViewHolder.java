/*
 * Wraps a single RSGridView so it can be stored as a GridController's listener.
 */
package app.grid.adapter;

import com.dallatia.camviewplus.uisdk.RSGridView.RSGridView;

public final class GridViewHolder implements GridController.GridListener {
    public final RSGridView gridView;

    public GridViewHolder(RSGridView rsGridView) {
        this.gridView = rsGridView;
    }
}
