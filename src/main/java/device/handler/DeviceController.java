package device.handler;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

public class DeviceController {
    public static String sAuthToken;
    public static String sClientToken;

    public DeviceController() {
        Log.w("DeviceController", "construct DeviceController");
        sAuthToken = "";
        sClientToken = "";
    }

    public final boolean isAuthorized(c.e.a.i.c_2 session) {
        if (TextUtils.isEmpty(sAuthToken)) return false;
        String token = session.k("Authorization");
        if (TextUtils.isEmpty(token)) return false;
        return sAuthToken.equals(token);
    }
}
