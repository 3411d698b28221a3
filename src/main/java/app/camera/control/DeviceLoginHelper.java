/*
 * Logs a device in through the native layer. It infers a p2p type from the shape of the device
 * address, builds a JSON login parameter string, creates a native device handle and then calls the
 * native login with it. The handle is kept in deviceHandle, and any later login returns rs_success
 * at once while that field is non-zero.
 */
package app.camera.control;

import android.os.Build;

import app.db.migration.ApiRequests;

import com.blankj.utilcode.util.RegexUtils;

import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLoginHelper {
    public long deviceHandle = 0;

    public RSDefine.RSErrorCode login(RSDevice rsDevice) throws JSONException {
        // Guards against a second login: the stored handle is kept and nothing is sent to the
        // native layer.
        if (deviceHandle != 0) {
            Log.i("RSConnection", "[%s] startLogin, device has login, device_id: %d", rsDevice.model.address, deviceHandle);
            return RSDefine.RSErrorCode.rs_success;
        }
        JSONObject paramJson = new JSONObject();

        String p2pType = "";
        String address = rsDevice.model.address;
        // An address under three characters or containing a dot is treated as ip; the length check
        // also keeps the two substring calls below from throwing.
        if (address.length() < 3 || address.contains(".")) {
            p2pType = "ip";
        } else {
            String first2 = address.substring(0, 2);
            String first3 = address.substring(0, 3);
            // The checks run in order and the first match wins, so a 20-character address that
            // starts with CHA still gives tutk, because the length test comes before the prefix
            // tests.
            if (address.contains("sn") && address.length() < 13) {
                p2pType = "id";
            } else if (address.length() == 20) {
                p2pType = "tutk";
            } else if ("CH".equals(first2)) {
                if ("CHA".equals(first3)) {
                    p2pType = "vv";
                } else {
                    p2pType = "tutk";
                }
            } else if ("QR".equals(first2) || "BSC".equals(first3)
                    || "DYN".equals(first3) || "HST".equals(first3)
                    || "OPT".equals(first3) || "RDS".equals(first3)
                    || "LUX".equals(first3) || "SAT".equals(first3)) {
                p2pType = "vv";
            } else if ("RSV".equals(first3) || "HGV".equals(first3)
                    || "LZV".equals(first3) || "ZIP".equals(first3)) {
                p2pType = "rsvv";
            } else if ("KMC".equals(first3) || "KOC".equals(first3)) {
                p2pType = "shangyun v2";
            } else if(RegexUtils.isMatch("^[a-km-np-z2-9]{18}$",address)) {
                p2pType = "rs";
            } else {
                p2pType = "tutk";
            }
        }
        paramJson.put("ip or id", rsDevice.model.address);
        paramJson.put("media port", rsDevice.model.port);
        paramJson.put("user", rsDevice.model.userName);
        paramJson.put("password", rsDevice.model.password);
        paramJson.put("ddns id server addr", "");
        paramJson.put("p2p type", p2pType);
        // Throws NullPointerException if serverConfig has not been set, before any native call.
        Objects.requireNonNull(ApiRequests.serverConfig);
        paramJson.put("oem type", "default");
        paramJson.put("protocol", "auto");
        paramJson.put("enable_http_api_version_check", true);
        paramJson.put("remote_terminal_info", "android," + Build.MANUFACTURER);
        paramJson.put("register_uid", DallaTiaApplication.instance.phoneUid);

        Log.d("RSConnection", "[%s] startLogin, p2p_type: %s", rsDevice.model.address, p2pType);
        String param = paramJson.toString();
        try {
            // If creating the device throws, the error is only logged and deviceHandle keeps its
            // prior value, which is zero here, and that value still reaches the login call.
            deviceHandle = JniHandler.rs_create_device();
        } catch (Exception e) {
            Log.e("RSConnection", "rs_create_device error");
        }
        // The RSDevice object is passed along with the JSON string, and the native return code is
        // mapped through fromCode.
        return RSDefine.RSErrorCode.fromCode(
                JniHandler.rs_device_login_ex(
                        deviceHandle, param, rsDevice
                ));
    }

}
