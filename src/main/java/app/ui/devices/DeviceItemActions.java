/*
 * Declares no methods, so it only serves as a type.
 */
package app.ui.devices;

public interface DeviceItemActions {
}
