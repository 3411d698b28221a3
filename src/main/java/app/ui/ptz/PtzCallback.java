/*
 * Empty marker type held as PtzController's callback.
 */
package app.ui.ptz;

public interface PtzCallback {

}
