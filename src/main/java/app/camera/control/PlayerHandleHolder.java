/*
 * Holds a single native handle, zero until a caller sets it.
 */
package app.camera.control;

public class PlayerHandleHolder {
    public long    handle = 0;
}
