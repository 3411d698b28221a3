/*
 * Wraps one DeviceActions so the list adapter can bind it as a single object.
 */
package app.ui.devices;

public class DeviceActionsHolder {

   public DeviceActions actions;
    public DeviceActionsHolder(DeviceActions actions) {
        this.actions=actions;
    }
}
