// EditText showing a clear mark at its right end while it holds text; tapping the mark empties it.
package com.calmero.xinfenbao.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ClearEditText extends EditText {
    /**
     * Held as the right compound drawable. onTouchEvent compares by identity with this instance to
     * know the mark is showing.
     */
    private final Drawable clearMark;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Grey oval with a white cross from 30% to 70% of its bounds. The paint colour is put back
        // after drawing so the oval fill stays grey on the next draw.
        ShapeDrawable mark = new ShapeDrawable(new OvalShape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                super.draw(canvas, paint);
                float w = getWidth(), h = getHeight();
                int color = paint.getColor();
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(w / 10);
                canvas.drawLine(w * .3f, h * .3f, w * .7f, h * .7f, paint);
                canvas.drawLine(w * .7f, h * .3f, w * .3f, h * .7f, paint);
                paint.setColor(color);
            }
        });
        mark.getPaint().setColor(0xFFBBBBBB);
        // 18 dp square, which is 36 px at density 2. Bounds must be set here because
        // setCompoundDrawables uses a drawable's bounds as they are.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        mark.setBounds(0, 0, size, size);
        clearMark = mark;
        // Covers text already set from XML attributes before the watcher exists.
        updateClearMark();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearMark();
            }
        });
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right one: the mark while length
     * > 0, nothing when empty.
     */
    private void updateClearMark() {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearMark : null, d[3]);
    }

    /**
     * A release counts as a tap on the mark when x lies between the start of the right drawable
     * area and the inner edge of the right padding. setText("") fires afterTextChanged, which
     * hides the mark. The event still goes to super for normal cursor handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearMark
                && event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
