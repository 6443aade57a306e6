package com.cyvevel.zoulele.base.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * Round button that appears once a list has scrolled past a given position and reports taps to
 * its OnBackTopListener; in the ShowNum form it shows "position/total" while the list moves.
 */
public class BackToTopButton extends AppCompatTextView {
    /**
     * Shown at rest. Restored whenever scrolling stops, replacing the "position/total" text.
     */
    private static final String ARROW = "↑";

    private OnBackTopListener mListener;
    private int mTotalCount;
    private RecyclerView.OnScrollListener mScrollListener;

    public interface OnBackTopListener {
        void onBackTop();
    }

    public BackToTopButton(Context context) {
        this(context, null);
    }

    public BackToTopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum size of 40dp in pixels. For example, density 3 gives 120px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#666666"));
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#F2FFFFFF"));
        bg.setStroke(1, Color.parseColor("#DDDDDD"));
        setBackground(bg);
        setText(ARROW);
        // Hidden until a scroll brings the first visible row to showPosition or later.
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBackTop();
            }
        });
    }

    public void setOnBackTopListener(OnBackTopListener listener) {
        mListener = listener;
    }

    /**
     * Shows the button while the first visible row of recyclerView is at showPosition or later.
     */
    public void setBackToTop(RecyclerView recyclerView, int showPosition) {
        setBackToTopShowNum(recyclerView, showPosition, 0);
    }

    /**
     * As setBackToTop; with a positive totalCount the button shows the last visible row number
     * out of totalCount while the list scrolls, and the arrow again when it stops.
     */
    public void setBackToTopShowNum(RecyclerView recyclerView, int showPosition, int totalCount) {
        // A totalCount of 0 or less keeps the arrow and never shows a count.
        mTotalCount = totalCount;
        // Drops the listener from an earlier call, so repeated setup on the same list does not
        // stack listeners.
        if (mScrollListener != null) {
            recyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only LinearLayoutManager reports row positions. With any other manager the
                // button never changes.
                if (!(rv.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // Visibility changes only on scroll events. Until the list first scrolls, the
                // button stays as it is.
                setVisibility(manager.findFirstVisibleItemPosition() >= showPosition ? VISIBLE : GONE);
                if (mTotalCount > 0 && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    // Row numbers are 1-based. If the last visible index is 19 of 50, this shows
                    // "20/50". The count shows only while dragging or settling.
                    setText((manager.findLastVisibleItemPosition() + 1) + "/" + mTotalCount);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setText(ARROW);
                }
            }
        };
        recyclerView.addOnScrollListener(mScrollListener);
    }
}
