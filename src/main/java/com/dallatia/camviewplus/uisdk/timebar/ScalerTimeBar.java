/*
 * A horizontal time bar view draws tick marks, rounded key-time labels, a color bar and a cursor
 * marking the current time over a range that defaults to today in the default time zone. Measuring
 * calls rebuildScale, which sizes the text and sets viewRect, scaleRect and model.segments; onDraw
 * and scrollToTime read these, so they need a measure pass first. Swipes and left/right focus
 * moves call seekForward or seekBackward, which move currentTime via scrollToTime, report onMoving
 * and debounce onMoveEnd through seekHandler. scrollState blocks setCourseTime while a scroll or
 * seek is running.
 */
package com.dallatia.camviewplus.uisdk.timebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import ui.timebar.model.RecordSegment;
import ui.timebar.model.TimeBarModel;
import ui.timebar.model.TimeSpan;

import com.dallatia.camviewplus.uisdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ScalerTimeBar extends View {

    /**
     * Spans painted on the color bar outside seekbar mode, each filled with its level value as the
     * color; setColorCells replaces the whole list.
     */
    public final List<TimeSpan> colorCells = new ArrayList<TimeSpan>();
    /**
     * current time
     */
    public long currentTime;
    // seek step
    public long seekStep;
    /**
     * Only the sign of upX minus downX matters: it picks the seek direction in onTouchEvent.
     */
    public float downX, upX;
    /**
     * Holds one of the three RS_SCROLLER_STATE constants; IDLE is the only state in which
     * setCourseTime moves the cursor.
     */
    public int scrollState = RS_SCROLLER_STATE_IDLE;

    public TimeBarModel model;


    public Paint paint;

    /**
     * Spans from viewRect.left to the last segment's position, so it can be wider than the view;
     * timeToPosition fractions are scaled across its width.
     */
    public RectF scaleRect;
    /**
     * The drawing area in unscrolled coordinates, inset by half a label width on each side; onDraw
     * shifts it by getScrollX() to get the visible window.
     */
    public RectF viewRect;

    public void setOnCourseMoveListener(CourseMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * May be null; every call site checks before notifying.
     */
    public CourseMoveListener moveListener;

    /**
     * These formats use the default time zone until setTimeZone replaces it.
     */
    public final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm",Locale.ENGLISH);
    public final SimpleDateFormat hourMinuteSecondFormat = new SimpleDateFormat("HH:mm:ss",Locale.ENGLISH);
    public final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);

    /**
     * Animates the horizontal scroll offset; computeScroll applies each step.
     */
    public Scroller scroller;

    public ScalerTimeBar(Context paramContext) {
        this(paramContext, null);
    }

    public ScalerTimeBar(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }


    @SuppressLint("ClickableViewAccessibility")
    public ScalerTimeBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        scroller = new Scroller(paramContext);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black_transparent));
        paint.setStrokeWidth(0.5F);
        this.model = new TimeBarModel(TimebarType.type_unitScale_1_hour);

        // Calendar is lenient by default, so setting MILLISECOND to 1000 on 23:59:59 rolls over to
        // the next midnight, giving a 24 hour range (86,400,000 ms) on a day with no clock change.
        Calendar tempCal = Calendar.getInstance(TimeZone.getDefault());
        tempCal.set(Calendar.HOUR_OF_DAY, 0);
        tempCal.set(Calendar.MINUTE, 0);
        tempCal.set(Calendar.SECOND, 0);
        tempCal.set(Calendar.MILLISECOND, 0);
        model.startTime = tempCal.getTimeInMillis();
        tempCal.set(Calendar.HOUR_OF_DAY, 23);
        tempCal.set(Calendar.MINUTE, 59);
        tempCal.set(Calendar.SECOND, 59);
        tempCal.set(Calendar.MILLISECOND, 1000);
        model.endTime = tempCal.getTimeInMillis();


        currentTime = model.startTime;
    }

    /**
     * Gives the time as a fraction of the range; with a 24 hour range, 06:00 maps to 0.25, and
     * times outside the range give values below 0 or above 1.
     */
    public final float timeToPosition(long time) {
        return (time - model.startTime) * 1.0f / model.getDuration();
    }


    /**
     * Steps the text size down from maxTextSize until four padded heights of "00:00" fit the given
     * height, with a floor of 7. The returned size is the one after the decrement, so a size 11
     * that already fits returns 10.
     */
    public final float fitTextSize(int height, int maxTextSize) {
        int textSize = maxTextSize;
        Rect rect = new Rect();
        inflateRect(rect);
        while (true) {
            paint.setTextSize(textSize);
            paint.getTextBounds("00:00", 0, "00:00".length(), rect);
            RectF scaleRect = inflateRect(rect);

            // Compound assignment on an int truncates 10.5 to 10, so each pass lowers the size by
            // a whole point.
            textSize -= 0.5;
            if (textSize < 7) {
                return 7;
            } else if (scaleRect.height() * 4 > height) {
                continue;
            } else {
                return textSize;
            }
        }
    }

    /**
     * Turns a timeToPosition fraction into a pixel offset from scaleRect.left.
     */
    public final float scaleToWidth(float position) {
        return scaleRect.width() * position;
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate(); // 这里必须调用invalidate()才能保证computeScroll()会被调用，否则不一定会刷新界面，看不到滚动效果
        } else {
            if (RS_SCROLLER_STATE_FINGER_SEEK != scrollState) {
                scrollState = RS_SCROLLER_STATE_IDLE;
            }
        }
    }

    /**
     * Debounces the end-of-seek callback: each new seek within 200 ms drops the pending message,
     * so onMoveEnd fires once after the last seek.
     */
    public final void scheduleSeekCallback() {
        if (seekHandler.hasMessages(MSG_ID_SEEK_CALLBACK)) {
            seekHandler.removeMessages(MSG_ID_SEEK_CALLBACK);
        }
        seekHandler.sendEmptyMessageDelayed(MSG_ID_SEEK_CALLBACK, 200);
    }

    /**
     * AT_MOST and EXACTLY both take the spec size. UNSPECIFIED uses the content size, or half the
     * spec size when the content size is zero: suggested minimum 0 with spec size 800 gives 400.
     */
    public final int resolveMeasureSize(int contentSize, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.UNSPECIFIED:
                return contentSize > 0 ? contentSize : size / 2;
            default:
                return contentSize;
        }
    }

    /**
     * Pads every side by 0.6 times the text height; a bound 10 px tall and 30 px wide becomes 22
     * by 42.
     */
    public final RectF inflateRect(Rect rect) {
        RectF inflatedRect = new RectF(rect);
        float value = rect.height() * 0.6f;
        inflatedRect.left -= value;
        inflatedRect.top -= value;
        inflatedRect.right += value;
        inflatedRect.bottom += value;
        return inflatedRect;
    }

    @Override
    public View focusSearch(int direction) {
        switch (direction) {
            case FOCUS_LEFT:
                seekBackward();
                return null;
            case FOCUS_RIGHT:
                seekForward();
                return null;
            default:
                return super.focusSearch(direction);
        }
    }

    /**
     * scrollToTime clamps and sets currentTime first, so the listener gets the clamped time. The
     * state is then forced to FINGER_SEEK, replacing SCROLL, so computeScroll cannot end the seek
     * early. A unitDuration of 3,600,000 ms gives a 720,000 ms step.
     */
    public final void seekBackward() {
        // step back a fifth of a scale unit
        seekStep = (long) (model.scale.unitDuration / 5.0f);
        scrollToTime(currentTime - seekStep);

        scrollState = RS_SCROLLER_STATE_FINGER_SEEK;

        if (moveListener != null) {
            moveListener.onMoving(currentTime);
        }
        scheduleSeekCallback();
    }

    /**
     * id of seek callback message
     */
    private static final int MSG_ID_SEEK_CALLBACK = 1;

    private static final int RS_SCROLLER_STATE_IDLE = 1;
    private static final int RS_SCROLLER_STATE_FINGER_SEEK = 2;
    private static final int RS_SCROLLER_STATE_SCROLL = 3;

    /**
     * handler for seek callback notification
     */
    public final Handler seekHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ID_SEEK_CALLBACK) {
                if (moveListener != null) {
                    moveListener.onMoveEnd(currentTime);
                }
                scrollState = RS_SCROLLER_STATE_IDLE;
            }
        }
    };

    public TimebarType getTimebarType() {
        return model.unitScale;
    }

    public final void seekForward() {
        // step forward a fifth of a scale unit
        seekStep = (long) (model.scale.unitDuration / 5.0f);
        scrollToTime(currentTime + seekStep);
        scrollState = RS_SCROLLER_STATE_FINGER_SEEK;
        if (moveListener != null) {
            moveListener.onMoving(currentTime);
        }
        scheduleSeekCallback();
    }

    /**
     * Clamps time into the range, finds its x on scaleRect, and compares it with the visible
     * window. If x is off screen, it scrolls so x sits at the left edge, limited so the window's
     * right edge stays within scaleRect.right. With the window 20..380, scroll 0, x 500 and
     * scaleRect.right 1000, it scrolls 480; with scaleRect.right 700 it scrolls 320.
     */
    public final void scrollToTime(long time) {

        if (model.startTime > time) {
            currentTime = model.startTime;
        } else if (model.endTime < time) {
            currentTime = model.endTime;
        } else {
            currentTime = time;
        }

        float centerPos = timeToPosition(currentTime);
        float currentPos = scaleRect.left + scaleToWidth(centerPos);
        float viewLeft = (getScrollX() + viewRect.left);
        float viewRight = (viewRect.right + getScrollX());

        float startPos = scaleRect.left;
        float endPos = scaleRect.right;

        float scrollOffset = 0;
        if (currentPos < viewLeft) {
            scrollOffset = currentPos - viewLeft;
            if (viewRight + scrollOffset > endPos) {
                scrollOffset = endPos - viewRight;
            }
        } else if (currentPos > viewRight) {
            scrollOffset = currentPos - viewLeft;
            if (viewRight + scrollOffset > endPos) {
                scrollOffset = endPos - viewRight;
            }
        } else if (viewRight > endPos) {
            scrollOffset = endPos - viewRight;
        } else {
            scrollOffset = 0;
        }

        // SCROLL is set only when a real scroll starts; it blocks setCourseTime until
        // computeScroll sees the scroller finish.
        if (scrollOffset != 0) {
            scrollState = RS_SCROLLER_STATE_SCROLL;
            scroller.startScroll(getScrollX(), getScrollY(), (int) scrollOffset, 0, 1000);
        }
        postInvalidate();
    }

    /**
     * Needs measured dimensions. The widest label sets labelRect, whose height leaves room for
     * four rows. Half of any leftover height goes above the content, plus 0.2 of a label height.
     * The tick spacing is viewRect width divided by segmentCount.
     */
    public final void rebuildScale() {
        // 时间条的时间刻度
        float maxHeight = fitTextSize(getMeasuredHeight(), 11);
        paint.setTextSize(maxHeight);
        String maxText = "00:00";
        if (TimebarType.type_unitScale_seekbar == getTimebarType()) {
            maxText = "00:00:00";
        }
        Rect rect = new Rect();
        paint.getTextBounds(maxText, 0, maxText.length(), rect);
        RectF labelRect = inflateRect(rect);
        model.labelRect = labelRect;
        float scaleHeight = labelRect.height();
        float scaleWidth = labelRect.width();
        float contentHeight = getMeasuredHeight() - scaleHeight * 4;
        if (contentHeight < 0) {
            contentHeight = 0;
        }
        int outSideWidth = (int) (scaleWidth / 2);
        viewRect = new RectF(outSideWidth, (int) (contentHeight * 0.5f + scaleHeight * 0.2f), getMeasuredWidth() - outSideWidth, (int) (getMeasuredHeight() - contentHeight * 0.5f));
        float segmentWidth = viewRect.width() * 1.0f / segmentCount;

        // One tick per unit plus one for the end: a 24 hour range with a one hour unit gives 25
        // ticks, and with segmentCount 12 the scale spans twice the visible width.
        long unitCount = (long) (model.getDuration() / model.scale.unitDuration + 0.5f) + 1;
        List<RecordSegment> segments = model.segments;
        segments.clear();
        for (long index = 0; index < unitCount; index++) {
            RecordSegment segment = new RecordSegment();
            // startTime holds the tick index here, while endTime holds the tick's actual time,
            // which is what gets drawn as a label.
            segment.startTime = index;
            segment.position = index * segmentWidth;
            // Every divisions-th tick, starting at index 0, is a key tick drawn as a labeled
            // rounded rectangle instead of a plain mark.
            segment.selected = 0 == (index % model.scale.divisions);
            segment.endTime = model.startTime + (long) (segment.startTime * model.scale.unitDuration);
            segments.add(segment);
        }
        scaleRect = new RectF(viewRect.left, viewRect.top, viewRect.left + segments.get(segments.size() - 1).position, viewRect.bottom);
    }

    /**
     * Draws ticks and labels, then the color bar, then the progress or spans, then the cursor
     * line, its triangles and the time label, in content coordinates offset by the scroll.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final TimebarType timebarType = getTimebarType();

        RectF thumbRect = model.thumbRect;
        RectF labelRect = model.labelRect;

        float viewLeft = getScrollX() + viewRect.left;

        float viewRight = viewRect.right + getScrollX();

        float mHeight = fitTextSize(getMeasuredHeight(), 11);

        for (final RecordSegment segment : model.segments) {
            if (null == segment) {
                continue;
            }

            if (segment.selected) {
                float left = viewRect.left + segment.position - labelRect.width() / 2;
                float top = viewRect.top;
                float right = left + labelRect.width();
                float bottom = top + labelRect.height();
                RectF rect = new RectF(left, top, right, bottom);
                // Labels whose center is more than half a label outside the visible window are
                // skipped.
                if (rect.centerX() < viewLeft - labelRect.width() / 2 || rect.centerX() > viewRight + labelRect.width() / 2) {
                    continue;
                } else {
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_keyScale_bg)); //TimeBar key time background color
                    canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
                    paint.setTextSize(mHeight);
                    String temp;
                    if (TimebarType.type_unitScale_seekbar == timebarType) {
                        temp = hourMinuteSecondFormat.format(segment.endTime);
                    } else {
                        temp = hourMinuteFormat.format(segment.endTime);
                    }
                    Rect rectT = new Rect();
                    paint.getTextBounds(temp, 0, temp.length(), rectT);
                    float x = rect.centerX() - 0.5f * rectT.width();
                    float y = rect.centerY() + 0.5f * rectT.height();
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_keytext));//TimeBar key time
                    canvas.drawText(temp, x, y, paint);
                }
            } else {
                float left = viewRect.left + segment.position - thumbRect.width() / 2;
                // Centers the plain tick mark vertically within the label row.
                float top = viewRect.top + (labelRect.height() - thumbRect.height()) / 2;
                float right = left + thumbRect.width();
                float bottom = top + thumbRect.height();
                RectF rect = new RectF(left, top, right, bottom);

                if (rect.centerX() < viewLeft - thumbRect.width() / 2 || rect.centerX() > viewRight + thumbRect.width() / 2) {
                    continue;
                } else {
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_scale_bg)); //TimeBar scale color
                    canvas.drawRect(rect, paint);
                }
            }
        }

        // rect of color bar area
        float colorBarTop = viewRect.top + labelRect.height() + labelRect.height() * 0.5f;
        float colorBarBottom = colorBarTop + labelRect.height() + labelRect.height() * 0.1f;

        RectF colorbarRect = new RectF(viewLeft, colorBarTop, viewRight, colorBarBottom);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_colorbar_bg));//TimeBar color bar background color
        canvas.drawRect(colorbarRect, paint);

        float currentPos = timeToPosition(currentTime);

        float currentX = scaleRect.left + scaleToWidth(currentPos);
        // Seekbar mode fills from the visible left edge up to the cursor as progress instead of
        // drawing colorCells.
        if (TimebarType.type_unitScale_seekbar == getTimebarType()) //TimeBar drag type
        {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_blue_bg));//TimeBar drag bar
            RectF dragRect = new RectF(colorbarRect.left, colorbarRect.top, (float) currentX, colorbarRect.bottom);
            canvas.drawRect(dragRect, paint);
        } else {
            for (final TimeSpan colorSpan : colorCells) {
                if (null == colorSpan) {
                    continue;
                }

                float startPx = timeToPosition(colorSpan.startTime);
                float endPx = timeToPosition(colorSpan.endTime);

                float startX = scaleRect.left + scaleToWidth(startPx);
                float endX = scaleRect.left + scaleToWidth(endPx);
                // Spans fully outside the window are skipped; the rest are clipped to its edges.
                if (endX < viewLeft || startX > viewRight) {
                    continue;
                }

                if (startX < viewLeft) {
                    startX = viewLeft;
                }
                if (endX > viewRight) {
                    endX = viewRight;
                }
                RectF itemRect = new RectF(startX, colorbarRect.top, endX, colorbarRect.bottom);
                paint.setColor(colorSpan.level);
                canvas.drawRect(itemRect, paint);
            }
        }

        // vertical line of current time
        paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_course_bg));//current time vertical line
        paint.setStrokeWidth(1);
        canvas.drawLine(currentX, colorbarRect.top, currentX, colorbarRect.bottom, paint);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_course_triangle_bg));//current time triangle
        // triangle
        Path path = new Path();
        path.moveTo(currentX, colorbarRect.top);
        path.lineTo(currentX - labelRect.height() * 0.2f, colorbarRect.top - labelRect.height() * 0.25f);
        path.lineTo(currentX + labelRect.height() * 0.2f, colorbarRect.top - labelRect.height() * 0.25f);

        path.moveTo(currentX, colorbarRect.bottom);
        path.lineTo(currentX - labelRect.height() * 0.15f, colorbarRect.bottom + labelRect.height() * 0.2f);
        path.lineTo(currentX + labelRect.height() * 0.15f, colorbarRect.bottom + labelRect.height() * 0.2f);
        path.close();

        canvas.drawPath(path, paint);

        // draw current time
        mHeight = fitTextSize(getMeasuredHeight(), 12);
        paint.setTextSize(mHeight);

        String temp;
        if (TimebarType.type_unitScale_seekbar == getTimebarType()) {
            temp = hourMinuteSecondFormat.format(currentTime);
        } else {
            temp = hourMinuteSecondFormat.format(currentTime);
        }
        Rect rectT = new Rect();
        paint.getTextBounds(temp, 0, temp.length(), rectT);
        RectF cLabelRect = inflateRect(rectT);

        RectF rect2 = new RectF();
        // The path bounds place the label directly under the lower triangle.
        path.computeBounds(rect2, true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_course_roundRect_bg));//Current time background color
        float roundRectLeft = currentX - cLabelRect.width() * 0.5f;
        // Keeps the label inside the view's on-screen width, which uses getWidth rather than
        // viewRect.
        if (roundRectLeft < getScrollX()) {
            roundRectLeft = getScrollX(); //no show out of left
        }
        if (roundRectLeft + cLabelRect.width() > getScrollX() + getWidth()) {
            roundRectLeft = getScrollX() + getWidth() - cLabelRect.width();//no show out of right
        }
        RectF roundRect = new RectF(roundRectLeft, rect2.bottom, roundRectLeft + cLabelRect.width(), rect2.bottom + cLabelRect.height());

        canvas.drawRoundRect(roundRect, roundRect.height() / 2, roundRect.height() / 2, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_course_text));//Current time text

        canvas.drawText(temp, roundRect.centerX() - 0.5f * rectT.width(), roundRect.centerY() + 0.5f * rectT.height(), paint);
    }

    @Override
    public void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        setMeasuredDimension(resolveMeasureSize(getSuggestedMinimumWidth(), paramInt1), resolveMeasureSize(getSuggestedMinimumHeight(), paramInt2));
        rebuildScale();
    }

    /**
     * Number of tick spacings that fit across viewRect; a change takes effect at the next
     * rebuildScale.
     */
    public int segmentCount = 12;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                if (upX > downX) {
                    seekBackward();
                } else {
                    seekForward();
                }
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Copies the given spans into the view's own list; nothing is invalidated here, so they show
     * on the next draw.
     */
    public void setColorCells(List<TimeSpan> cells) {
        colorCells.clear();
        colorCells.addAll(cells);
    }

    public void setCourseTime(long time) {
        // Set the current time unless a scroll or seek is in progress
        if (RS_SCROLLER_STATE_SCROLL != scrollState && RS_SCROLLER_STATE_FINGER_SEEK != scrollState) {
            scrollToTime(time);
        }
    }

    /**
     * Only stores the value: timeToPosition uses it at once, but ticks and labels wait for the
     * next rebuildScale.
     */
    public void setStartValue(long startTime) {
        model.startTime = startTime;
    }

    /**
     * Calls setUnitScale again, with the current type, in seekbar mode only; the segments are not
     * rebuilt here.
     */
    public void setEndValue(long endTime) {
        model.endTime = endTime;
        if (TimebarType.type_unitScale_seekbar == model.unitScale) {
            model.setUnitScale(model.unitScale);
        }
    }

    /**
     * Changes only how times are formatted; the default range set in the constructor used the
     * default zone.
     */
    public void setTimeZone(TimeZone timeZone) {
        hourMinuteFormat.setTimeZone(timeZone);
        hourMinuteSecondFormat.setTimeZone(timeZone);
        fullDateFormat.setTimeZone(timeZone);
    }

    /**
     * rebuildScale reads the measured size, so before the first measure it works with zero height
     * and width.
     */
    public void setTimebarMode(TimebarType timeBarType) {
        model.setUnitScale(timeBarType);
        rebuildScale();
        postInvalidate();
    }


    /**
     * Positions passed are times in milliseconds, taken from currentTime after clamping.
     */
    public interface CourseMoveListener {
        void onMoveStart(long position);

        void onMoving(long position);

        void onMoveEnd(long position);
    }

    /**
     * Passed to model.setUnitScale. The seekbar type switches labels to HH:mm:ss and draws
     * progress instead of spans.
     */
    public enum TimebarType {
        type_unitScale_5_min(0),
        type_unitScale_15_min(1),
        type_unitScale_30_min(2),
        type_unitScale_1_hour(3),
        type_unitScale_2_hour(4),
        type_unitScale_seekbar(5);

        TimebarType(int value) {}
    }


}
