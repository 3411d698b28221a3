package a.v;

import android.content.Context;
import android.graphics.Bitmap;

import app.config.ConfigPrefix;

import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's small helpers: settings in the "config" preferences, QR codes, and exiting the app.
 */
public class AppHelpers {

    /**
     * Exits the app: every open activity is finished and the process ends.
     */
    public static void exitApp() {
        DallaTiaApplication.instance.finishActivities();
    }

    // ---- settings, all in the preferences file that ConfigPrefix names

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(ConfigPrefix.getPrefix(), Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    // ---- QR codes

    /**
     * Draws content as a QR code of the given size; null hints keep zxing's defaults. Returns null
     * when the content cannot be encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height, String characterSet, String errorCorrection,
                                      String margin, int colorBlack, int colorWhite, int deviceClass) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (characterSet != null) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (errorCorrection != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        }
        if (margin != null) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
