/*
 * Reads the CPU's core count and its highest clock from the kernel's sysfs and procfs files.
 * getCpuMaxFreqKHz loops over cores up to getNumberOfCpuCores, reads each core's cpuinfo_max_freq
 * and keeps the largest. Only when no core gives a value does it fall back to the "cpu MHz" line
 * of /proc/cpuinfo. Both methods return -1 when nothing can be read.
 */
package app.device.memory;

import app.core.SysFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The CPU figures that rate a device: its core count and its highest clock.
 */
public class CpuInfo {

    /**
     * The number of cores, or -1 when it cannot be read.
     */
    public static int getNumberOfCpuCores() {
        int cores;
        try {
            // The core count tries "possible", then "present", then counts the entries
            // matched by CPU_FILTER. A SecurityException or NullPointerException gives -1.
            cores = SysFiles.readCounter("/sys/devices/system/cpu/possible");
            if (cores == -1) {
                cores = SysFiles.readCounter("/sys/devices/system/cpu/present");
            }
            if (cores == -1) {
                cores = new File("/sys/devices/system/cpu/").listFiles(SysFiles.CPU_FILTER).length;
            }
        } catch (SecurityException | NullPointerException e) {
            cores = -1;
        }
        return cores;
    }

    /**
     * The highest clock of any core in kHz, or -1 when it cannot be read.
     */
    public static int getCpuMaxFreqKHz() {
        int maxFreqKHz = -1;
        try {
            int maxFreq = -1;
            int cpu = 0;
            while (true) {
                // The bound is read again on every pass; when it is -1 the loop ends at once and
                // maxFreq stays -1.
                int cores = getNumberOfCpuCores();
                if (cpu >= cores) {
                    break;
                }
                File file = new File("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/cpuinfo_max_freq");
                if (file.exists() && file.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        stream.read(buffer);
                        int length;
                        // Counts the leading digits, so a file holding "1800000\n" gives
                        // "1800000". No digits gives an empty string, whose NumberFormatException
                        // is swallowed below, so that core is skipped.
                        for (length = 0; Character.isDigit(buffer[length]) && length < 128; length++) {}
                        int freq = Integer.parseInt(new String(buffer, 0, length));
                        if (freq > maxFreq) {
                            maxFreq = freq;
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
                cpu++;
            }
            if (maxFreq == -1) {
                // fall back to the "cpu MHz" line of /proc/cpuinfo
                FileInputStream cpuInfo = new FileInputStream("/proc/cpuinfo");
                int mhz = -1;
                try {
                    byte[] buffer = new byte[1024];
                    try {
                        // Only the first 1024 bytes are searched, so a "cpu MHz" line further on
                        // is not found.
                        int read = cpuInfo.read(buffer);
                        search:
                        for (int i = 0; i < read; i++) {
                            // A match is tried only at the start of the buffer or right after a
                            // newline, so "cpu MHz" must begin a line.
                            if (buffer[i] == '\n' || i == 0) {
                                if (buffer[i] == '\n') {
                                    i++;
                                }
                                for (int j = i; j < read; j++) {
                                    int offset = j - i;
                                    if (buffer[j] != "cpu MHz".charAt(offset)) {
                                        break;
                                    }
                                    // Offset 6 means all seven characters of "cpu MHz" matched;
                                    // the number is taken from there, and the whole search ends.
                                    if (offset == 6) {
                                        mhz = SysFiles.parseNextInt(buffer, j);
                                        break search;
                                    }
                                }
                            }
                        }
                    } catch (IOException | NumberFormatException e) {
                    }
                } finally {
                    cpuInfo.close();
                }
                // Turns MHz into kHz: 1800 gives 1800000. When the line is missing, mhz is -1 and
                // gives -1000, which does not beat -1, so the result stays -1.
                int freq = mhz * 1000;
                if (freq > maxFreq) {
                    maxFreq = freq;
                }
            }
            // An IOException from opening or closing a file jumps past this line, so the method
            // returns -1.
            maxFreqKHz = maxFreq;
        } catch (IOException e) {
        }
        return maxFreqKHz;
    }
}
