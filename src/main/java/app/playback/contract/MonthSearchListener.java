/*
 * Empty interface; SearchCallbackHolder keeps a reference of this type.
 */
package app.playback.contract;

public interface MonthSearchListener {
}
