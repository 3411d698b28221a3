package app.net.impl;

import com.dallatia.network.dallatia.base.BaseResponseBean;
import com.google.gson.JsonParseException;
import com.tencent.mars.xlog.Log;

import app.config.AppConstants;
import app.db.migration.ApiRequests;
import app.net.util.ApiUrlBuilder;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import java.io.IOException;
import java.lang.reflect.Type;

public final class ErrorBeanMapper implements Function {
    public final ApiImpl api;
    public final Type responseType;

    public ErrorBeanMapper(ApiImpl api, Type responseType) {
        this.api = api;
        this.responseType = responseType;
    }

    @Override // Function
    public final Object apply(Object obj) {
        Throwable throwable = (Throwable) obj;
        int logLevel = AppConstants.logLevel;
        Log.e("ApiImpl", "errorResponse: %s", throwable.getMessage());
        // The cast below relies on this check.
        if (ApiUrlBuilder.isHttpException(throwable)) {
            ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
            try {
                String result = errorBody.string();
                Log.e("ApiImpl", "onError result: " + result);
                // The error body is parsed as the same type as a success body, so server-side
                // error payloads reach the caller as an ordinary bean. Empty or malformed JSON
                // falls through to the empty bean.
                BaseResponseBean parsed = (BaseResponseBean) ApiRequests.getGson().fromJson(result, responseType);
                if (parsed != null) {
                    return parsed;
                }
            } catch (IOException | JsonParseException e) {
                // An unreadable body falls through to the empty bean, like non-HTTP errors.
                e.printStackTrace();
            }
        }
        // Fall back to an empty response bean
        BaseResponseBean bean = new BaseResponseBean<>();
        bean.setData(null);
        return bean;
    }
}
