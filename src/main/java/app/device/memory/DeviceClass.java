/*
 * Rates the device with a year-like class number from its memory and CPU, computed once and
 * cached. When total memory is known, it picks the class from fixed memory tiers, refined by core
 * count or max clock in the lower tiers. When the memory info reports -1, it maps core count, max
 * clock and memory each to a code and returns their median, or -1 if none is usable.
 */
package app.device.memory;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 获取手机设备信息的辅助类
 */
public class DeviceClass {
    /**
     * Volatile, so threads that skip the lock still see the value written inside it.
     */
    public static volatile Integer deviceClass;

    public static int getDeviceClass(Context context) {
        if (deviceClass == null) {
            synchronized (DeviceClass.class) {
                if (deviceClass == null) {
                    // Only the first caller's context is used; later calls return the cached
                    // value.
                    deviceClass = estimateDeviceClass(context);
                }
            }
        }
        return deviceClass;
    }

    public static int estimateDeviceClass(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);

        // A total memory of -1 falls back to the median of the core, clock and memory estimates.
        if (memoryInfo.totalMem != -1L) {
            // At 768 MiB or less, one core or fewer gives 2009, otherwise 2010.
            if (memoryInfo.totalMem <= 768 * 1024 * 1024) {
                int numCpuCores = CpuInfo.getNumberOfCpuCores();
                if (numCpuCores <= 1) {
                    return 2009;
                }
                return 2010;
            }
            if (memoryInfo.totalMem <= 1024 * 1024 * 1024) {
                long cpuClockRateHz = CpuInfo.getCpuMaxFreqKHz();
                // Up to 1 GiB, a max-frequency value of 1300000 or more raises the class from 2011
                // to 2012.
                if (cpuClockRateHz >= 1300000) {
                    return 2012;
                }
                return 2011;
            }
            // Up to 1.5 GiB, compared as a double, a frequency below 1800000 gives 2012 and
            // anything higher gives 2013. Above that, tiers at 2, 3 and 5 GiB give 2013 to 2015,
            // and anything larger gives 2016.
            if (memoryInfo.totalMem <= 1.5 * 1024 * 1024 * 1024) {
                if (CpuInfo.getCpuMaxFreqKHz()<1800000) {
                    return 2012;
                }
                return 2013;
            }
            if (memoryInfo.totalMem <= 2 * 1024L * 1024L * 1024L) {
                return 2013;
            }
            if (memoryInfo.totalMem <= 3 * 1024L * 1024L * 1024L) {
                return 2014;
            }

            if (memoryInfo.totalMem <= 5 * 1024L * 1024L * 1024L) {
                return 2015;
            }

            return 2016;
        } else {
            // Collects up to three codes, one each for cores, clock and memory, that pass
            // addIfValid.
            ArrayList<Integer> clockSpeeds = new ArrayList<Integer>();

            int numCpuCores = CpuInfo.getNumberOfCpuCores();
            int cpuCodeRate;
            // Fewer than one core means the count is unknown, so -1 keeps it out of the median.
            if (numCpuCores < 1) {
                cpuCodeRate = -1;
            } else if (numCpuCores == 1) {
                cpuCodeRate = 2008;
            } else if (numCpuCores <= 3) {
                cpuCodeRate = 2011;
            } else {
                cpuCodeRate = 2012;
            }
            addIfValid(clockSpeeds, cpuCodeRate);

            long cpuClockRateHz = CpuInfo.getCpuMaxFreqKHz();
            if (cpuClockRateHz == -1) {
                cpuCodeRate = -1;
            } else if (cpuClockRateHz <= 528000) {
                cpuCodeRate = 2008;
            } else if (cpuClockRateHz <= 620000) {
                cpuCodeRate = 2009;
            } else if (cpuClockRateHz <= 1020000) {
                cpuCodeRate = 2010;
            } else if (cpuClockRateHz <= 1220000) {
                cpuCodeRate = 2011;
            } else if (cpuClockRateHz <= 1520000) {
                cpuCodeRate = 2012;
            } else if (cpuClockRateHz <= 2020000) {
                cpuCodeRate = 2013;
            } else {
                cpuCodeRate = 2014;
            }
            addIfValid(clockSpeeds, cpuCodeRate);
            // Memory is queried again, and a non-positive total gives -1, so no memory code is
            // added.
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);

            long totalMemory = mi.totalMem;
            int totalMemoryCode;
            if (totalMemory <= 0) {
                totalMemoryCode = -1;
            } else if (totalMemory <= 192L * 1024 * 1024) {
                totalMemoryCode = 2008;
            } else if (totalMemory <= 290L * 1024 * 1024) {
                totalMemoryCode = 2009;
            } else if (totalMemory <= 512L * 1024 * 1024) {
                totalMemoryCode = 2010;
            } else if (totalMemory <= 1024 * 1024 * 1024) {
                totalMemoryCode = 2011;
            } else if (totalMemory <= 1024 * 1024 * 1024 * 1.5) {
                totalMemoryCode = 2012;
            } else if (totalMemory <= 1024L * 1024 * 1024 * 2) {
                totalMemoryCode = 2013;
            } else {
                totalMemoryCode = 2014;
            }

            addIfValid(clockSpeeds, totalMemoryCode);

            if (!clockSpeeds.isEmpty()) {
                int result = -1;
                Collections.sort(clockSpeeds);
                // An odd count takes the middle code, so 2012, 2010, 2011 sort and yield 2011. An
                // even count averages the two middle codes rounding down, so 2011 and 2013 give
                // 2011 + 2 / 2 = 2012.
                if ((clockSpeeds.size() & 1) == 1) {
                    result = clockSpeeds.get(clockSpeeds.size() / 2);
                } else {
                    int medium = clockSpeeds.size() / 2 - 1;
                    result =
                            clockSpeeds.get(medium) + (clockSpeeds.get(medium + 1) - clockSpeeds.get(medium)) / 2;
                }
                return result;
            } else {
                return -1;
            }
        }
    }

    /**
     * Skips the -1 sentinel so an unknown measure cannot pull the median down.
     */
    public static void addIfValid(final ArrayList<Integer> clockSpeeds, int value) {
        if (value != -1) {
            clockSpeeds.add(value);
        }
    }
}
