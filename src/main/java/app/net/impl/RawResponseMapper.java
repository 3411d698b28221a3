package app.net.impl;

import com.tencent.mars.xlog.Log;

import app.constants.AppConstants;
import app.db.migration.ApiRequests;

public final class RawResponseMapper implements d.a.n.c_2 {
    public final ApiImpl api;

    public RawResponseMapper(ApiImpl api) {
        this.api = api;
    }

    @Override // d.a.n.c_2
    public final Object a(Object obj) {
        String response = (String) obj;
        // The body is logged only when ApiRequests.isDebug reports true.
        if (ApiRequests.isDebug(ApiImpl.appContext)) {
            String message = "generateResponse<<<: " + response;
            int logLevel = AppConstants.logLevel;
            Log.i("ApiImpl", message);
        }
        // Passes the string through unchanged, null included.
        return d.a.d_2.d(response == null ? null : response);
    }
}
