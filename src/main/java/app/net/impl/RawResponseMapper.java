/*
 * flatMap function that logs a raw string response in debug mode and re-emits it as a one-item
 * Observable, leaving the text unparsed.
 */
package app.net.impl;

import com.tencent.mars.xlog.Log;

import app.config.AppConstants;
import app.db.migration.ApiRequests;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class RawResponseMapper implements Function {
    public final ApiImpl api;

    public RawResponseMapper(ApiImpl api) {
        this.api = api;
    }

    @Override // Function
    public final Object apply(Object obj) {
        String response = (String) obj;
        // The debug check reads the static context set by ApiImpl's constructor, so an ApiImpl
        // must be built before this runs.
        if (ApiRequests.isDebug(ApiImpl.appContext)) {
            String message = "generateResponse<<<: " + response;
            int logLevel = AppConstants.logLevel;
            Log.i("ApiImpl", message);
        }
        // Passes the string through unchanged. Observable.just rejects null: that ends in an error.
        return Observable.just(response == null ? null : response);
    }
}
