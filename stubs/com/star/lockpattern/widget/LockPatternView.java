// Stand-in for LockPatternView (com.star.lockpattern), which no registry serves: a 3x3 grid on which a pattern is drawn by touch and reported as its list of cells.
package com.star.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

    /** One dot of the grid; index is row * 3 + column (0-8). */
    public static class Cell {
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getIndex() {
            return row * 3 + column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        /** The finger was lifted; pattern holds the touched cells in order. */
        void onPatternComplete(List<Cell> pattern);
    }

    /** How the drawn pattern is coloured: DEFAULT while drawing or when right, ERROR when wrong. */
    public enum DisplayMode {
        DEFAULT, ERROR
    }

    static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    static final int COLOR_SELECTED = Color.parseColor("#3A8DF7");
    static final int COLOR_ERROR = Color.parseColor("#F43530");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> mPattern = new ArrayList<>();
    private final boolean[][] mSelected = new boolean[3][3];
    private DisplayMode mDisplayMode = DisplayMode.DEFAULT;
    private OnPatternListener mListener;
    private boolean mDrawing;
    private float mTouchX;
    private float mTouchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setPattern(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    /** Removes the drawn pattern, ready for the next one. */
    public void clearPattern() {
        mPattern.clear();
        for (boolean[] row : mSelected) {
            java.util.Arrays.fill(row, false);
        }
        mDisplayMode = DisplayMode.DEFAULT;
        mDrawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                mDrawing = true;
                if (mListener != null) {
                    mListener.onPatternStart();
                }
                addHit(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addHit(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_UP:
                addHit(mTouchX, mTouchY);
                mDrawing = false;
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternComplete(new ArrayList<>(mPattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void addHit(float x, float y) {
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        if (cellW <= 0 || cellH <= 0) {
            return;
        }
        int column = (int) (x / cellW);
        int row = (int) (y / cellH);
        if (row < 0 || row > 2 || column < 0 || column > 2 || mSelected[row][column]) {
            return;
        }
        float dx = x - (column + 0.5f) * cellW;
        float dy = y - (row + 0.5f) * cellH;
        float radius = Math.min(cellW, cellH) * 0.35f;
        if (dx * dx + dy * dy <= radius * radius) {
            mSelected[row][column] = true;
            mPattern.add(new Cell(row, column));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        float radius = Math.min(cellW, cellH) * 0.3f;
        int active = mDisplayMode == DisplayMode.ERROR ? COLOR_ERROR : COLOR_SELECTED;
        mPaint.setStrokeWidth(radius / 6);
        mPaint.setColor(active);
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1);
            Cell b = mPattern.get(i);
            canvas.drawLine((a.column + 0.5f) * cellW, (a.row + 0.5f) * cellH,
                    (b.column + 0.5f) * cellW, (b.row + 0.5f) * cellH, mPaint);
        }
        if (mDrawing && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine((last.column + 0.5f) * cellW, (last.row + 0.5f) * cellH, mTouchX, mTouchY, mPaint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean on = mSelected[r][c];
                mPaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
                mPaint.setColor(on ? active : COLOR_NORMAL);
                canvas.drawCircle((c + 0.5f) * cellW, (r + 0.5f) * cellH, radius, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
    }
}
