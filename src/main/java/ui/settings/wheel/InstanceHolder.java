/*
 * Holds one static, publicly settable InstanceHolder reference, which stays null until something
 * assigns it.
 */
package ui.settings.wheel;

public class InstanceHolder {
    public static InstanceHolder instance;
}
