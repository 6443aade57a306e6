/*
 * Builds a carousel out of a ViewPager with a dot row drawn on top of it. refreshData swaps in a
 * new AdLoopAdapter and rebuilds the dots. mLoopRunnable then moves one page forward every
 * LOOP_INTERVAL and posts itself again. startLoop and stopLoop are the only places that schedule
 * or cancel it: they are called on data refresh, attach, detach and the start and end of a touch.
 */
package com.cyvevel.zoulele.base.loopview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Image carousel: pages through the given ads every few seconds, with a row of dots marking the
 * current one. Touching the carousel pauses the auto-play.
 */
public class AdsLoopView extends FrameLayout {
    private static final long LOOP_INTERVAL = 3000;

    private ViewPager mViewPager;
    private LinearLayout mDotsLayout;
    private AdLoopAdapter mAdapter;

    /**
     * Moves forward one page with animation, then posts itself again; with one ad or none it stops
     * rescheduling.
     */
    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getRealCount() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    public AdsLoopView(Context context) {
        this(context, null);
    }

    public AdsLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDotsLayout = new LinearLayout(context);
        mDotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(mDotsLayout, dotsParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page positions are reduced modulo the real count so the dot index stays in
                // range: with 3 ads, position 7 selects dot 1.
                if (mAdapter != null && mAdapter.getRealCount() > 0) {
                    selectDot(position % mAdapter.getRealCount());
                }
            }
        });
    }

    public void refreshData(List<Ads> ads) {
        // Stops first so a pending runnable cannot advance the new adapter before it is set up.
        stopLoop();
        mAdapter = new AdLoopAdapter(getContext(), ads, mViewPager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mAdapter.getStartPosition(), false);

        mDotsLayout.removeAllViews();
        int count = mAdapter.getRealCount();
        // A single ad gets no dots, and it does not auto-play either.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                mDotsLayout.addView(dot, params);
            }
            selectDot(0);
        }
        startLoop();
    }

    private void selectDot(int index) {
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Selected dot is opaque white, the others are white with 0x80 alpha.
            dot.setColor(i == index ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            mDotsLayout.getChildAt(i).setBackground(dot);
        }
    }

    private void startLoop() {
        // Clears any pending run first, so repeated calls such as attach followed by a touch
        // release never queue two runnables, which would double the paging speed.
        removeCallbacks(mLoopRunnable);
        // Only posts while attached; onAttachedToWindow starts the loop later otherwise.
        if (mAdapter != null && mAdapter.getRealCount() > 1 && isAttachedToWindow()) {
            postDelayed(mLoopRunnable, LOOP_INTERVAL);
        }
    }

    private void stopLoop() {
        removeCallbacks(mLoopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down pauses paging; lifting or cancelling restarts the full interval.
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the callback before detaching, so no page change runs on a detached view.
        stopLoop();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Converts dp to pixels: at density 2, dp(8) gives 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
