/*
 * Ties a DaySearch month-search listener to the presenter that started the search; it declares no
 * methods of its own.
 */
package app.playback.presenter;

import app.playback.search.DaySearch;

public class SearchCallbackAdapter implements DaySearch.MonthSearchListener {

    public final PlaybackSearchPresenter presenter;

    public SearchCallbackAdapter(PlaybackSearchPresenter searchPresenter) {
        this.presenter = searchPresenter;
    }

}
