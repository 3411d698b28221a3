package app.device.memory;

import java.util.regex.Pattern;

/**
 * Network address helpers.
 */
public class NetUtils {

    /**
     * A dotted-quad IPv4 address, each part 0 to 255.
     */
    public static final Pattern IPV4_PATTERN =
            Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
}
