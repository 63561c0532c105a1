/*
 * Covers the text with a grey 10 x 10 grid of cells and clears each cell that a touch path from
 * the press through each move crosses. Each newly cleared cell reports the cleared share to the
 * listener. Past half, the view counts as revealed: it stops drawing the grid and hands later
 * touches to TextView.
 */
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Stand-in for the scratch-card view library, which no registry serves. Its text lies under a
 * grey layer of GRID x GRID cells; touch moves wipe the cells under the finger away, the share of
 * cells wiped is reported as it grows, and once most of them are gone the view is revealed.
 */
public class ScratchTextView extends TextView {

    public interface IRevealListener {
        void onRevealed(ScratchTextView tv);

        void onRevealPercentChangedListener(ScratchTextView stv, float percent);
    }

    private static final int GRID = 10;
    private static final float REVEAL_SHARE = 0.5f;

    private final boolean[] scratched = new boolean[GRID * GRID];
    private final Paint layer = new Paint();
    private IRevealListener revealListener;
    private int scratchedCount;
    private boolean revealed;
    private float lastX, lastY;

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layer.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scratchAlong(lastX, lastY, x, y);
            lastX = x;
            lastY = y;
        }
        return true;
    }

    /** Wipes every cell that the finger's path from (x0, y0) to (x1, y1) passes over. */
    private void scratchAlong(float x0, float y0, float x1, float y1) {
        float cellWidth = (float) getWidth() / GRID, cellHeight = (float) getHeight() / GRID;
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        int steps = (int) Math.ceil(Math.max(Math.abs(x1 - x0) / cellWidth, Math.abs(y1 - y0) / cellHeight)) * 2 + 1;
        int before = scratchedCount;
        for (int i = 0; i <= steps; i++) {
            int column = (int) ((x0 + (x1 - x0) * i / steps) / cellWidth);
            int row = (int) ((y0 + (y1 - y0) * i / steps) / cellHeight);
            if (column >= 0 && column < GRID && row >= 0 && row < GRID && !scratched[row * GRID + column]) {
                scratched[row * GRID + column] = true;
                scratchedCount++;
            }
        }
        if (scratchedCount == before) {
            return;
        }
        float percent = (float) scratchedCount / scratched.length;
        revealed = percent > REVEAL_SHARE;
        invalidate();
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, percent);
            if (revealed) {
                revealListener.onRevealed(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (revealed) {
            return;
        }
        float cellWidth = (float) getWidth() / GRID, cellHeight = (float) getHeight() / GRID;
        for (int i = 0; i < scratched.length; i++) {
            if (!scratched[i]) {
                float left = i % GRID * cellWidth, top = i / GRID * cellHeight;
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, layer);
            }
        }
    }
}
