/*
 * Shows one month as a weekday header row plus a fixed 42-day grid that fillCells rebuilds from
 * curDate whenever the shown month changes; onDraw and onTouchEvent map positions through the same
 * 7x7 layout. Taps on days of the shown month not before minDate update selectedStartDate,
 * selectedEndDate and downDate and are reported to the listener. The helpers share the one
 * calendar field, so its state holds only until the next helper call.
 */
package com.yl.shuazhanggui.myView.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历：一行星期 + 6 行日期，点击日期回调 OnItemClickListener。
 * 单选时点一天即选中；多选时先点开始日，再点结束日。
 */
public class CalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Calendar calendar = Calendar.getInstance();
    private Date curDate;//当前显示月份的第一天
    /**
     * Fixed at construction as midnight of that day and compared with equals in onDraw, so grid
     * dates must also be at midnight.
     */
    private final Date today;
    private Date minDate;//最早可选日期
    private Date selectedStartDate;
    private Date selectedEndDate;
    private Date downDate;
    private boolean selectMore = false;
    private OnItemClickListener onItemClickListener;
    private final Date[] cells = new Date[42];//6 行 × 7 列对应的日期
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        today = dayStart(new Date());
        curDate = monthStart(today);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        fillCells();
    }

    /**
     * 设置最早可选的日期，之前的日期不可点
     */
    public void setCalendarData(Date date) {
        // Only changes which days are grey and untappable; the grid is unchanged, so no fillCells.
        minDate = dayStart(date);
        invalidate();
    }

    /**
     * 跳到 date 所在月份并选中这一天
     */
    public void setCalendarData2(Date date) {
        // Selects the day as both start and end regardless of selectMore or minDate, and moves the
        // grid to its month.
        downDate = dayStart(date);
        selectedStartDate = selectedEndDate = downDate;
        curDate = monthStart(downDate);
        fillCells();
        invalidate();
    }

    public Date getCurDate() {
        return curDate;
    }

    public Date getToDay() {
        return today;
    }

    public boolean isSelectMore() {
        return selectMore;
    }

    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 上一月
     */
    public Date clickLeftMonth() {
        return moveMonth(-1);
    }

    /**
     * 下一月
     */
    public Date clickRightMonth() {
        return moveMonth(1);
    }

    private Date moveMonth(int amount) {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, amount);
        // curDate is always the 1st, which exists in every month, so adding months never shifts
        // the day.
        curDate = calendar.getTime();
        fillCells();
        invalidate();
        return curDate;
    }

    private Date dayStart(Date date) {
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private Date monthStart(Date date) {
        calendar.setTime(dayStart(date));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    // 从当月第一天所在的星期日开始排 42 天
    private void fillCells() {
        calendar.setTime(curDate);
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on Wednesday (4) steps back 3 days; 6
        // lead days plus 31 still fit in 42.
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int i = 0; i < cells.length; i++) {
            cells[i] = calendar.getTime();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private boolean inCurMonth(Date date) {
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        calendar.setTime(curDate);
        // Compares only the month number, not the year; the months inside one 42-day grid all
        // differ, which is enough for cells.
        return month == calendar.get(Calendar.MONTH);
    }

    private boolean isSelected(Date date) {
        if (selectedStartDate == null) return false;
        // With only a start picked, the range is that single day; both ends are inclusive.
        Date end = selectedEndDate == null ? selectedStartDate : selectedEndDate;
        return !date.before(selectedStartDate) && !date.after(end);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When the height is not fixed the view is made square, so the 7 rows of width/7 give
        // square cells.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = width;//7 行，每格接近正方形
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 7f;
        // ascent is negative, so subtracting this average from a centre y gives a baseline that
        // centres the text vertically.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * i + cellW / 2, cellH / 2 - textOffset, paint);
        }
        for (int i = 0; i < cells.length; i++) {
            float cx = cellW * (i % 7) + cellW / 2;
            float cy = cellH * (i / 7 + 1) + cellH / 2;
            Date date = cells[i];
            // Branch order sets priority: a selected day of the shown month gets a blue disc and
            // white text, then out-of-month or pre-minDate days are light grey, then today is
            // blue, the rest dark grey.
            if (isSelected(date) && inCurMonth(date)) {
                paint.setColor(Color.rgb(0x1e, 0x90, 0xff));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) / 2 - 2, paint);
                paint.setColor(Color.WHITE);
            } else if (!inCurMonth(date) || (minDate != null && date.before(minDate))) {
                paint.setColor(Color.LTGRAY);
            } else if (date.equals(today)) {
                paint.setColor(Color.rgb(0x1e, 0x90, 0xff));
            } else {
                paint.setColor(Color.DKGRAY);
            }
            // The calendar must be set to this cell again because inCurMonth left it on curDate.
            calendar.setTime(date);
            canvas.drawText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), cx, cy - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Row 0 of the 7 is the weekday header, hence the -1: on a 700x700 view a tap at
            // (250,150) gives column 2, row 0, cell 2.
            int column = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / 7f)) - 1;
            if (row >= 0 && row < 6 && column >= 0 && column < 7) {
                onCellClick(cells[row * 7 + column]);
            }
        }
        // Returns true for every action so the DOWN is consumed and the UP arrives.
        return true;
    }

    private void onCellClick(Date date) {
        if (!inCurMonth(date) || (minDate != null && date.before(minDate))) {
            return;
        }
        downDate = date;
        if (selectMore) {
            // In range mode the first tap sets a start and clears the end, the second sets the
            // end, swapping if it is earlier, and a third begins a new range; tapping 10 then 5
            // gives start 5, end 10.
            if (selectedStartDate == null || selectedEndDate != null) {
                selectedStartDate = date;//选开始日
                selectedEndDate = null;
            } else if (date.before(selectedStartDate)) {
                selectedEndDate = selectedStartDate;
                selectedStartDate = date;
            } else {
                selectedEndDate = date;
            }
        } else {
            selectedStartDate = selectedEndDate = date;
        }
        invalidate();
        if (onItemClickListener != null) {
            // While a range is half chosen, the selectedEndDate passed here is null.
            onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
        }
    }

    /**
     * 点击日期的回调
     */
    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }
}
