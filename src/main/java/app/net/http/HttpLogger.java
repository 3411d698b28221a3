package app.net.http;

import com.tencent.mars.xlog.Log;

import app.config.AppConstants;

/**
 * http 日志
 *
 */
public class HttpLogger implements g.m0.a_2.a_3 {
    /**
     * Forwards every message unfiltered, always under the same tag.
     */
    public HttpLogger(ApiClient client) {
    }

    @Override
    public void a(String message) {
        int logLevel = AppConstants.logLevel;
        Log.i( "OKHttp", message);
    }
}
