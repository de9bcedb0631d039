// Listener told each time a WheelView's current item changes.
package com.calmero.xinfenbao.widget;

public interface OnWheelChangedListener {
    /**
     * Called after the index is updated, so wheel.getCurrentItem() already equals newValue. It is
     * not called when the index stays the same.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
