/*
 * Posts JSON to a url and turns the reply into a response bean. A lazily built shared instance
 * holds two ApiService proxies from ApiClient, the second built with the gzip flag. selectService
 * chooses between them by the url's server. request runs the post off the main thread, parses the
 * success text with SuccessResponseMapper and turns any error into a bean with ErrorBeanMapper.
 */
package app.net.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dallatia.network.dallatia.base.BaseResponseBean;
import com.tencent.mars.xlog.Log;

import app.config.AppConstants;
import app.db.migration.ApiRequests;
import app.net.http.ApiClient;
import app.net.util.ApiUrlBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Matcher;

public class ApiImpl {
    @SuppressLint("StaticFieldLeak")
    public static ApiImpl instance;
    public static Context appContext;
    public final ApiService httpService;
    public final ApiService gzipHttpService;

    /**
     * The first call's context builds the instance; later calls return it and ignore their
     * argument.
     */
    public static ApiImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ApiImpl(context);
        }
        return instance;
    }

    public ApiImpl(Context context) {
        // Kept static because generateRequest is static and the response mappers read it to check
        // debug mode.
        appContext = context.getApplicationContext();
        httpService = (ApiService) ApiClient.getInstance(context, false).create(ApiService.class);
        gzipHttpService = (ApiService) ApiClient.getInstance(context, true).create(ApiService.class);
    }

    /**
     * Generates a RequestBody instance with the given JSON source.
     *
     * @param jsonSource The JSON source data.
     * @return RequestBody instance containing the JSON data.
     */
    public static RequestBody generateRequest(String jsonSource) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonSource);
        if (ApiRequests.isDebug(appContext)) {
            int logLevel = AppConstants.logLevel;
            Log.i("ApiImpl", " generateRequest>>>: " + jsonSource);
        }
        return requestBody;
    }

    /**
     * Picks the gzip-capable service when the server of the given url is known to accept gzip.
     */
    public final ApiService selectService(String url) {
        // Each match overwrites server, so the last match's two groups, joined by a colon, form
        // the lookup key. A server with no entry, or whose list lacks "gzip", gets the plain
        // service.
        Matcher matcher = ApiUrlBuilder.serverPattern.matcher(url);
        String server = "";
        while (matcher.find()) {
            server = matcher.group(1) + ":" + matcher.group(2);
        }
        boolean gzip = false;
        int logLevel = AppConstants.logLevel;
        Log.i("HttpUtil", "url: %s, server: %s", url, server);
        List<String> encodings = ApiUrlBuilder.serverEncodings.get(server);
        if (encodings != null) {
            Log.i("HttpUtil", "encodings: %s", encodings);
            gzip = encodings.contains("gzip");
        }
        if (gzip) {
            return gzipHttpService;
        }
        return httpService;
    }

    public <T> Observable<BaseResponseBean<T>> request(String url, String cookie, String csrfToken, String json, Type type) {
        RequestBody body = generateRequest(json);
        // Both services are called through postJsonCompressed. The network work runs on the IO
        // scheduler, results arrive on the main thread, and each string is parsed into the given
        // type.
        Observable observable = selectService(url).postJsonCompressed(url, cookie, csrfToken, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new SuccessResponseMapper(this, type));
        ErrorBeanMapper errorMapper = new ErrorBeanMapper(this, type);
        // Any error, HTTP or parsing, becomes a response bean, so subscribers get one item and
        // completion rather than onError.
        return observable.onErrorReturn(errorMapper);
    }
}
