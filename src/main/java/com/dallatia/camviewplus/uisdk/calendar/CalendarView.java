/*
 * Draws a month grid and keeps which day is focused, touched and selected, telling a
 * CalendarListener about month changes and picked days. buildCells lays out 42 GridCells starting
 * from the Sunday on or before the 1st, with bounds taken from the current cell size, so both
 * onSizeChanged and showMonth run it again. onDraw reads those cells; it compares the today,
 * focused and touched cells by identity and the selected cell by year, month and day. Record flags
 * come from a MonthData that setMonthData installs and showMonth clears. getNextFocusCell and
 * setFocusedCell let a caller move the focus from D-pad keys.
 */
package com.dallatia.camviewplus.uisdk.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.grid.model.GridCell;

import com.dallatia.camviewplus.uisdk.R;

import java.util.Calendar;

/**
 * One month of CalendarLayout: a row of week titles over six rows of seven day cells. A cell is a
 * GridCell whose page is the year, span the month (1-12) and index the day. The days with records
 * (MonthData.data, bit day-1) get a flag under the number.
 */
public class CalendarView extends View {

    /**
     * Record days of one month: bit (day - 1) of data is set for a day with records.
     */
    public static class MonthData {
        public final int year;
        public final int month;
        /**
         * An int holds 32 bits, enough for days 1 to 31; for example 0b10100 (20) marks days 3 and
         * 5.
         */
        public int data;

        public MonthData(int year, int month) {
            this.year = year;
            this.month = month;
        }
    }

    /**
     * Empty until setWeekTitle is called, so onDraw draws no titles instead of indexing past the
     * array.
     */
    public String[] weekTitle = new String[0];
    public float weekTitleTextSize;
    public float dayTextSize;
    public int colorWeekTitleCell;
    public int colorToday;
    public int colorSelectedCell;
    public int colorCurMonthCell;
    public int colorOtherMonthCell;
    public Bitmap todayBitmap;
    public Bitmap selectedBitmap;
    public Bitmap focusedBitmap;
    public Bitmap circleFlagBitmap;

    public int year;
    public int month;
    public MonthData monthData;
    public CalendarLayout.CalendarListener calendarListener;

