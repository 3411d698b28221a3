/*
 * Hosts two CalendarView children in one frame: one shows the displayed month, the other sits
 * hidden beneath it and is only shown while sliding in a neighbouring month. Text sizes, colours
 * and background bitmaps are read once from XML attributes and handed to both views when they are
 * built. A month change starts from D-pad focus moving past a grid edge or from a horizontal
 * fling. The adjacent view steps to the target month and slides in; when its animation ends, the
 * current view steps to the same month, gets its data rebound and its focus set to day 1, and the
 * adjacent view is hidden again. Per-month integer values live in monthDataList and are looked up
 * by year and month.
 */
package com.dallatia.camviewplus.uisdk.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.grid.model.GridCell;

import com.dallatia.camviewplus.uisdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历二级布局容器 管理两个CalendarView的状态，实现CalendarView的封装
 */
public class CalendarLayout extends FrameLayout implements android.view.GestureDetector.OnGestureListener {
    public final Context context;

    /**
     * 周标题的字体大小
     */
    public float weekTitleTextSize;

    /**
     * 日期的字体大小
     */
    public float dayTextSize;

    /**
     * 当前这一天的字体颜色
     */
    public int todayColor;

    /**
     * 被选中的日期的字体颜色
     */
    public int selectedColor;

    /**
     * 当前月日期的字体颜色
     */
    public int currentMonthColor;
    /**
     * 其他月日期的字体颜色
     */
    public int otherMonthColor;
    /**
     * 周标题的字体颜色
     */
    public int weekTitleColor;
    /**
     * 当前天时的背景图
     */
    public Bitmap todayBitmap;
    /**
     * 选中日期时的背景图
     */
    public Bitmap selectedBitmap;

    /**
     * 焦点日期的背景图
     */
    public Bitmap focusedBitmap;

    /**
     * 圆形标记的背景图
     */
    public Bitmap circleFlagBitmap;

    /**
     * 日历控件手势监听器
     */
    public final GestureDetector gestureDetector;

    /**
     * 是否正在动画
     */
    public boolean animating = false;

    /**
     * Callbacks reach only the current view, through setOnCalendarListener; the adjacent view
     * never receives a listener.
     */
    public interface CalendarListener {
        void onDaySelected(int year, int month, int day);

        void onMonthChanged(int year, int month);
    }

    /**
     * 日历控件当前的CalendarView，通过切换他的状态实现日历的切换
     */
    public final CalendarView currentView;

    /**
     * 日历控件中紧邻着当前月份的CalendarView，通过切换他的状态实现日历的切换
     */
    public final CalendarView adjacentView;

    /**
     * Holds at most one entry per year and month when filled through setMonthData, which adds an
     * entry only if findMonthData finds none; null entries are skipped when searching.
     */
    public List<CalendarView.MonthData> monthDataList = new ArrayList<>();

    public CalendarLayout(Context context) {
        this(context, null);
    }

