/*
 * Derives a config name from a static prefix: null or empty gives "config", and "cam" gives
 * "cam_config".
 */
package app.config;

import android.text.TextUtils;

public class ConfigPrefix {

    public static String prefix = "";

    public static String getPrefix() {
        return TextUtils.isEmpty(prefix) ? "config" : prefix + "_config";
    }
}
