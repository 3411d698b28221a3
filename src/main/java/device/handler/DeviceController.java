/*
 * Keeps the auth and client tokens in static fields and checks a request's Authorization header
 * for an exact match with the auth token, rejecting every request while that token is empty.
 */
package device.handler;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.yanzhenjie.andserver.http.HttpRequest;

public class DeviceController {
    public static String sAuthToken;
    public static String sClientToken;

    /**
     * Constructing an instance resets both static tokens to empty.
     */
    public DeviceController() {
        Log.w("DeviceController", "construct DeviceController");
        sAuthToken = "";
        sClientToken = "";
    }

    public final boolean isAuthorized(HttpRequest session) {
        if (TextUtils.isEmpty(sAuthToken)) return false;
        String token = session.getHeader("Authorization");
        if (TextUtils.isEmpty(token)) return false;
        return sAuthToken.equals(token);
    }
}
