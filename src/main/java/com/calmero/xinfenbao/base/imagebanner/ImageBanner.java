// Banner that shows its views one at a time, moving on every interval, with one dot per view.
package com.calmero.xinfenbao.base.imagebanner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Filled by start(). After that a handler loop advances one view per interval, and attach and
 * detach restart or stop the loop so a banner off screen posts nothing.
 */
public class ImageBanner extends FrameLayout {
    /**
     * Main-looper handler, so each step runs on the UI thread that owns the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<View> views;
    private LinearLayout dots;
    /**
     * current is the index of the visible view. dotId is the view inside each inflated dot whose
     * background shows whether that dot is focused.
     */
    private int interval, dotId, focusedDrawable, normalDrawable, current;

    private final Runnable next = new Runnable() {
        // One step of the loop. With 3 views and current 2 it shows (2 + 1) % 3 = 0, then reposts
        // itself, so it runs until removeCallbacks.
        @Override
        public void run() {
            show((current + 1) % views.size());
            handler.postDelayed(this, interval);
        }
    };

    public ImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Activity activity, List<View> views, int interval, LinearLayout dots, int dotLayout,
                      int dotId, int focusedDrawable, int normalDrawable) {
        // Removed first so a step still pending from an earlier start() cannot run against the new
        // list.
        handler.removeCallbacks(next);
        this.views = views;
        this.interval = interval;
        this.dots = dots;
        this.dotId = dotId;
        this.focusedDrawable = focusedDrawable;
        this.normalDrawable = normalDrawable;
        removeAllViews();
        dots.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Views are added full size and one dot is inflated per view in the same order, so dot i
        // always belongs to view i.
        for (View view : views) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Inflated against dots so the dot's layout params are built for that container, but
            // not attached; addView attaches it.
            dots.addView(inflater.inflate(dotLayout, dots, false));
        }
        // Shows view 0 first, so the first scheduled step moves to view 1.
        show(0);
        schedule();
    }

    /**
     * Removing before posting keeps at most one step pending. A single view, or none, gets no
     * loop.
     */
    private void schedule() {
        handler.removeCallbacks(next);
        if (views != null && views.size() > 1) {
            handler.postDelayed(next, interval);
        }
    }

    /**
     * Every view except index becomes GONE. dots must have at least views.size() children, one per
     * view.
     */
    private void show(int index) {
        current = index;
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setVisibility(i == index ? VISIBLE : GONE);
            dots.getChildAt(i).findViewById(dotId).setBackgroundResource(i == index ? focusedDrawable : normalDrawable);
        }
    }

    /**
     * Restarts the loop after reattach. Before start() views is null and nothing is posted.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    /**
     * Stops the loop so no pending step keeps running for a detached banner.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
