package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import c.c.a.m.g_2;
import c.c.a.m.n.a0.d_2;
import c.c.a.m.p.b.e_2;
import c.c.a.m.p.b.t;

import java.security.MessageDigest;

/**
 * 图片旋转
 *
 */
public class RotateTransformation extends e_2 {
    /** 图片翻转到角度, -90 为逆时针(默认为顺时针)*/
    public int degrees = 0;

    public int normalizedDegrees = 0;

    public RotateTransformation(final int degrees) {
        this.degrees = degrees;

        normalizedDegrees = (degrees + 360) % 360;
    }

    @Override public void a(MessageDigest messageDigest) {
        messageDigest.update(("RotateTransformation" + normalizedDegrees).getBytes(g_2.a));
    }

    @Override public Bitmap c(d_2 pool, Bitmap toTransform, int outWidth,
                              int outHeight) {
        int degrees = this.degrees;
        // Ensures t is initialized before rotating.
        Paint defaultPaint = t.a;
        if (degrees != 0) {
            try {
                Matrix matrix = new Matrix();
                matrix.setRotate(degrees);
                toTransform = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
            } catch (Exception e) {
                if (Log.isLoggable("TransformationUtils", Log.ERROR)) {
                    Log.e("TransformationUtils", "Exception when trying to orient image", e);
                }
            }
        }
        return toTransform;
    }

    @Override public boolean equals(Object o) {
        return o instanceof RotateTransformation && normalizedDegrees == ((RotateTransformation) o).normalizedDegrees;
    }

    @Override public int hashCode() {
        return 193197412 + 10 * normalizedDegrees;
    }
}
