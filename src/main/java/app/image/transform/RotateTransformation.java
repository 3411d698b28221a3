/*
 * Glide bitmap transformation that rotates images by a fixed angle, with its cache key, equality
 * and hash based on the angle reduced to 0 through 359.
 */
package app.image.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 图片旋转
 *
 */
public class RotateTransformation extends BitmapTransformation {
    /** 图片翻转到角度, -90 为逆时针(默认为顺时针)*/
    public int degrees = 0;

    public int normalizedDegrees = 0;

    public RotateTransformation(final int degrees) {
        this.degrees = degrees;

        // Maps -90 to 270 and 450 to 90, so equivalent angles share a cache key, equals and
        // hashCode. Results fall in 0 to 359 for any degrees of -360 or more.
        normalizedDegrees = (degrees + 360) % 360;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("RotateTransformation" + normalizedDegrees).getBytes(Key.CHARSET));
    }

    @Override public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                              int outHeight) {
        // Uses the raw degrees; -90 and 270 describe the same rotation.
        return TransformationUtils.rotateImage(toTransform, degrees);
    }

    @Override public boolean equals(Object o) {
        return o instanceof RotateTransformation && normalizedDegrees == ((RotateTransformation) o).normalizedDegrees;
    }

    @Override public int hashCode() {
        return 193197412 + 10 * normalizedDegrees;
    }
}
