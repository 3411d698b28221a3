package com.dallatia.camviewplus.uisdk.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.db.migration.ApiRequests;

import ui.seekbar.indicator.IndicatorStyle;
import ui.seekbar.indicator.ShowIndicatorTask;

/**
 * Horizontal bar from min to max: the track, the part up to the progress in the accent colour, a
 * round thumb, and above the thumb a bubble (CircleBubbleView) with the progress as a whole number.
 * Progress is set by code (setProgress); it is kept within min and max.
 */
public class IndicatorSeekBar extends View {
    public final IndicatorStyle style;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float min = 0;
    public float max = 100;
    public float progress;
    public float lastProgress;
    /** The whole steps from min to max. */
    public float[] sectionPositions = new float[0];
    public float thumbX;
    public float thumbRadius;
    public float indicatorX;
    public Indicator indicator;
    public View indicatorContentView;
    public boolean indicatorStayAlways = true;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new IndicatorStyle(context);
        thumbRadius = ApiRequests.dpToPx(context, 7);
        indicator = new Indicator();
        indicator.refreshText();
        indicatorContentView = indicator.bubble;
        indicatorContentView.setVisibility(INVISIBLE);
        // Shown once the bar is laid out, at the thumb.
        post(new ShowIndicatorTask(this));
    }

    public void setMin(float min) {
        this.min = min;
        updateSections();
        setProgress(progress);
    }

    public void setMax(float max) {
        this.max = max;
        updateSections();
        setProgress(progress);
    }

    public void setProgress(float value) {
        progress = Math.max(min, Math.min(max, value));
        updateThumbPosition(progress);
        indicator.refreshText();
        updateIndicatorPosition();
        invalidate();
    }

    public void updateSections() {
        sectionPositions = new float[Math.max(0, (int) (max - min)) + 1];
        for (int i = 0; i < sectionPositions.length; i++) {
            sectionPositions[i] = min + i;
        }
    }

    /** Puts the thumb where value lies on the track. */
    public void updateThumbPosition(float value) {
        float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        float fraction = max > min ? (value - min) / (max - min) : 0;
        thumbX = getPaddingLeft() + thumbRadius + Math.max(0, trackWidth) * fraction;
    }

    /** Centres the bubble over the thumb, inside the bar's width. */
    public void updateIndicatorPosition() {
        float bubbleWidth = indicator.bubble.bubbleWidth;
        indicatorX = Math.max(0, Math.min(getWidth() - bubbleWidth, thumbX - bubbleWidth / 2));
        invalidate();
    }

    /**
     * Where the animation step (SeekBarAnimationListener) reports a change. Nothing listens to the
     * bar: PtzController sets its progress and keeps the speed itself.
     */
    public static void notifySeekChange(IndicatorSeekBar seekBar, boolean fromUser) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (indicator.bubble.bubbleHeight + 3 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateThumbPosition(progress);
        updateIndicatorPosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float trackY = getPaddingTop() + indicator.bubble.bubbleHeight + 1.5f * thumbRadius;
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(style.trackColor);
        canvas.drawLine(left, trackY, right, trackY, paint);
        paint.setColor(style.accentColor);
        canvas.drawLine(left, trackY, thumbX, trackY, paint);
        paint.setColor(style.thumbColor);
        canvas.drawCircle(thumbX, trackY, thumbRadius, paint);
        if (indicatorContentView.getVisibility() == VISIBLE) {
            canvas.save();
            canvas.translate(indicatorX, getPaddingTop());
            indicator.bubble.onDraw(canvas);
            canvas.restore();
        }
    }

    /** The bubble over the thumb, drawn by the bar; sized for three digits. */
    public class Indicator {
        public final CircleBubbleView bubble = new CircleBubbleView(getContext(), style.textSize, style.textColor,
                style.accentColor, "100");

        public void refreshText() {
            bubble.setProgress(String.valueOf(Math.round(progress)));
        }
    }
}
