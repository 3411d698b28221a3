package a.v;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.config.ConfigPrefix;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The app's small helpers: settings in the "config" preferences, fragment operations, screen
 * sizes, QR codes, and the application itself.
 */
public class s {

    // ---- application

    public static void r(Application application) {
        Utils.init(application);
    }

    public static Application f() {
        return Utils.getApp();
    }

    /**
     * Exits the app: every open activity is finished and the process ends.
     */
    public static void e() {
        DallaTiaApplication.instance.finishActivities();
    }

    public static String h() {
        return ProcessUtils.getCurrentProcessName();
    }

    // ---- settings, all in the preferences file that ConfigPrefix names

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(ConfigPrefix.getPrefix(), Context.MODE_PRIVATE);
    }

    public static void A(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void B(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void C(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void z(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean g(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static int k(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    // ---- fragments

    public static void a(FragmentManager fm, Fragment fragment, int containerId, String tag, boolean isHide, boolean isAddStack) {
        FragmentUtils.add(fm, fragment, containerId, tag, isHide, isAddStack);
    }

    public static void y(FragmentManager fm, Fragment fragment, int containerId, String tag, boolean isAddStack) {
        FragmentUtils.replace(fm, fragment, containerId, tag, isAddStack);
    }

    public static void D(Fragment fragment) {
        FragmentUtils.show(fragment);
    }

    public static void q(Fragment fragment) {
        FragmentUtils.hide(fragment);
    }

    public static List<Fragment> j(FragmentManager fm) {
        return FragmentUtils.getFragmentsInStack(fm);
    }

    public static Fragment o(FragmentManager fm, Fragment parent, boolean inStack) {
        return inStack ? FragmentUtils.getTopInStack(fm) : FragmentUtils.getTop(fm);
    }

    // ---- screen

    public static int m() {
        return ScreenUtils.getScreenHeight();
    }

    public static int n() {
        return ScreenUtils.getScreenWidth();
    }

    public static int d(float dp) {
        return SizeUtils.dp2px(dp);
    }

    // ---- QR codes

    /**
     * Draws content as a QR code of the given size; null hints keep zxing's defaults. Returns null
     * when the content cannot be encoded.
     */
    public static Bitmap c(String content, int width, int height, String characterSet, String errorCorrection,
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

    public static void u(Context context, Bitmap bitmap, ImageView imageView) {
        Glide.with(context).load(bitmap).into(imageView);
    }
}
