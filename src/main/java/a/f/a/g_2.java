package a.f.a;

/**
 * The device level kept as an int: 1 low, 2 middle, 3 high (0 is none).
 */
public class g_2 {

    /**
     * The level's position, 0 for low; -1 for none.
     */
    public static int a(int level) {
        return level - 1;
    }

    /**
     * The level's name, or "null" for none.
     */
    public static String b(int level) {
        switch (level) {
            case 1:
                return "LOW";
            case 2:
                return "MIDDLE";
            case 3:
                return "HIGH";
            default:
                return "null";
        }
    }
}
