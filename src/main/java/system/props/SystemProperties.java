package system.props;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads system properties through getprop and caches the results per key.
 */
public class SystemProperties {

	public static Map<String, String> cache = new HashMap<String, String>();

	/**
	 * Get the value for the given property.
	 *
	 * @param key key to lookup.
	 * @return the first line printed by getprop for the {@code key}.
	 */
	public static String getProperty(String key) throws IOException, InterruptedException {
		// Checks containsKey rather than the value, so a key with no output (cached as null) does
		// not rerun getprop.
		if (cache.containsKey(key))
			return cache.get(key);
		final Process process = Runtime.getRuntime().exec("/system/bin/getprop " + key);
		process.waitFor();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		// Keeps only the first line. Empty output gives null.
		String line = reader.readLine();
		reader.close();
		process.destroy();
		cache.put(key, line);
		return line;
	}

}
