/*
 * Draws a fixed-size, downward-pointing filled triangle, 12 by 7 dp, in the color given to
 * setColor. The path is built once in the constructor, and onMeasure always reports that size,
 * whatever the parent's measure specs are.
 */
package com.dallatia.camviewplus.uisdk.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.db.migration.ApiRequests;

public class ArrowView extends View {

    public final int width, height;
    public final Paint paint;
    public final Path arrowPath;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        width = ApiRequests.dpToPx(context, 12);
        height = ApiRequests.dpToPx(context, 7);
        arrowPath = new Path();
        // The triangle's top edge runs from (0,0) to (width,0) and its apex is at bottom center,
        // e.g. 12 px wide puts the tip at x = 6.
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(width, 0);
        arrowPath.lineTo(width / 2f, height);
        arrowPath.close();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(arrowPath, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are ignored, so wrap_content and match_parent both give the same width by
        // height.
        setMeasuredDimension(width, height);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // The path is unchanged, so invalidate is enough to redraw in the new color.
        invalidate();
    }
}
