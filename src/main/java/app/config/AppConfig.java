/*
 * Holds app-wide config values: a fixed list of persistent key names, a shared static instance and
 * a log tag, with ContextHolder pairing a context with a prefix.
 */
package app.config;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class AppConfig {
    public static final List<String> persistentKeys = Arrays.asList("app_uuid", "first_install_flag", "app_install_time");
    public static AppConfig instance;
    public static final String tag = "AppConfig";

    public AppConfig(Context context, Options options) {

    }

    /**
     * Options for building the config; none are set yet.
     */
    public static class Options {
    }

    public static class ContextHolder {
        public Context context;

        public ContextHolder(Context context, String prefix) {
            this.context = context;
            // Writes the static prefix that ConfigPrefix.getPrefix reads, so it affects every
            // later caller, not just this holder.
            ConfigPrefix.prefix = prefix;
        }
    }
}
