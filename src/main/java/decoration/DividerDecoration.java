/*
 * Reserves space after each item in getItemOffsets and paints the divider strips in onDraw, which
 * runs before the items themselves are drawn. Both steps use the same size and orientation.
 * drawLine splits each strip along its length into two padding ends and the coloured middle.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given height and color under each row (orientation 0) or right of each
 * column (orientation 1). With the seven-argument form the line is inset by paddingStart and
 * paddingEnd, and the inset parts are filled with paddingColor.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final int paddingStart;
    private final int paddingEnd;
    private final Paint paint = new Paint();
    private final Paint paddingPaint = new Paint();

    public DividerDecoration(Context context, int orientation, int size, int color) {
        this(context, orientation, size, color, 0, 0, 0);
    }

    public DividerDecoration(Context context, int orientation, int size, int color,
                             int paddingStart, int paddingEnd, int paddingColor) {
        this.orientation = orientation;
        this.size = size;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        paint.setColor(color);
        paddingPaint.setColor(paddingColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 0 puts the gap below each item; every other value puts it to the right.
        if (orientation == 0) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Item children of a RecyclerView carry RecyclerView.LayoutParams, so the cast holds
            // for them.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 0) {
                // The strip starts just below the child's bottom margin and is size pixels tall.
                int top = child.getBottom() + params.bottomMargin;
                int left = parent.getPaddingLeft();
                // The row line spans the list's inner width, between its left and right padding.
                int right = parent.getWidth() - parent.getPaddingRight();
                drawLine(c, left, top, right, top + size, true);
            } else {
                int left = child.getRight() + params.rightMargin;
                int top = parent.getPaddingTop();
                // The column line spans the list's inner height, between its top and bottom
                // padding.
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                drawLine(c, left, top, left + size, bottom, false);
            }
        }
    }

    private void drawLine(Canvas c, int left, int top, int right, int bottom, boolean horizontal) {
        if (horizontal) {
            // Example: left 0, right 100, paddingStart 16, paddingEnd 8 paints 0–16 and 92–100 in
            // paddingColor and 16–92 in color. With the four-argument form both insets are 0, so
            // the padding rectangles have no width.
            c.drawRect(left, top, left + paddingStart, bottom, paddingPaint);
            c.drawRect(right - paddingEnd, top, right, bottom, paddingPaint);
            c.drawRect(left + paddingStart, top, right - paddingEnd, bottom, paint);
        } else {
            // The same split along the vertical axis: paddingStart is cut from the top and
            // paddingEnd from the bottom.
            c.drawRect(left, top, right, top + paddingStart, paddingPaint);
            c.drawRect(left, bottom - paddingEnd, right, bottom, paddingPaint);
            c.drawRect(left, top + paddingStart, right, bottom - paddingEnd, paint);
        }
    }
}
