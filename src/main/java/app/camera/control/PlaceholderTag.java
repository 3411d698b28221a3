/*
 * Declares an empty class with no members or behaviour.
 */
package app.camera.control;

public class PlaceholderTag {
}