    /**
     * A BitmapDrawable with a bitmap returns that bitmap as is. Any other drawable is drawn into a
     * new bitmap of its intrinsic size, or 30 by 10 pixels when either intrinsic dimension is not
     * positive, as with drawables that report no size. The format is RGB_565 only when the
     * drawable reports itself opaque, otherwise ARGB_8888. A null drawable, such as an attribute
     * that was not set, gives null.
     */
    public Bitmap toBitmap(Drawable drawable) {
        Bitmap result;
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                result = Bitmap
                        .createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            } else {
                result = Bitmap.createBitmap(30, 10, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            }
            final Canvas canvas = new Canvas(result);
            // The bounds must cover the whole canvas, or the drawable would paint into only part
            // of the bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.setTintMode(PorterDuff.Mode.SRC_IN);
            drawable.draw(canvas);
            return result;
        }
    }

    /**
     * All attribute fields must be filled before the two views are built, because getCalendarView
     * reads those fields at that moment; later changes to the fields do not reach the views.
     */
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarLayout);
        this.weekTitleTextSize = typedArray.getDimension(R.styleable.CalendarLayout_calendar_weektitle_textSize,
                getResources().getDimension(R.dimen.calendar_weektitle_textsize));
        this.dayTextSize = typedArray.getDimension(R.styleable.CalendarLayout_calendar_day_textSize,
                getResources().getDimension(R.dimen.calendar_day_textsize));
        this.todayColor = typedArray.getColor(R.styleable.CalendarLayout_calendar_color_today_text,
                ContextCompat.getColor(context, R.color.calendar_day_text_today));
        this.selectedColor = typedArray.getColor(R.styleable.CalendarLayout_calendar_color_selected_text,
                ContextCompat.getColor(context, R.color.calendar_day_text_selected));
        this.currentMonthColor = typedArray.getColor(R.styleable.CalendarLayout_calendar_color_currentmonth_text,
                ContextCompat.getColor(context, R.color.calendar_day_text_current_month));
        this.otherMonthColor = typedArray.getColor(R.styleable.CalendarLayout_calendar_color_othermonth_text,
                ContextCompat.getColor(context, R.color.calendar_day_text_other_month));
        this.weekTitleColor = typedArray.getColor(R.styleable.CalendarLayout_calendar_color_weektitle_text,
                ContextCompat.getColor(context, R.color.calendar_day_text_week_title));
        // Each of these may stay null when the attribute is absent, and getCalendarView then
        // passes null on to the view.
        this.todayBitmap = toBitmap(typedArray.getDrawable(R.styleable.CalendarLayout_calendar_backgroud_today));
        this.selectedBitmap = toBitmap(typedArray.getDrawable(R.styleable.CalendarLayout_calendar_backgroud_selected));
        this.focusedBitmap = toBitmap(typedArray.getDrawable(R.styleable.CalendarLayout_calendar_backgroud_focused));
        this.circleFlagBitmap = toBitmap(typedArray.getDrawable(R.styleable.CalendarLayout_calendar_backgroud_circleflag));
        typedArray.recycle();


        this.currentView = getCalendarView();
        this.currentView.setWeekTitle(getResources().getStringArray(R.array.week));
        this.currentView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // Built with the same styling as the current view so that the month sliding in looks
        // identical to the one it replaces.
        this.adjacentView = getCalendarView();
        this.adjacentView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // GONE keeps the hidden view out of drawing and layout until a transition makes it
        // visible.
        this.adjacentView.setVisibility(View.GONE);


        // FrameLayout draws later children on top, so adding the adjacent view first leaves it
        // beneath the current view.
        this.addView(this.adjacentView);
        this.addView(this.currentView);

        this.gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Applies the stored styling fields to a fresh view; each background bitmap is passed through
     * Bitmap.createBitmap unless it is null.
     */
    private CalendarView getCalendarView() {
        CalendarView calendarView = new CalendarView(getContext());
        calendarView.setWeekTitle(getResources().getStringArray(R.array.week));

        calendarView.setWeekTitleTextSize(this.weekTitleTextSize);
        calendarView.setColorWeekTitleCell(this.weekTitleColor);

        calendarView.setDayTextSize(this.dayTextSize);
        calendarView.setColorToday(this.todayColor);
        calendarView.setColorSelectedCell(this.selectedColor);
        calendarView.setColorCurMonthCell(this.currentMonthColor);
        calendarView.setColorOtherMonthCell(this.otherMonthColor);
        calendarView.setTodayBitmap(this.todayBitmap == null ? null : Bitmap.createBitmap(this.todayBitmap));
        calendarView.setSelectedBitmap(this.selectedBitmap == null ? null : Bitmap.createBitmap(this.selectedBitmap));
        calendarView.setFocusedBitmap(this.focusedBitmap == null ? null : Bitmap.createBitmap(this.focusedBitmap));
        calendarView.setCircleFlagBitmap(this.circleFlagBitmap == null ? null : Bitmap.createBitmap(this.circleFlagBitmap));
        
        return calendarView;
    }

    /**
     * 将焦点设置到指定的日期
     *
     * @param gridCell 日期格
     */
    public final void focusCell(GridCell gridCell) {
        this.currentView.setFocusedCell(gridCell);
        this.currentView.postInvalidate();
    }

    /**
     * 根据CalendarLayout中的数据状态为CalendarView 进行数据绑定
     *
     * @param calendarView calendarView
     */
    public final void bindMonthData(CalendarView calendarView) {
        if (calendarView == null) return;
        CalendarView.MonthData monthData = findMonthData(calendarView);
        calendarView.setMonthData(monthData);
    }

    /**
     * 根据CalendarView中月份数据，信息从数据管理容器中找对应月份的数据
     *
     * @param calendarView 月份信息
     * @return MonthData
     */
    public CalendarView.MonthData findMonthData(CalendarView calendarView) {
        if (calendarView == null) return null;
        CalendarView.MonthData theMonthData = null;
        for (CalendarView.MonthData oneMonthData : this.monthDataList) {
            if (oneMonthData == null) continue;
            if (oneMonthData.year == calendarView.getYear() && oneMonthData.month == calendarView.getMonth()) {
                theMonthData = oneMonthData;
                break;
            }
        }
        return theMonthData;
    }

    /**
     * 当前view绘制 1 ，动画移动 2 , 绑定当前月份数据 3 ，待动画结束绘制 4
     */
    public void showNextMonth() {
        this.adjacentView.setVisibility(View.VISIBLE);
        this.adjacentView.nextMonth();
        this.bindMonthData(this.adjacentView);
        this.adjacentView.postInvalidate();

        // Moves the current view from its place to one full width to the left of itself.
        TranslateAnimation ta1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        ta1.setDuration(500);

        this.currentView.startAnimation(ta1);
        // Brings the adjacent view in from one full width to the right, ending where the current
        // view started.
        TranslateAnimation ta2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        ta2.setDuration(500);

        this.adjacentView.startAnimation(ta2);

        ta2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                CalendarLayout.this.animating = true;
            }

            // No fill-after is set, so the current view is back at its original position here;
            // switching its month now makes the new month appear in place once the adjacent view
            // is hidden.
            @Override
            public void onAnimationEnd(Animation animation) {
                CalendarLayout.this.adjacentView.setVisibility(View.GONE);

                CalendarLayout.this.currentView.nextMonth();

                CalendarLayout.this.bindMonthData(CalendarLayout.this.currentView);
                CalendarLayout.this.currentView.setFocusedCell(CalendarLayout.this.currentView
                        .getCell(CalendarLayout.this.currentView.getYear(), CalendarLayout.this.currentView.getMonth(), 1));
                CalendarLayout.this.currentView.postInvalidate();
                CalendarLayout.this.animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 同showNextMonth(),只是动画方向相反
     */
    public void showPreviousMonth() {
        this.adjacentView.setVisibility(View.VISIBLE);
        this.adjacentView.previousMonth();
        this.bindMonthData(this.adjacentView);
        this.adjacentView.postInvalidate();

        TranslateAnimation ta1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        ta1.setDuration(500);
        this.currentView.startAnimation(ta1);
        TranslateAnimation ta2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        ta2.setDuration(500);
        this.adjacentView.startAnimation(ta2);
        ta2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                CalendarLayout.this.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CalendarLayout.this.adjacentView.setVisibility(View.GONE);

                CalendarLayout.this.currentView.previousMonth();
                CalendarLayout.this.currentView.setFocusedCell(CalendarLayout.this.currentView
                        .getCell(CalendarLayout.this.currentView.getYear(), CalendarLayout.this.currentView.getMonth(), 1));
                CalendarLayout.this.bindMonthData(CalendarLayout.this.currentView);
                CalendarLayout.this.currentView.postInvalidate();
                CalendarLayout.this.animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Returning null keeps focus on this layout; super is used only when the calendar has no cell
     * to move to. Up and down pass 20 and 19 to getNextFocusCell and let focus leave the calendar
     * when no cell follows. Left and right pass 21 and 22 and, at the grid edge, flip to the
     * previous or next month instead, so focus never leaves horizontally.
     */
    @Override
    public View focusSearch(int direction) {
        View result;
        GridCell t;
        switch (direction) {
            case View.FOCUS_DOWN:
                t = this.currentView.getNextFocusCell(20);
                // focusCell is called even when t is null, before deciding whether focus leaves
                // the calendar.
                this.focusCell(t);
                if (t == null) result = super.focusSearch(direction);
                else result = null;
                break;
            case View.FOCUS_UP:
                t = this.currentView.getNextFocusCell(19);
                this.focusCell(t);
                if (t == null) result = super.focusSearch(direction);
                else result = null;
                break;
            case View.FOCUS_LEFT:
                t = this.currentView.getNextFocusCell(21);
                if (t == null) {
                    this.showPreviousMonth();
                } else {
                    this.currentView.setFocusedCell(t);
                    this.currentView.postInvalidate();
                }
                result = null;
                break;
            case View.FOCUS_RIGHT:
                t = this.currentView.getNextFocusCell(22);
                if (t == null) {
                    this.showNextMonth();
                } else {
                    this.currentView.setFocusedCell(t);
                    this.currentView.postInvalidate();
                }
                result = null;
                break;
            default:
                result = super.focusSearch(direction);
        }
        return result;
    }

    public int getMonth() {
        return this.currentView.getMonth();
    }

    /**
     * Returns the grid index of the today cell in the displayed view, or -1 when that view reports
     * no today cell.
     */
    public int getToday() {
        GridCell today = this.currentView.getToday();
        return today == null ? -1 : today.index;
    }

    public int getYear() {
        return this.currentView.getYear();
    }

    @Override
    public boolean onDown(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                x -= this.currentView.getPaddingLeft();
                y -= this.currentView.getPaddingTop();
                int row = y / this.currentView.cellHeight;
                int col = x / this.currentView.cellWidth;

                // 第0行是周标题，日期格从第1行开始
                if (col < 0 || col > 6 || row < 1 || row > 6)
                    this.currentView.touchedCell = null;
                else {
                    GridCell touchedCell = this.currentView.cells[row - 1][col];
                    // A touched cell that is not selectable leaves the previous touchedCell
                    // unchanged.
                    if (this.currentView.isSelectable(touchedCell.page, touchedCell.span, touchedCell.index)) {
                        this.currentView.touchedCell = this.currentView.toTouchedCell(touchedCell);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.currentView.setTouchedCell(null);
                break;
            case MotionEvent.ACTION_UP:
                if (this.currentView.touchedCell != null) {
                    this.currentView.invalidate();
                }
                break;
        }

        this.postInvalidate();
        // The return value does not matter here, because onTouchEvent ignores what the detector
        // reports.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        this.currentView.performCellClick();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if (this.animating) return false;
        if (motionEvent1.getX() - motionEvent.getX() > 60 && Math.abs(v) > 180) {
            this.showPreviousMonth();
            return false;
        } else if (motionEvent.getX() - motionEvent1.getX() > 60 && Math.abs(v) > 180) {
            // The return here skips the cell click, as in the previous-month branch.
            this.showNextMonth();
            return false;
        }
        this.currentView.performCellClick();
        return false;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            this.currentView.setFocusedCell(this.currentView
                    .getCell(this.currentView.getYear(), this.currentView.getMonth(), 1));
            if (this.currentView.focusedCell != null) {
                this.currentView.postInvalidate();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The centre key copies the focused cell into the touched cell so that performCellClick
        // acts on it as it does after a touch; super still runs afterwards so default key handling
        // is kept.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            this.currentView.setTouchedCell(this.currentView.getFocusedCell());
            if (this.currentView.touchedCell != null) {
                this.currentView.invalidate();
            }
            this.currentView.performCellClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the value for the displayed month, creating the entry if needed, and pushes it to the
     * current view at once. The adjacent view picks up entries only through bindMonthData during a
     * transition.
     */
    public void setMonthData(int value) {
        CalendarView.MonthData monthData = this.findMonthData(this.currentView);
        if (monthData == null) {
            monthData = new CalendarView.MonthData(this.currentView.getYear(), this.currentView.getMonth());
            this.monthDataList.add(monthData);
        }
        monthData.data = value;

        if (this.currentView != null) this.currentView.setMonthData(monthData);
    }

    public void setOnCalendarListener(CalendarListener listener) {
        if (this.currentView != null) this.currentView.setCalendarListener(listener);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

}
