// Vertical picker wheel: shows visibleItems rows of its adapter around the current item; drag or fling to change it.
package com.calmero.xinfenbao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.calmero.xinfenbao.widget.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are drawn as text taken from the adapter's TextViews, centred on the middle row. offset is
 * how far a drag has moved the rows from rest, kept within half a row while dragging.
 */
public class WheelView extends View {
    private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelViewAdapter adapter;
    /**
     * Last TextView returned by the adapter, passed back to getItem as its convertView.
     */
    private View itemCache;
    private VelocityTracker tracker;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * 40 dp, which is 80 px at density 2. The row height spaces the drawn rows and sets the
     * measured height.
     */
    private int rowHeight;
    /**
     * offset is in pixels, positive when the rows are pushed down. lastY is the previous touch y,
     * used to turn each move into a delta.
     */
    private float offset, lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = (int) (40 * density);
        paint.setTextSize(17 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(density);
    }

    /**
     * Resets to item 0 directly, without change(), so listeners are not told.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Clamps to the adapter range and drops any drag offset, so the chosen row snaps to the
     * centre.
     */
    public void setCurrentItem(int index) {
        offset = 0;
        change(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void change(int index) {
        // With no adapter count() is 0 and the clamp gives max(0, -1) = 0.
        index = Math.max(0, Math.min(index, count() - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates a copy so a listener may add listeners during onChanged without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(listeners)) {
            l.onChanged(this, old, index);
        }
    }

    private String label(int index) {
        View v = adapter.getItem(index, itemCache, null);
        // An item that is not a TextView gives empty text and is not kept for reuse.
        if (v instanceof TextView) {
            itemCache = v;
            return ((TextView) v).getText().toString();
        }
        return "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 rows of 80 px the wanted height is 400 px plus padding. The width asks for three
        // rows' height, 240 px, unless the parent fixes it.
        int h = visibleItems * rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(rowHeight * 3, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        // Two lines one row apart, centred, mark the selected row.
        canvas.drawLine(0, cy - rowHeight / 2f, getWidth(), cy - rowHeight / 2f, paint);
        canvas.drawLine(0, cy + rowHeight / 2f, getWidth(), cy + rowHeight / 2f, paint);
        // One extra row is drawn past each edge so rows sliding in during a drag are already
        // there. With 5 visible and currentItem 10, rows 7 to 13 are drawn.
        int half = visibleItems / 2 + 1;
        for (int i = Math.max(0, currentItem - half); i <= currentItem + half && i < count(); i++) {
            float y = cy + (i - currentItem) * rowHeight + offset;
            paint.setColor(i == currentItem ? 0xFF333333 : 0xFFAAAAAA);
            // drawText's y is the baseline, so subtracting (descent + ascent) / 2 centres the text
            // vertically on y.
            canvas.drawText(label(i), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, events go to View's default handling.
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                drag(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag(event.getY() - lastY);
                // Velocity in pixels per second. A fling above the system minimum moves one row
                // per 6 row heights per second: with 80 px rows, an upward vy of -1500 gives
                // round(1500 / 480) = 3 rows to later items.
                tracker.computeCurrentVelocity(1000);
                float vy = tracker.getYVelocity();
                int steps = 0;
                if (Math.abs(vy) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    steps = Math.round(-vy / (rowHeight * 6f));
                }
                tracker.recycle();
                tracker = null;
                // setCurrentItem clamps the target and clears offset, which snaps the wheel onto a
                // row.
                setCurrentItem(currentItem + steps);
                break;
        }
        // Returns true for every action so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Whenever the rows pass half a row, currentItem moves one step and offset moves back one row,
     * so nothing jumps. Dragging down 50 px with 80 px rows gives offset 50 > 40, so currentItem
     * drops by one and offset becomes -30.
     */
    private void drag(float dy) {
        offset += dy;
        while (offset > rowHeight / 2f && currentItem > 0) {
            offset -= rowHeight;
            change(currentItem - 1);
        }
        while (offset < -rowHeight / 2f && currentItem < count() - 1) {
            offset += rowHeight;
            change(currentItem + 1);
        }
        // At the first or last item, movement past that end is cut off, so the wheel cannot scroll
        // beyond its ends.
        if (currentItem == 0 && offset > 0 || currentItem == count() - 1 && offset < 0) {
            offset = 0;
        }
        invalidate();
    }
}
