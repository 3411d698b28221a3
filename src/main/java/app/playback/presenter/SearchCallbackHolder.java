/*
 * Holds a single MonthSearchListener reference, set at construction and replaceable through its
 * public field.
 */
package app.playback.presenter;

import app.playback.contract.MonthSearchListener;

public class SearchCallbackHolder {

    public MonthSearchListener callback;

    public SearchCallbackHolder(MonthSearchListener monthSearchListener) {
        this.callback = monthSearchListener;
    }
}
