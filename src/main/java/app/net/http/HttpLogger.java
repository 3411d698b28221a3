/*
 * Forwards each OkHttp log line to the xlog logger at info level, under the "OKHttp" tag.
 */
package app.net.http;

import com.tencent.mars.xlog.Log;

import app.config.AppConstants;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * http 日志
 *
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    public HttpLogger(ApiClient client) {
    }

    @Override
    public void log(String message) {
        int logLevel = AppConstants.logLevel;
        Log.i( "OKHttp", message);
    }
}
