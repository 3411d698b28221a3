/*
 * Empty host type for tree items; DeviceTreeItem casts it to LiveMenuFragment.
 */
package app.live.preview;

public interface PreviewTreeHost {

}
