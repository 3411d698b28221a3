package app.net.impl;

import com.tencent.mars.xlog.Log;

import app.constants.AppConstants;
import app.net.url.ApiUrlBuilder;

import g.i0;

import j.j_2;

import java.io.IOException;

public final class FailureResponseMapper implements d.a.n.c_2 {
    public final ApiImpl api;

    public FailureResponseMapper(ApiImpl api) {
        this.api = api;
    }

    @Override // d.a.n.c_2
    public final Object a(Object obj) {
        Throwable throwable = (Throwable) obj;
        int logLevel = AppConstants.logLevel;
        Log.e("ApiImpl", "errorResponse: %s", throwable.getMessage());
        // The cast below relies on this check.
        if (ApiUrlBuilder.isHttpException(throwable)) {
            i0 errorBody = ((j_2) throwable).c.c;
            try {
                Log.e("ApiImpl", "onError result: " + errorBody.S());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Every failure becomes this constant JSON, so subscribers receive a parseable "failed"
        // result instead of the throwable.
        return "{\"result\":\"failed\"}";
    }
}
