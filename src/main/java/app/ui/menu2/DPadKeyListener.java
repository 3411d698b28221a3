/*
 * Handles the right D-pad key on a menu item; the boolean result reports whether the key was
 * consumed.
 */
package app.ui.menu2;

public interface DPadKeyListener {
    boolean onDPadKeyRight(MenuItem item);
}
