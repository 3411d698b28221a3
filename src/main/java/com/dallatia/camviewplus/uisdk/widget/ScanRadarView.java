/*
 * Draws a radar face (a filled disc, three rings and a crosshair) plus a sweep gradient that turns
 * around the centre. startScan launches a ScanThread that roughly every 5 ms posts a task to the
 * UI thread; the task advances angle by one degree, rebuilds rotationMatrix around the view centre
 * and invalidates the view. onDraw draws the static parts, then applies rotationMatrix before
 * drawing the sweep circle. The thread communicates with the view through the volatile running and
 * scanThread fields. Detaching clears running, which ends the loop, and reattaching restarts the
 * scan if one was started before.
 */
package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dallatia.camviewplus.uisdk.R;

public class ScanRadarView extends FrameLayout {

    public Paint ringPaint;
    public Paint backgroundPaint;
    public Paint sweepPaint;
    public Paint centerPaint;
    public volatile ScanThread scanThread;

    /**
     * Default size in px: used both as the measured size under UNSPECIFIED and as the largest
     * diameter onDraw will use.
     */
    public int viewSize = 705;

    /**
     * Once startScan sets this, it stays true after detach, which lets onAttachedToWindow tell
     * that a scan had been running.
     */
    public boolean scanning = false;

    public int angle = 0;
    /**
     * Sign of the rotation, always 1 or -1 as enforced by setDirection.
     */
    public int direction = 1;
    public volatile boolean running = true;
    public int backgroundColor;
    public int foregroundColor;
    public Matrix rotationMatrix;

    public ScanRadarView(Context context) {
        super(context);
        initPaints();
    }

    public ScanRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ScanRadarView, 0, 0);
        try {
            // These defaults apply only when the attributes are absent; with the one-argument
            // constructor both colors stay 0, which is fully transparent.
            backgroundColor = typedArray.getColor(R.styleable.ScanRadarView_scan_bg, 0x99000000);
            foregroundColor = typedArray.getColor(R.styleable.ScanRadarView_scan_fg, 0x9D0094FF);
        } finally {
            typedArray.recycle();
        }
        initPaints();
    }

    /**
     * Under UNSPECIFIED this returns defaultSize, or half the spec size if defaultSize is not
     * positive; AT_MOST and EXACTLY both take the full spec size. Example: viewSize 705 under
     * AT_MOST 1080 measures 1080.
     */
    public final int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                if (defaultSize > 0) {
                    result = defaultSize;
                } else result = specSize / 2;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * Must run after the colors are set, because backgroundPaint takes backgroundColor at this
     * point; sweepPaint gets its shader later, in onMeasure.
     */
    public final void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);
        ringPaint = new Paint();
        ringPaint.setStrokeWidth(5f);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);

        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(5f);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);

        centerPaint = new Paint();
        centerPaint.setColor(Color.WHITE);
        centerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Each call starts another ScanThread. Its loop ends once running is set to false or a newer
     * ScanThread replaces it.
     */
    public void startScan() {
        running = true;
        // Replacing scanThread makes any older thread's loop fail its scanThread == this check and
        // exit.
        scanThread = new ScanThread(this);
        scanThread.setName("scan radar");
        scanThread.start();
        scanning = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when a scan had been started and detach then cleared running.
        if (scanning && !running) {
            startScan();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // The diameter is the smaller of height and viewSize; width is not considered. Example:
        // height 500 gives radius 250, and the outer circle is drawn at 245, so the 5 px stroke
        // stays inside.
        int size = viewHeight <= viewSize ? viewHeight : viewSize;
        float xCenter = viewWidth / 2;
        float yCenter = viewHeight / 2;
        float radius = size / 2.0f;

        canvas.drawCircle(xCenter, yCenter, radius - 5, backgroundPaint);
        canvas.drawCircle(xCenter, yCenter, (2f / 3f) * radius, ringPaint);
        canvas.drawCircle(xCenter, yCenter, (1f / 3f) * radius, ringPaint);
        canvas.drawCircle(xCenter, yCenter, radius - 5, ringPaint);
        canvas.drawLine(xCenter, yCenter - radius + 5, xCenter, yCenter + radius - 5, ringPaint);
        canvas.drawLine(xCenter - radius + 5, yCenter, xCenter + radius - 5, yCenter, ringPaint);
        // Only the sweep circle drawn after this call is rotated, so the rings and lines must be
        // drawn before it.
        canvas.concat(rotationMatrix);
        canvas.drawCircle(xCenter, yCenter, radius - 5, sweepPaint);

        super.onDraw(canvas);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(viewSize, widthMeasureSpec);
        int height = measureDimension(viewSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The gradient runs from transparent to foregroundColor around the measured centre and is
        // rebuilt on every measure pass; spinning it comes from rotationMatrix, not from the
        // shader itself.
        sweepPaint.setShader(new SweepGradient(getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f, 0, foregroundColor));
    }

    public void setDirection(int direction) {
        if (direction != 1 && direction != -1) {
            throw new IllegalArgumentException("Use @RADAR_DIRECTION constants only!");
        }
        this.direction = direction;
    }

    /**
     * Sets the measured size directly; the next measure pass recalculates it through
     * measureDimension.
     */
    public void setViewSize(int pxSize) {
        viewSize = pxSize;
        setMeasuredDimension(pxSize, pxSize);
    }

    public class ScanThread extends Thread {
        public ScanRadarView radarView;

        public ScanThread(ScanRadarView radarView) {
            this.radarView = radarView;
        }

        @Override
        public void run() {
            // The loop ends when running is cleared or a newer thread replaces this one in
            // scanThread.
            while (running && scanThread == this) {
                if (scanning) {
                    radarView.post(new Runnable() {
                        @Override
                        public void run() {
                            angle++;
                            // A new matrix is built around the view's current centre on every
                            // tick, so rotation follows any size change.
                            rotationMatrix = new Matrix();
                            rotationMatrix.preRotate(direction * angle, radarView.getWidth() / 2f, radarView.getHeight() / 2f);
                            radarView.invalidate();
                        }
                    });

                    try {
                        // The 5 ms sleep caps the rate at about 200 one-degree steps per second.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
