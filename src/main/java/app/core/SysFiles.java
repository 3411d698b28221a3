/*
 * Static helpers for reading system information. readCounter turns a range file into a count,
 * CPU_FILTER keeps directory entries named cpu plus digits, and parseNextInt returns the first
 * integer on one line of a byte buffer.
 */
package app.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SysFiles {
    // Reads a range such as "0-3" and returns the count it describes, or -1.
    public static int readCounter(String path) {
        int counter = -1;
        InputStream stream = null;
        try {
            stream = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line = reader.readLine();
            reader.close();
            if (line != null && line.matches("0-[\\d]+$")) {
                // For "0-3", substring(2) is "3", so the count is 4. A line that does not match
                // the whole pattern, such as "1-3" or "0-3 x", leaves -1.
                counter = Integer.valueOf(line.substring(2)) + 1;
            }
        } catch (IOException e) {
            return -1;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return counter;
    }
    
    public static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String fileName = pathname.getName();
            if (fileName.startsWith("cpu")) {
                // Checks the characters after "cpu": "cpu0" and "cpu12" pass and "cpufreq" fails.
                // A bare "cpu" also passes, because the loop never runs.
                for (int i = 3; i < fileName.length(); i++) {
                    if (!Character.isDigit(fileName.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };
    
    /**
     * Scans from start up to the first newline and returns the first run of digits as an int, or
     * -1 when there is none. For example, "MemTotal: 123 kB" gives 123.
     */
    public static int parseNextInt(byte[] buffer, int start) {
        int value = -1;
        int i = start;
        while (i < buffer.length && buffer[i] != '\n') {
            if (Character.isDigit(buffer[i])) {
                int startNum = i;
                i++;
                while (i < buffer.length && Character.isDigit(buffer[i])) {
                    i++;
                }
                // With hibyte 0, this String constructor maps each byte to the char with the same
                // code, which is enough for ASCII digits.
                String stringValue = new String(buffer, 0, startNum, i - startNum);
                value = Integer.parseInt(stringValue);
                break;
            }
            i++;
        }
        return value;
    }
}
