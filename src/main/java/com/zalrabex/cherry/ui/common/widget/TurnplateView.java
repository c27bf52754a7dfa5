/*
 * Draws each label as a filled circle spaced evenly on a ring inside the view, and turns a lifted
 * finger into a selection. Drawing and hit-testing both take positions from itemCenter and the
 * size from itemRadius, so what is drawn and what can be tapped always agree. The selected index
 * colours one circle. setSelection repaints and informs the select listener, and a tap on a circle
 * then also informs the click listener.
 */
package com.zalrabex.cherry.ui.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalrabex.cherry.R;

/**
 * A ring of labelled items around the centre. A tap on an item selects it and reports the click.
 */
public class TurnplateView extends View {

    public interface OnTurnplateItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnTurnplateItemSelectListener {
        void onItemSelect(View view, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] items = new String[0];
    /**
     * -1 means nothing is highlighted. setSelection stores any int without a range check, and an
     * index outside items simply matches no circle.
     */
    private int selection = -1;
    private OnTurnplateItemClickListener clickListener;
    private OnTurnplateItemSelectListener selectListener;

    public TurnplateView(Context context) {
        this(context, null);
    }

    public TurnplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDimension(R.dimen.turnplate_text_size));
    }

    public void setItems(String[] items) {
        // Kept by reference. With an empty array nothing is drawn and no tap can hit.
        this.items = items;
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int position) {
        selection = position;
        invalidate();
        if (selectListener != null) {
            // Fires on every call, including programmatic ones and repeats of the current
            // position.
            selectListener.onItemSelect(this, position);
        }
    }

    public void setOnTurnplateItemClickListener(OnTurnplateItemClickListener l) {
        clickListener = l;
    }

    public void setOnTurnplateItemSelectListener(OnTurnplateItemSelectListener l) {
        selectListener = l;
    }

    private float itemRadius() {
        // An eighth of the shorter side, so a 400 x 400 view gives circles of radius 50.
        return Math.min(getWidth(), getHeight()) / 8f;
    }

    // Item i sits on the ring at angle 360 * i / n, the first one at the top.
    private float[] itemCenter(int i) {
        // Ring radius keeps whole circles inside the view: 400 / 2 - 50 = 150, so item 0 of a 400
        // x 400 view centres at (200, 50). Screen y grows downward, so later items run clockwise.
        float ring = Math.min(getWidth(), getHeight()) / 2f - itemRadius();
        double angle = 2 * Math.PI * i / items.length - Math.PI / 2;
        return new float[]{getWidth() / 2f + (float) (ring * Math.cos(angle)),
                getHeight() / 2f + (float) (ring * Math.sin(angle))};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = itemRadius();
        for (int i = 0; i < items.length; i++) {
            float[] c = itemCenter(i);
            paint.setColor(getResources().getColor(i == selection ? R.color.turnplate_selected : R.color.turnplate_item));
            canvas.drawCircle(c[0], c[1], r, paint);
            paint.setColor(getResources().getColor(R.color.turnplate_text));
            // drawText places the baseline at y. Shifting by half of ascent + descent (ascent is
            // negative) centres the glyphs vertically. For example, ascent -30 and descent 8 put
            // the baseline 11 px below the circle's centre.
            canvas.drawText(items[i], c[0], c[1] - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float r = itemRadius();
            for (int i = 0; i < items.length; i++) {
                float[] c = itemCenter(i);
                // A tap counts as a hit when it lies within the radius. Because of the break,
                // overlapping circles resolve to the lowest index.
                if (Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= r) {
                    // The selection is reported before the click.
                    setSelection(i);
                    if (clickListener != null) {
                        clickListener.onItemClick(this, i);
                    }
                    break;
                }
            }
            // Runs on every lift, hit or miss, so View click listeners and accessibility see each
            // tap.
            performClick();
        }
        // Consuming ACTION_DOWN is what keeps the later ACTION_UP coming to this view.
        return true;
    }
}
