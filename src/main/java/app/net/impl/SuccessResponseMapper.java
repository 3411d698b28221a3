package app.net.impl;

import android.util.Log;

import app.db.migration.ApiRequests;

import com.dallatia.network.dallatia.base.BaseResponseBean;

import java.lang.reflect.Type;

public final class SuccessResponseMapper implements d.a.n.c_2 {
    public final ApiImpl api;
    public final Type responseType;

    public SuccessResponseMapper(ApiImpl api, Type responseType) {
        this.api = api;
        this.responseType = responseType;
    }

    @Override // d.a.n.c_2
    public final Object a(Object obj) {
        String response = (String) obj;
        // appContext is set by the ApiImpl constructor, so build ApiImpl before this runs.
        if (ApiRequests.isDebug(ApiImpl.appContext)) {
            Log.i("ApiImpl", "generateResponse<<<: " + response);
        }
        // A null body emits null. Otherwise Gson parses into responseType, which must produce a
        // BaseResponseBean or the cast throws.
        return d.a.d_2.d(response != null ? (BaseResponseBean) ApiRequests.getGson().fromJson(response, responseType) : null);
    }
}
