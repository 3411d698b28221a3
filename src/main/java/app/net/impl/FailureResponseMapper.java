/*
 * Error handler for a string-typed request stream. It logs the failure and, for HTTP errors, the
 * error body text. It then replaces the error with a fixed failure JSON string, so subscribers
 * receive a value instead of an error.
 */
package app.net.impl;

import com.tencent.mars.xlog.Log;

import app.config.AppConstants;
import app.net.util.ApiUrlBuilder;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import java.io.IOException;

public final class FailureResponseMapper implements Function {
    public final ApiImpl api;

    public FailureResponseMapper(ApiImpl api) {
        this.api = api;
    }

    @Override // Function
    public final Object apply(Object obj) {
        Throwable throwable = (Throwable) obj;
        int logLevel = AppConstants.logLevel;
        Log.e("ApiImpl", "errorResponse: %s", throwable.getMessage());
        if (ApiUrlBuilder.isHttpException(throwable)) {
            ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
            try {
                // string() reads and consumes the body. A read failure is only printed, and the
                // fixed reply still follows.
                Log.e("ApiImpl", "onError result: " + errorBody.string());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "{\"result\":\"failed\"}";
    }
}
