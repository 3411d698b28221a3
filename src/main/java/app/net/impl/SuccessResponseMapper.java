package app.net.impl;

import android.util.Log;

import app.db.migration.ApiRequests;

import com.dallatia.network.dallatia.base.BaseResponseBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;

public final class SuccessResponseMapper implements Function {
    public final ApiImpl api;
    public final Type responseType;

    public SuccessResponseMapper(ApiImpl api, Type responseType) {
        this.api = api;
        this.responseType = responseType;
    }

    @Override // Function
    public final Object apply(Object obj) {
        String response = (String) obj;
        // appContext is set by the ApiImpl constructor, so build ApiImpl before this runs.
        if (ApiRequests.isDebug(ApiImpl.appContext)) {
            Log.i("ApiImpl", "generateResponse<<<: " + response);
        }
        // Observable.just rejects null, so a null body, or JSON text "null", ends in an error.
        // Otherwise Gson parses into responseType, which must produce a BaseResponseBean or the
        // cast throws.
        return Observable.just(response != null ? (BaseResponseBean) ApiRequests.getGson().fromJson(response, responseType) : null);
    }
}
