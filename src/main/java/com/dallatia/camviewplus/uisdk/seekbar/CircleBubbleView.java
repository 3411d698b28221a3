/*
 * Draws a teardrop bubble, a circle with a point at its bottom, with a text value centered in it.
 * Its size is fixed at construction from the measured width of the max string, so later values
 * should be no wider than max if they are to fit. setProgress supplies the text that onDraw paints
 * and triggers a redraw.
 */
package com.dallatia.camviewplus.uisdk.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.db.migration.ApiRequests;

public class CircleBubbleView extends View {

    public Context context;
    public float bubbleHeight;
    public float bubbleWidth;
    public float textSize;
    public float textHeight;
    public int textColor;
    public int bubbleColor;
    public String text;
    public Paint paint;
    public Path bubblePath;

    public CircleBubbleView(Context context, float textSize, int textColor,
                            int bubbleColor, String max) {
        super(context, null, 0);
        this.context = context;
        this.textSize = textSize;
        this.textColor = textColor;
        this.bubbleColor = bubbleColor;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(this.textSize);
        Rect rect = new Rect();
        paint.getTextBounds(max, 0, max.length(), rect);
        int midDroHeight = rect.width(); // text width
        // Width is the text width plus 4 dp, raised to at least 36 dp; e.g. if the text is 20 px
        // and the dp values convert to 4 and 36 px, this gives 24, which is then raised to 36.
        bubbleWidth = midDroHeight + ApiRequests.dpToPx(this.context, 4);
        int minWidth = ApiRequests.dpToPx(this.context, 36);
        if (bubbleWidth < minWidth) {
            bubbleWidth = minWidth;
        }
        textHeight = rect.height();

        // The extra 20% below the circle holds the point, e.g. a width of 36 gives a height of
        // 43.2.
        bubbleHeight = bubbleWidth * 1.2f;

        bubblePath = new Path();
        RectF rectF = new RectF(0, 0, bubbleWidth, bubbleWidth);
        // The arc starts at 135 degrees (lower left) and sweeps 270 degrees clockwise over the top
        // to 45 degrees (lower right), leaving the bottom quarter open.
        bubblePath.arcTo(rectF, 135, 270);
        // A line to the tip at bottom center; close then joins it back to the arc start, forming
        // the point.
        bubblePath.lineTo(bubbleWidth / 2, bubbleHeight);
        bubblePath.close();

    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(bubbleColor);
        canvas.drawPath(bubblePath, paint);
        paint.setColor(textColor);
        // Align.CENTER centers the text on x; the baseline sits a quarter of the text height below
        // mid-height, e.g. a height of 43.2 and a text height of 12 give y = 21.6 + 3 = 24.6.
        canvas.drawText(text, bubbleWidth / 2, bubbleHeight / 2 + textHeight / 4, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The float size is truncated to int, e.g. a height of 43.2 measures as 43.
        setMeasuredDimension((int) bubbleWidth, (int) bubbleHeight);
    }

    public void setProgress(String text) {
        this.text = text;
        invalidate();
    }

}
