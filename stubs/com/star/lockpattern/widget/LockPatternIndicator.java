// Stand-in for LockPatternIndicator (com.star.lockpattern), which no registry serves: a small 3x3 grid that shows a pattern's cells.
package com.star.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class LockPatternIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean[] mOn = new boolean[9];

    public LockPatternIndicator(Context context) {
        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Highlights the pattern's cells; null or empty shows the empty grid. */
    public void setIndicator(List<LockPatternView.Cell> pattern) {
        java.util.Arrays.fill(mOn, false);
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                mOn[cell.getIndex()] = true;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        float radius = Math.min(cellW, cellH) * 0.3f;
        mPaint.setStrokeWidth(Math.max(1, radius / 4));
        for (int i = 0; i < 9; i++) {
            mPaint.setStyle(mOn[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(mOn[i] ? LockPatternView.COLOR_SELECTED : LockPatternView.COLOR_NORMAL);
            canvas.drawCircle((i % 3 + 0.5f) * cellW, (i / 3 + 0.5f) * cellH, radius, mPaint);
        }
    }
}
