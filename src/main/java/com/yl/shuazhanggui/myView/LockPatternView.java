/*
 * Tracks a finger over a 3x3 grid of circles: each touch point is hit-tested, a newly touched cell
 * is appended to mPattern (with any skipped middle cell first) and flagged in mPatternDrawLookup,
 * and the listener hears when the pattern is cleared, started, grows and is finished. onDraw reads
 * those two structures plus the last finger position to draw the path, the line to the finger and
 * the selected dots. Callers show a result with setDisplayMode, reset with clearPattern and can
 * block touches with disableInput.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yl.shuazhanggui.activity.CacheInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码控件：3×3 个点，手指依次划过的点组成密码，抬起时回调 onPatternDetected。
 * 解锁界面（CacheInstance 的 lock_color 为 true）用蓝色，设置界面用深灰色，错误时红色。
 */
public class LockPatternView extends View {

    /**
     * 一个点（行、列从 0 开始），同一位置始终是同一个对象
     */
    public static class Cell {
        /**
         * All nine cells are made once, so of returns the same object for a position and cells can
         * be compared with ==; a row or column outside 0..2 throws ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public static Cell of(int row, int column) {
            return sCells[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * 显示方式：正确、错误
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private OnPatternListener mOnPatternListener;
    /**
     * Cells in the order they were touched; mPatternDrawLookup mirrors it by position so
     * duplicates are rejected without scanning the list.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<>(9);
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    private boolean mInputEnabled = true;
    private boolean mPatternInProgress = false;
    /**
     * Last finger position, used only for the line from the last cell to the finger while a
     * pattern is in progress.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPathPaint.setStrokeWidth(4 * density);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
        // Also resets the display mode, so a red Wrong pattern turns back to the normal colour.
        mPatternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    public void disableInput() {
        mInputEnabled = false;
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    private float cellWidth() {
        // Width of one of the three columns inside the padding, e.g. 300px wide with no padding
        // gives 100.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    /**
     * 手指位置落在某个点的圆内（半径为格子的 1/3）时返回该点
     */
    private Cell detectCell(float x, float y) {
        // The hit radius equals the drawn circle radius; at a third of a cell the circles cannot
        // overlap, so the first match is the only one. With 100px cells: centre (50,50), radius
        // 33.3, touch (70,60) gives 400+100=500 <= 1111, so cell (0,0).
        float radius = Math.min(cellWidth(), cellHeight()) / 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (cell == null || mPatternDrawLookup[cell.row][cell.column]) {
            return;
        }
        // 跨过中间点时（如 0,0 到 0,2）把中间点也连上
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row;
            int dCol = cell.column - last.column;
            // True only when neither delta is 1, i.e. jumps of two rows and/or two columns such as
            // (0,0) to (2,2); halving the deltas then names the middle, here (1,1). A move like
            // (0,0) to (2,1) is treated as direct.
            if (Math.abs(dRow) != 1 && Math.abs(dCol) != 1) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dCol / 2);
                if (!mPatternDrawLookup[middle.row][middle.column]) {
                    mPatternDrawLookup[middle.row][middle.column] = true;
                    mPattern.add(middle);
                }
            }
        }
        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            // The listener receives the view's own list, which later touches keep changing.
            mOnPatternListener.onPatternCellAdded(mPattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while input is off leaves the DOWN unconsumed, so the rest of that
        // gesture is not delivered here.
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each accepted DOWN starts from an empty pattern; the DOWN point may itself land
                // on a cell.
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                mPatternInProgress = true;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
                addCell(detectCell(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPatternInProgress) {
                    // Historical points are processed first, so a fast swipe that jumped over a
                    // cell between two events still adds it in order.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addCell(detectCell(event.getHistoricalX(i), event.getHistoricalY(i)));
                    }
                    addCell(detectCell(x, y));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPatternInProgress) {
                    mPatternInProgress = false;
                    // A touch that never hit a cell ends without onPatternDetected.
                    if (!mPattern.isEmpty() && mOnPatternListener != null) {
                        mOnPatternListener.onPatternDetected(mPattern);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPatternInProgress = false;
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                break;
        }
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The normal colour is read from CacheInstance's lock_color flag on each draw; Wrong mode
        // turns the path and selected circles red while unselected circles keep the normal colour.
        int normal = CacheInstance.getInstance().getLock_color() ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY;
        int color = mPatternDisplayMode == DisplayMode.Wrong ? Color.RED : normal;
        float radius = Math.min(cellWidth(), cellHeight()) / 3;
        mPathPaint.setColor(color);
        // 连线
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1);
            Cell b = mPattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mPathPaint);
        }
        // Line from the last cell to the finger, drawn only between DOWN and UP.
        if (mPatternInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), mInProgressX, mInProgressY, mPathPaint);
        }
        // 圆点：选中的画实心小圆
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = mPatternDrawLookup[row][column];
                mPaint.setColor(selected ? color : normal);
                canvas.drawCircle(centerX(column), centerY(row), radius, mPaint);
                if (selected) {
                    // mPathPaint is switched to FILL only for the inner dot and put back to STROKE
                    // for the lines of the next draw.
                    mPathPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(column), centerY(row), radius / 3, mPathPaint);
                    mPathPaint.setStyle(Paint.Style.STROKE);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 保持正方形
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        // When one side is UNSPECIFIED the other decides, e.g. inside a vertical ScrollView the
        // width is used; if both are unspecified the height size wins.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) size = width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) size = height;
        setMeasuredDimension(size, size);
    }
}