    /**
     * Six rows of seven fit any month: a 31-day month whose 1st is a Saturday has one day in the
     * first row and its last two in the sixth.
     */
    public final GridCell[][] cells = new GridCell[6][7];
    /**
     * Starts at 1, and onSizeChanged keeps it at least 1, so bounds built before layout are tiny
     * but valid.
     */
    public int cellWidth = 1;
    public int cellHeight = 1;
    /**
     * onDraw compares this by identity, so buildCells swaps it for the matching cell of the new
     * grid.
     */
    public GridCell focusedCell;
    public GridCell touchedCell;
    /**
     * Survives rebuilds because onDraw matches it by year, month and day, not by object.
     */
    public GridCell selectedCell;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context) {
        super(context);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while this view keeps months 1 to 12.
        month = today.get(Calendar.MONTH) + 1;
        // Builds with 1-pixel cells; onSizeChanged rebuilds them at the real size.
        buildCells();
    }

    public void setWeekTitle(String[] weekTitle) {
        this.weekTitle = weekTitle;
    }

    public void setWeekTitleTextSize(float size) {
        this.weekTitleTextSize = size;
    }

    public void setColorWeekTitleCell(int color) {
        this.colorWeekTitleCell = color;
    }

    public void setDayTextSize(float size) {
        this.dayTextSize = size;
    }

    public void setColorToday(int color) {
        this.colorToday = color;
    }

    public void setColorSelectedCell(int color) {
        this.colorSelectedCell = color;
    }

    public void setColorCurMonthCell(int color) {
        this.colorCurMonthCell = color;
    }

    public void setColorOtherMonthCell(int color) {
        this.colorOtherMonthCell = color;
    }

    public void setTodayBitmap(Bitmap bitmap) {
        this.todayBitmap = bitmap;
    }

    public void setSelectedBitmap(Bitmap bitmap) {
        this.selectedBitmap = bitmap;
    }

    public void setFocusedBitmap(Bitmap bitmap) {
        this.focusedBitmap = bitmap;
    }

    public void setCircleFlagBitmap(Bitmap bitmap) {
        this.circleFlagBitmap = bitmap;
    }

    public void setCalendarListener(CalendarLayout.CalendarListener listener) {
        this.calendarListener = listener;
    }

    /**
     * A null MonthData (no search result for this month yet) marks no day.
     */
    public void setMonthData(MonthData monthData) {
        this.monthData = monthData;
        // postInvalidate, unlike invalidate, may be called off the UI thread, so this setter works
        // from any thread.
        postInvalidate();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public void nextMonth() {
        // Month 12 of year Y becomes month 1 of year Y+1.
        showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    public void previousMonth() {
        // Month 1 goes back to month 12 of the previous year.
        showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    /**
     * Shows the given month (1-12) and tells the listener, which searches that month's records.
     */
    public void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        // The old month's record bits must not flag days of the new month.
        this.monthData = null;
        // Read before buildCells, which would remap the focus to the old day and could leave it
        // null or on a cell of an adjacent month.
        boolean hadFocus = focusedCell != null;
        buildCells();
        if (hadFocus) {
            // The focus moves to the 1st of the new month.
            focusedCell = getCell(year, month, 1);
        }
        postInvalidate();
        if (calendarListener != null) {
            // Runs after the fields are updated, so the listener sees the new year and month
            // through getYear and getMonth.
            calendarListener.onMonthChanged(year, month);
        }
    }

    public final void buildCells() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        // Sunday first, as the week titles
        cal.add(Calendar.DAY_OF_MONTH, -(cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                // Row 0 of the view holds the week titles, so day row r takes view row r+1.
                Rect bounds = new Rect(col * cellWidth, (row + 1) * cellHeight,
                        (col + 1) * cellWidth, (row + 2) * cellHeight);
                // page, span and index hold the year, the month 1-12 and the day, read after the
                // Calendar rolls past month ends, so leading and trailing cells carry the adjacent
                // months.
                cells[row][col] = new GridCell(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH), bounds, 1f);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // Points at the same day in the new grid, or null if that day is no longer shown.
        focusedCell = focusedCell == null ? null : getCell(focusedCell.page, focusedCell.span, focusedCell.index);
        // A touch refers to the old cell objects, so it is dropped rather than remapped.
        touchedCell = null;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        cellWidth = Math.max(1, width / 7);
        // Dividing by 7 leaves one row for the titles above six day rows; a content area of 700 by
        // 420 gives cells of 100 by 60.
        cellHeight = Math.max(1, height / 7);
        // Bounds are fixed when the cells are built, so the cells must be rebuilt for the new
        // size; the days stay the same.
        buildCells();
    }

    /**
     * The cell of that day in the shown grid, or null.
     */
    public GridCell getCell(int year, int month, int day) {
        // Scans all 42 cells; each date appears at most once in the grid, so the first match is
        // the only one.
        for (GridCell[] row : cells) {
            for (GridCell cell : row) {
                if (cell != null && cell.page == year && cell.span == month && cell.index == day) {
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * Today's cell when today is in the shown month, else null.
     */
    public GridCell getToday() {
        Calendar today = Calendar.getInstance();
        // Today is marked only in the shown month, not when it falls among an adjacent month's
        // days.
        if (today.get(Calendar.YEAR) != year || today.get(Calendar.MONTH) + 1 != month) {
            return null;
        }
        return getCell(year, month, today.get(Calendar.DAY_OF_MONTH));
    }

    public boolean isSelectable(int year, int month, int day) {
        // The day is not checked: every day of the shown month counts, and no day of an adjacent
        // month does.
        return year == this.year && month == this.month;
    }

    public GridCell toTouchedCell(GridCell cell) {
        return cell;
    }

    public void setTouchedCell(GridCell cell) {
        this.touchedCell = cell;
    }

    public void setFocusedCell(GridCell cell) {
        this.focusedCell = cell;
    }

    public GridCell getFocusedCell() {
        return focusedCell;
    }

    /**
     * The neighbour of the focused day for a D-pad key code (19 up, 20 down, 21 left, 22 right),
     * or null when it lies outside the shown month.
     */
    public GridCell getNextFocusCell(int keyCode) {
        if (focusedCell == null) {
            return null;
        }
        int step;
        // 19 to 22 are KeyEvent's DPAD_UP, DPAD_DOWN, DPAD_LEFT and DPAD_RIGHT; any other key
        // gives null.
        switch (keyCode) {
            case 19:
                step = -7;
                break;
            case 20:
                step = 7;
                break;
            case 21:
                step = -1;
                break;
            case 22:
                step = 1;
                break;
            default:
                return null;
        }
        Calendar cal = Calendar.getInstance();
        int last = lastDay(cal);
        // Works on day numbers, not grid places: left from the 1st gives 0, up from the 5th gives
        // -2, and right from the last day goes past last, all null, so the focus never leaves the
        // shown month.
        int day = focusedCell.index + step;
        if (day < 1 || day > last) {
            return null;
        }
        return getCell(year, month, day);
    }

    public final int lastDay(Calendar cal) {
        // Clears the Calendar passed in, so its earlier time is lost; the result is 28 to 31, such
        // as 29 for February of a leap year.
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Picks the touched day of the shown month and tells the listener.
     */
    public void performCellClick() {
        GridCell cell = touchedCell;
        // Touches on adjacent-month days are ignored, and the previous selection stays.
        if (cell == null || !isSelectable(cell.page, cell.span, cell.index)) {
            return;
        }
        selectedCell = cell;
        touchedCell = null;
        postInvalidate();
        if (calendarListener != null) {
            calendarListener.onDaySelected(cell.page, cell.span, cell.index);
        }
    }

    public final boolean hasRecord(GridCell cell) {
        // Checking year and month keeps a stale MonthData from flagging another month; day 5 reads
        // bit 4.
        return monthData != null && monthData.year == cell.page && monthData.month == cell.span
                && ((monthData.data >> (cell.index - 1)) & 1) == 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Cell bounds start at 0, so shifting by the padding places them inside it.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTextSize(weekTitleTextSize);
        paint.setColor(colorWeekTitleCell);
        for (int col = 0; col < 7 && col < weekTitle.length; col++) {
            canvas.drawText(weekTitle[col], col * cellWidth + cellWidth / 2f,
                    cellHeight / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }

        GridCell today = getToday();
        // The focus ring shows only while the parent holds focus; a touched cell is ringed
        // regardless.
        boolean showFocus = getParent() instanceof View && ((View) getParent()).hasFocus();
        paint.setTextSize(dayTextSize);
        for (GridCell[] row : cells) {
            for (GridCell cell : row) {
                if (cell == null) {
                    continue;
                }
                RectF r = new RectF(cell.bounds);
                // A 100 by 60 cell gets a radius of 25.2.
                float radius = Math.min(r.width(), r.height()) * 0.42f;
                boolean selected = selectedCell != null && selectedCell.page == cell.page
                        && selectedCell.span == cell.span && selectedCell.index == cell.index;
                if (selected) {
                    drawBackground(canvas, selectedBitmap, r, radius, colorCurMonthCell, Paint.Style.FILL);
                }
                if (cell == today) {
                    drawBackground(canvas, todayBitmap, r, radius, colorToday, Paint.Style.STROKE);
                }
                // The focus ring is 10% wider than the today ring, so both stay visible on the
                // same cell.
                if ((showFocus && cell == focusedCell) || cell == touchedCell) {
                    drawBackground(canvas, focusedBitmap, r, radius * 1.1f, colorToday, Paint.Style.STROKE);
                }
                int color;
                // Selected beats today, today beats the shown month, and everything else gets the
                // adjacent-month colour.
                if (selected) {
                    color = colorSelectedCell;
                } else if (cell == today) {
                    color = colorToday;
                } else if (isSelectable(cell.page, cell.span, cell.index)) {
                    color = colorCurMonthCell;
                } else {
                    color = colorOtherMonthCell;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawText(String.valueOf(cell.index), r.centerX(),
                        r.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
                if (hasRecord(cell)) {
                    // A small circle under the number: for a radius of 25.2 it is about 7.6 pixels
                    // across, from 13.9 to 21.4 below the centre.
                    RectF flag = new RectF(r.centerX() - radius * 0.15f, r.centerY() + radius * 0.55f,
                            r.centerX() + radius * 0.15f, r.centerY() + radius * 0.85f);
                    drawBackground(canvas, circleFlagBitmap, flag, flag.width() / 2,
                            ContextCompat.getColor(getContext(), R.color.playback_record_day_flag), Paint.Style.FILL);
                }
            }
        }
        canvas.restore();
    }

    /**
     * The attribute's bitmap over the rect, or a plain circle of the given colour without one.
     */
    public final void drawBackground(Canvas canvas, Bitmap bitmap, RectF r, float radius, int color, Paint.Style style) {
        if (bitmap != null) {
            // The bitmap is stretched into a square of side twice the radius, centred on the rect;
            // the null source rect means the whole bitmap is used.
            RectF dst = new RectF(r.centerX() - radius, r.centerY() - radius, r.centerX() + radius, r.centerY() + radius);
            canvas.drawBitmap(bitmap, null, dst, null);
            return;
        }
        paint.setStyle(style);
        // The stroke width stays set after this call; only the style is put back.
        paint.setStrokeWidth(2f);
        paint.setColor(color);
        canvas.drawCircle(r.centerX(), r.centerY(), radius, paint);
        // onDraw draws text with the same paint, which needs FILL.
        paint.setStyle(Paint.Style.FILL);
    }
}
