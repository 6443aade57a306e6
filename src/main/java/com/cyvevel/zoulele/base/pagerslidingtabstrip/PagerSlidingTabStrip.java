/*
 * Renders one clickable text tab per page of the attached ViewPager's adapter inside a horizontal
 * scroller, and draws a colored indicator bar plus a thin full-width underline along the bottom.
 * setViewPager must be called before notifyDataSetChanged, since the rebuild reads the pager's
 * adapter; setViewPager also registers the inner PageListener on the pager. That listener copies
 * each scroll position and fraction into currentPosition and currentPositionOffset, scrolls the
 * strip so the active tab stays in view, redraws, and then forwards the event to the optional
 * delegate. Tab taps go the other way, by setting the pager's current item.
 */
package com.cyvevel.zoulele.base.pagerslidingtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles for a ViewPager, taken from the adapter's page titles, with an indicator line
 * under the current tab that follows the pager while it scrolls. A CustomPageListener can veto
 * the scroll to a page through canPageScrolled; the strip then keeps its current position.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Returning false from canPageScrolled drops that scroll event entirely: the strip's position,
     * offset and scroll stay as they were, and the delegate's own onPageScrolled is not called for
     * it.
     */
    public interface CustomPageListener extends ViewPager.OnPageChangeListener {
        boolean canPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    /**
     * Registered on the pager by setViewPager; it is the only path by which pager movement reaches
     * the strip and the delegate.
     */
    private final PageListener pageListener = new PageListener();
    public CustomPageListener delegatePageListener;

    private LinearLayout tabsContainer;
    public ViewPager pager;

    private int tabCount;

    /**
     * Index of the tab the indicator starts from. It is set from each accepted scroll event and
     * from the pager's current item after a rebuild, and onDraw reads it as a child index.
     */
    public int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way toward the next tab, used by onDraw to slide the indicator
     * between the two.
     */
    private float currentPositionOffset = 0f;

    private Paint rectPaint;

    private int indicatorColor = Color.parseColor("#FF4B4B");
    private int underlineColor = Color.parseColor("#1A000000");

    private boolean shouldExpand = false;

    /**
     * Pixels left visible before the active tab when the strip scrolls, so the previous tab stays
     * partly shown.
     */
    private int scrollOffset;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;

    private int tabTextSize = 14;
    private int tabTextColor = Color.parseColor("#666666");

    /**
     * Last x passed to scrollTo, so repeated scroll events at the same place skip the call.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower,
        // which the weighted layout of shouldExpand needs. setWillNotDraw(false) is required
        // because a ViewGroup otherwise skips onDraw, where the indicator is painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        scrollOffset = dp(52);
        indicatorHeight = dp(2);
        // Integer halving of one dp plus one pixel. At density 3, dp(1) is 3, giving 3/2+1 = 2px;
        // at density 1 it gives 0+1 = 1px, so the line is never zero high.
        underlineHeight = dp(1) / 2 + 1;
        tabPadding = dp(12);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Converts dp to pixels for the current display and truncates toward zero.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Throws IllegalStateException when the pager has no adapter, because the tab rebuild below
     * reads its count and titles.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.addOnPageChangeListener(pageListener);

        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(CustomPageListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Clears and recreates every tab from the adapter. It then waits for the next layout pass,
     * when the tabs have real positions, to sync currentPosition with the pager and scroll to it.
     * The listener removes itself, so this happens once per rebuild.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();

        tabCount = pager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null page title becomes an empty tab.
            addTab(i, title == null ? "" : title.toString());
        }

        updateTabStyles();

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        // A tap only changes the pager; the indicator then moves through the resulting
        // onPageScrolled events.
        tab.setOnClickListener(v -> pager.setCurrentItem(position));
        tab.setPadding(tabPadding, 0, tabPadding, 0);

        // With shouldExpand, each tab gets weight 1 and zero width, so the tabs share the row
        // equally; otherwise each tab is as wide as its text plus tabPadding on both sides.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    /**
     * Applies the current text size in sp and the current color to every TextView child; called
     * after a rebuild and when the color changes.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
                tab.setTextColor(tabTextColor);
            }
        }
    }

    /**
     * Scrolls so the tab's left edge plus offset sits scrollOffset pixels from the strip's left
     * edge. Example at density 3: tab 3 at left 400 with offset 0 gives 400 - 156 = 244. For tab 0
     * with no offset the subtraction is skipped, so the row starts flush at 0.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;

        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // default: line below current tab
        View currentTab = tabsContainer.getChildAt(currentPosition);
        // Without an offset, the indicator spans exactly the current tab.
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // if there is an offset, start interpolating left and right coordinates between current and next tab
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            // Linear blend: with offset 0.25, current left 0 and next left 200, lineLeft =
            // 0.25*200 + 0.75*0 = 50. The right edge blends the same way.
            lineLeft = (currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) * lineLeft);
            lineRight = (currentPositionOffset * nextTabRight + (1f - currentPositionOffset) * lineRight);
        }

        rectPaint.setColor(indicatorColor);
        // The indicator is indicatorHeight pixels tall at the very bottom and is drawn before the
        // underline, so the underline paints over its lowest pixels.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // draw underline
        rectPaint.setColor(underlineColor);
        // Uses the width of the tab row, not the strip, so the underline runs under every tab,
        // even past the visible area.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null
                    && !delegatePageListener.canPageScrolled(position, positionOffset, positionOffsetPixels)) {
                return;
            }

            currentPosition = position;
            currentPositionOffset = positionOffset;

            // Skips the scroll when the pager reports a page with no tab. The pixel offset is the
            // fraction times that tab's width, so the strip moves in step with the swipe.
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }

            invalidate();

            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, snaps the strip to the pager's current item with no offset,
            // so it ends aligned to the selected tab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }

            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        /**
         * Selection is only forwarded; the indicator itself follows onPageScrolled.
         */
        @Override
        public void onPageSelected(int position) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * The flag is read in addTab, so only tabs created by a later notifyDataSetChanged use the new
     * layout.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    /**
     * Restyles the existing tabs right away.
     */
    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }
}
