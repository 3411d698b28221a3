/*
 * Declares an empty public interface with no methods or constants.
 */
package device.api;

public interface DeviceEndpoint {
}
