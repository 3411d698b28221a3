package app.net.util;

import com.dallatia.network.dallatia.api.ApiLoginInfo;

import retrofit2.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Builds the URLs of a logged-in device's HTTP API, knows which servers accept gzip, and tells
 * HTTP error replies from other failures.
 */
public class ApiUrlBuilder {

    /**
     * Finds "host:port" in a URL: group 1 is the host, group 2 the port.
     */
    public static final Pattern serverPattern = Pattern.compile("https?://([^/:]+):(\\d+)");

    /**
     * Request encodings each server ("host:port") accepts. Nothing in the app records any, so every
     * request goes uncompressed.
     */
    public static final Map<String, List<String>> serverEncodings = new HashMap<>();

    /**
     * The device's address from its login: https when the login says so, its ip and port, then
     * path.
     */
    public static String buildUrl(ApiLoginInfo loginInfo, String path) {
        return (loginInfo.isHttps() ? "https://" : "http://") + loginInfo.getIp() + ":" + loginInfo.getPort()
                + path;
    }

    /**
     * True for a reply with an HTTP error status, whose error body the caller then reads.
     */
    public static boolean isHttpException(Throwable throwable) {
        return throwable instanceof HttpException;
    }
}
