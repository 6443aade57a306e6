/*
 * A pull-to-refresh list that also loads more rows when the user scrolls to its end.
 * createListView builds an inner LoadMoreListView subclass that registers itself as its own scroll
 * listener. When the last row becomes visible, it adds a loading footer and asks an
 * OnLoadMoreHelper for more data. The outer methods cast mRefreshableView to that inner list and
 * forward completion, failure and refresh calls to it. The inner list also reports vertical swipes
 * to an OnExtraTouchListener, can pin a sticky header drawn over its rows, and can pause Glide
 * requests while flinging.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class AutoLoadMoreListView extends PullToRefreshListView {

    public AutoLoadMoreListView(Context context) {
        super(context);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AutoLoadMoreListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        final ListView lv;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new InternalListViewSDK9(context, attrs);
        } else {
            lv = new InternalListView(context, attrs);
        }

        return lv;
    }

    /**
     * AUTO calls onLoadMore as soon as the end is reached; MANUAL only shows a footer and waits
     * for a tap on it.
     */
    public static enum LoadMode {
        AUTO, MANUAL
    }

    public void setOnLoadMoreHelper(OnLoadMoreHelper onLoadMoreHelper) {
        ((LoadMoreListView) mRefreshableView).setOnLoadMoreHelper(onLoadMoreHelper);
    }

    public void onLoadMoreCompleted() {
        ((LoadMoreListView) mRefreshableView).onLoadMoreCompleted();
    }

    public void onLoadMoreFailed() {
        ((LoadMoreListView) mRefreshableView).onLoadMoreFailed();
    }

    /**
     * canLoadMore gates every load trigger in onScroll and decides whether the completed footer is
     * shown. A null from either footer factory makes getFootView inflate the default layout.
     */
    public abstract static class OnLoadMoreHelper {

        abstract public void onLoadMore();

        abstract public boolean canLoadMore();

        public View createCustomLoadingFooter() {
            return null;
        }

        public View createCustomManualLoadingFooter() {
            return null;
        }
    }

    /**
     * Shared state ties the flow together. mFootView is non-null exactly while a loading footer is
     * held. mRealFooterCounter counts footers added through the overridden addFooterView.
     * mStickyHeaderRect is the band where the pinned header is drawn and receives touches.
     */
    public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

        protected OnLoadMoreHelper mOnLoadMoreHelper;
        protected View mFootView;
        protected View mFootCompletedView;
        protected int mVisibleItemCount;
        protected int mTotalItemCount;
        protected int mFirstVisibleItem;
        protected LoadMode mMode = LoadMode.AUTO;
        private View mLastView;
        private int mLastViewTop;
        private int mLastViewHeight;
        private WrappedHeaderView mStickyHeader;
        private int mStickHeaderHeight;
        /**
         * Completed footer option, read from the ptrFootCompleteShow attribute; when false,
         * modifyFootCompletedView does nothing.
         */
        private boolean mIsFootCompletedViewShow = false;

        /**
         * Last canLoadMore answer seen by modifyFootCompletedView. It starts true, so the
         * completed footer first appears only once the helper reports false.
         */
        private boolean mCanLoadMore = true;

        private Context mContext;

        private boolean mNeedShowLoadingOnInit = false;

        private boolean mNeedImageLoaderDownGrading = false;

        public LoadMoreListView(Context context) {
            this(context, null);
        }

        public LoadMoreListView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        protected boolean isTouchTop;
        protected boolean isTouchBottom;
        private boolean mNeedPauseImageLoader;
        private OnExtraTouchListener listener;
        // view是否滑动的标志位
        private static final int TOUCH_STATE_REST = 0;
        private static final int TOUCH_STATE_SCROLLING_X = 1;
        private static final int TOUCH_STATE_SCROLLING_Y = 2;
        private int touchState = TOUCH_STATE_REST;
        private int touchSlop;
        private float lastMotionY;
        private float lastMotionX;
        private AbsListView.OnScrollListener mExternalScrollListener;

        public void setOnExtraTouchListener(OnExtraTouchListener listener) {
            this.listener = listener;
        }

        /**
         * Reads the three boolean options, each defaulting to false, before init() runs, because
         * init() uses two of them to decide what to set up.
         */
        public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            mContext = context;
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            mIsFootCompletedViewShow = a.getBoolean(R.styleable.PullToRefresh_ptrFootCompleteShow,
                    false);
            mNeedShowLoadingOnInit = a.getBoolean(R.styleable.PullToRefresh_ptrSetLoadingOnInit,
                    false);
            mNeedImageLoaderDownGrading = a.getBoolean(
                    R.styleable.PullToRefresh_ptrImageLoaderDownGrading, false);
            a.recycle();

            init();
        }

        private void init() {
            // Registers through super so the list always receives its own scroll callbacks; the
            // override below only records the caller's listener and chains to it.
            super.setOnScrollListener(this);
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            // The paging slop is the distance checkInMoving must exceed on an axis before a move
            // counts as a scroll.
            touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
            if (mNeedShowLoadingOnInit) {
                // No helper can be set yet during construction, so this footer always comes from
                // the default layout. It goes through the counted overload, which is why
                // onLoadMoreCompleted uncounts it once.
                addFooterView(getFootView());
            }
            // Image-loader pausing is enabled only when the attribute asks for it and the device
            // is either below API 19 or has a heap limit of at most 128 MB.
            if (mNeedImageLoaderDownGrading
                    && (Build.VERSION.SDK_INT < 19 || Runtime.getRuntime().maxMemory() <= 128 * 1024 * 1024)) {
                mNeedPauseImageLoader = true;
            }
        }

        @Override
        public void setOnScrollListener(OnScrollListener l) {
            mExternalScrollListener = l;
        }

        public void setOnLoadMoreHelper(OnLoadMoreHelper onLoadMoreHelper) {
            mOnLoadMoreHelper = onLoadMoreHelper;
        }

        private boolean isTouchBottom() {
            return isTouchBottom;
        }

        public void setMode(LoadMode mode) {
            mMode = mode;
        }

        public void onRefreshComplete() {
            modifyFootCompletedView();
        }

        public void onLoadMoreCompleted() {
            // The footer is removed through super, which skips the counter. The single decrement
            // covers the footer added at init, which was counted; needDescRealFooterCount makes
            // sure this happens only on the first completion.
            if (mFootView != null) {
                if (mNeedShowLoadingOnInit && needDescRealFooterCount) {
                    mRealFooterCounter--;
                    needDescRealFooterCount = false;
                }
                super.removeFooterView(mFootView);
                mFootView = null;
            }

            modifyFootCompletedView();
        }

        private void modifyFootCompletedView() {
            if (!mIsFootCompletedViewShow) {
                return;
            }
            // Acts only when canLoadMore has changed since the last call, so repeated completions
            // do not add the same footer twice.
            if (mOnLoadMoreHelper == null || mCanLoadMore == mOnLoadMoreHelper.canLoadMore()) {
                return;
            }
            if (mOnLoadMoreHelper.canLoadMore()) {
                if (mFootCompletedView != null) {
                    super.removeFooterView(mFootCompletedView);
                }
            } else {
                if (mFootCompletedView == null) {
                    mFootCompletedView = LayoutInflater.from(getContext()).inflate(
                            R.layout.load_completed_view, null);
                }
                // Added through super, so it is not counted. The resulting mismatch with
                // getFooterViewsCount also stops onScroll from triggering loads while the footer
                // is shown.
                super.addFooterView(mFootCompletedView, null, false);
            }
            mCanLoadMore = mOnLoadMoreHelper.canLoadMore();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            /*
             * This method JUST determines whether we want to intercept the
             * motion. If we return true, onMotionEvent will be called and we do
             * the actual scrolling there.
             */
            final int action = MotionEventCompat.getActionMasked(ev);

            final float x = ev.getX();
            final float y = ev.getY();
            switch (action) {

                // There is no break here on purpose. A move updates touchState and then falls into
                // the UP case, so both return true only after a vertical scroll beyond the slop
                // has been seen.
                case MotionEvent.ACTION_MOVE: {
                    checkInMoving(x, y);
                }

                case MotionEvent.ACTION_UP: {
                    return touchState == TOUCH_STATE_SCROLLING_Y;// 分支结构很重要
                }
                case MotionEvent.ACTION_DOWN: {
                    // On down, the parent records its own state, and onTouchEvent is fed the event
                    // directly so lastX and lastY are set for swipe detection even if a child
                    // later consumes the gesture.
                    super.onInterceptTouchEvent(ev);

                    onTouchEvent(ev);

                    touchState = TOUCH_STATE_REST;
                    lastMotionX = x;
                    lastMotionY = y;
                    return false;
                }

                case MotionEvent.ACTION_CANCEL:
                    // A cancel resets the state and falls out of the switch to the default parent
                    // decision.
                    touchState = TOUCH_STATE_REST;
            }

            return super.onInterceptTouchEvent(ev);
        }

        boolean needDescRealFooterCount = true;
        float lastY = 0;
        float lastX = 0;
        /**
         * Minimum vertical travel in pixels before a release is reported as a swipe; 0 means any
         * dominant vertical movement counts.
         */
        int minDistance = 0;

        public void setMinDistance(int distance) {
            minDistance = distance;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    lastX = ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float curY = ev.getY();
                    float curX = ev.getX();

                    float diffY = curY - lastY;
                    float diffX = curX - lastX;
                    if (listener != null) {
                        // The swipe is measured from the down point to the release or cancel
                        // point, and the vertical part must exceed both minDistance and the
                        // horizontal part. For example, with minDistance 0, diffY 50 and diffX 10,
                        // the listener gets onShowTopBar; with diffY -50 it gets onHideTopBar.
                        if (diffY > minDistance && Math.abs(diffY) > Math.abs(diffX)) {
                            listener.onShowTopBar();
                        } else if (diffY < -minDistance && Math.abs(diffY) > Math.abs(diffX)) {
                            listener.onHideTopBar();
                        }
                    }

                    break;
            }
            return super.onTouchEvent(ev);
        }

        private void checkInMoving(float x, float y) {
            final int xDiff = (int)Math.abs(x - lastMotionX);
            final int yDiff = (int)Math.abs(y - lastMotionY);

            // Y is checked after X, so when both axes pass the slop in one move the vertical state
            // wins. With a slop of 16, dx 20 and dy 30 give TOUCH_STATE_SCROLLING_Y. The reference
            // point moves only when an axis passes the slop.
            boolean xMoved = xDiff > touchSlop;
            boolean yMoved = yDiff > touchSlop;

            if (xMoved) {
                // Scroll if the user moved far enough along the X axis
                touchState = TOUCH_STATE_SCROLLING_X;
                lastMotionX = x;
                lastMotionY = y;
            }

            if (yMoved) {
                // Scroll if the user moved far enough along the Y axis
                touchState = TOUCH_STATE_SCROLLING_Y;
                lastMotionX = x;
                lastMotionY = y;
            }
        }

        /**
         * Called when loading more data and failed
         */
        public void onLoadMoreFailed() {
            // Does nothing unless a loading footer is present. Clearing mFootView before
            // getFootView lets the manual factory build a fresh view, which replaces the loading
            // footer as a tappable one.
            if (mFootView != null) {
                super.removeFooterView(mFootView);
                mFootView = null;
                super.addFooterView(getFootView(LoadMode.MANUAL), null, true);
            }
        }

        private View getFootView() {
            return getFootView(mMode);

        }

        private View getFootView(LoadMode mode) {
            if (mode == LoadMode.AUTO) {
                if (mOnLoadMoreHelper != null) {
                    mFootView = mOnLoadMoreHelper.createCustomLoadingFooter();
                }
                if (mFootView == null) {
                    mFootView = LayoutInflater.from(getContext()).inflate(R.layout.loading_view,
                            null);
                }
            } else {
                if (mOnLoadMoreHelper != null) {
                    mFootView = mOnLoadMoreHelper.createCustomManualLoadingFooter();
                }
                if (mFootView == null) {
                    mFootView = LayoutInflater.from(getContext()).inflate(
                            R.layout.manual_loading_view, null);
                }
                // A tap requests another load right away and swaps the manual footer back to an
                // automatic loading footer. It assumes a helper has been set.
                mFootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnLoadMoreHelper.onLoadMore();
                        LoadMoreListView.super.removeFooterView(mFootView);
                        LoadMoreListView.super.addFooterView(getFootView(LoadMode.AUTO), null, true);
                    }
                });

            }
            return mFootView;
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // Temporarily add a placeholder header while the adapter is set
            // when the list has no header or footer yet.
            View view = null;
            // ListView needs at least one header or footer in place when the adapter is set so it
            // wraps the adapter with header and footer support. The footers added later in
            // onScroll rely on that wrapping; the placeholder is removed right after.
            if (getFooterViewsCount() + getHeaderViewsCount() == 0) {
                view = new View(getContext());
                addHeaderView(view);
            }

            super.setAdapter(adapter);

            if (view != null) {
                removeHeaderView(view);
            }
        }

        /**
         * Sets the adapter with no placeholder header, for callers that manage header and footer
         * wrapping themselves.
         */
        public void setSuperAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }

        private int mRealFooterCounter = 0;

        @Override
        public void addFooterView(View v, Object data, boolean isSelectable) {
            super.addFooterView(v, data, isSelectable);
            // Only footers added through this overload, including ListView's one-argument form,
            // are counted. Internal footers go through super so they stay out of the count.
            mRealFooterCounter++;
        }

        @Override
        public boolean removeFooterView(View v) {
            if (super.removeFooterView(v)) {
                mRealFooterCounter--;
                return true;
            }
            return false;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Edge flags are computed only once scrolling settles, or on flings under API 8;
            // during any other motion both read false. For example, first 20, visible 10 and total
            // 30 set isTouchBottom.
            if (scrollState == SCROLL_STATE_IDLE
                    || (Build.VERSION.SDK_INT == 8 && scrollState == SCROLL_STATE_FLING)) {
                isTouchTop = mFirstVisibleItem == 0;
                isTouchBottom = mVisibleItemCount + mFirstVisibleItem == mTotalItemCount
                        && mFirstVisibleItem > 0;
            } else {
                isTouchTop = false;
                isTouchBottom = false;
            }

            // Glide requests pause on fling and resume on idle. Touch scrolling changes neither,
            // and any exception from Glide is swallowed so scrolling is never interrupted.
            if (mNeedPauseImageLoader) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    try {
                        Glide.with(mContext).resumeRequests();
                    } catch (Exception e) {
                        // ignored
                    }
                } else if (scrollState == SCROLL_STATE_FLING) {
                    try {
                        Glide.with(mContext).pauseRequests();
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }

            if (mExternalScrollListener != null) {
                mExternalScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {

            mVisibleItemCount = visibleItemCount;
            mFirstVisibleItem = firstVisibleItem;
            mTotalItemCount = totalItemCount;

            // Load more only when the end of the list is reached and no footer
            // was added outside of this class.
            int lastItem = mVisibleItemCount + mFirstVisibleItem;
            int footerViewsCount = getFooterViewsCount();
            // Worked case: first 20, visible 10, total 30 gives lastItem 30, which equals the
            // total. The check on mFirstVisibleItem keeps a list that fits on one screen from
            // triggering. The counter equality is false while an uncounted loading or completed
            // footer is attached, so the repeated onScroll calls do not issue duplicate loads.
            if (mRealFooterCounter == footerViewsCount && lastItem == mTotalItemCount
                    && mFirstVisibleItem > 0 && mOnLoadMoreHelper != null
                    && mOnLoadMoreHelper.canLoadMore()) {
                // The footer is added only when none is held; MANUAL mode stops after adding it
                // and waits for a tap.
                if (mFootView == null) {
                    super.addFooterView(getFootView(), null, true);
                }
                if (mMode == LoadMode.AUTO) {
                    mOnLoadMoreHelper.onLoadMore();
                }
            }
            if (mExternalScrollListener != null) {
                mExternalScrollListener.onScroll(listView, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        }

        /**
         * Starts empty, so dispatchTouchEvent routes nothing to the header until drawStickyHeader
         * has sized it.
         */
        private Rect mStickyHeaderRect = new Rect(0, 0, 0, 0);

        /**
         * The wrapper lets onMeasure read the real header height, and the header also sits in the
         * list as an ordinary header row.
         */
        public void setStickyHeader(View header) {
            mStickyHeader = new WrappedHeaderView(header.getContext());
            mStickyHeader.addView(header);
            addHeaderView(mStickyHeader);
        }

        /**
         * Walks the children after index 0 looking for the previous first view and returns how far
         * that view's top has moved from its old top. It gives up after about 300 px of child height
         * and returns -1, and the caller then estimates from the old view's height.
         */
        private int calculateScrollDown(View mLastView, int lastViewTop) {
            int h = 0;
            final int count = getChildCount();
            for (int i = 1; i < count; i++) {
                if (getChildAt(i) == mLastView) {
                    return (getChildAt(i).getTop() - lastViewTop);
                }
                h += getChildAt(i).getHeight();
                if (h > 300) {
                    break;
                }
            }
            return -1;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {

            // A header back in its normal place below the top that still has padding left from
            // pinning gets its padding cleared and its bounds reset to its natural height.
            if (mStickyHeader != null && mStickyHeader.getTop() > 0
                    && mStickyHeader.getPaddingTop() > 0) {
                mStickyHeaderRect.top = mStickyHeader.getTop();
                mStickyHeaderRect.bottom = mStickyHeaderRect.top + mStickHeaderHeight;
                mStickyHeader.setPadding(0, 0, 0, 0);
                mStickyHeader.layout(mStickyHeaderRect.left, mStickyHeaderRect.top,
                        mStickyHeaderRect.right, mStickyHeaderRect.bottom);
            }
            // Rows are drawn first so the pinned header painted afterward appears over them.
            super.dispatchDraw(canvas);

            if (mStickyHeader != null) {
                drawStickyHeader(canvas);
            }

        }

        private void drawStickyHeader(Canvas canvas) {
            View view = getChildAt(0);// stick header 的前一个view
            // The header is the first row and has never been pinned, so only the reference view is
            // recorded.
            if (mStickyHeader == view && mStickyHeaderRect.bottom == 0) {
                mLastView = view;
                return;
            }
            // While the header itself is still below the top edge it scrolls with the list and is
            // not drawn pinned.
            if (mStickyHeader.getTop() > 0) {
                return;
            }
            int top = 0;
            // top is how far the content moved since the last frame. If the top row changed, the
            // old row is looked up further down; if that fails, its old height is subtracted as an
            // estimate.
            if (mLastView == view) {
                top = view.getTop() - mLastViewTop;
            } else {
                top = calculateScrollDown(mLastView, mLastViewTop);
                if (top < 0) {
                    top = view.getTop() - mLastViewTop - mLastViewHeight;
                }
            }

            mLastViewTop = view.getTop();
            mLastViewHeight = view.getHeight();

            mLastView = view;

            // The band grows when content moves down and shrinks when it moves up, clamped to 0
            // through the header height. For example, height 100, bottom 40 and a move of +30 give
            // 70.
            mStickyHeaderRect.bottom += top;
            if (mStickyHeaderRect.bottom >= mStickHeaderHeight) {
                mStickyHeaderRect.bottom = mStickHeaderHeight;
            } else if (mStickyHeaderRect.bottom < 0) {
                mStickyHeaderRect.bottom = 0;
            }
            // When the header is itself the first or second row, its band is tied to the row below
            // it so it meets that row exactly; otherwise it hangs from the accumulated bottom.
            if (mStickyHeader == view) {
                mStickyHeaderRect.top = getChildAt(1).getTop() - mStickHeaderHeight;
            } else if (mStickyHeader == getChildAt(1)) {
                mStickyHeaderRect.bottom = getChildAt(2).getTop();
                mStickyHeaderRect.top = mStickyHeaderRect.bottom - mStickHeaderHeight;
            } else {
                mStickyHeaderRect.top = mStickyHeaderRect.bottom - mStickHeaderHeight;
            }

            mStickyHeaderRect.right = getRight();
            // This is non-zero only when top and bottom came from different sources. The leftover
            // padding is what dispatchDraw later checks to undo pinning.
            int padding = mStickyHeaderRect.height() - mStickHeaderHeight;
            mStickyHeader.setPadding(0, padding, 0, 0);
            mStickyHeader.layout(mStickyHeaderRect.left, mStickyHeaderRect.top,
                    mStickyHeaderRect.right, mStickyHeaderRect.bottom);

            // A band with bottom 0 is fully hidden, so nothing is drawn; otherwise the header is
            // clipped to the band.
            if (mStickyHeaderRect.bottom > 0) {
                canvas.save();
                canvas.clipRect(mStickyHeaderRect);
                drawChild(canvas, mStickyHeader, 0);
                canvas.restore();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {

            // A touch inside the pinned band goes to the header first, and the list sees it only
            // if the header declines. The rect gains a size only after a sticky header exists.
            if (mStickyHeaderRect.contains((int)ev.getX(), (int)ev.getY())) {
                if (mStickyHeader.dispatchTouchEvent(ev)) {
                    return true;
                }
            }
            return super.dispatchTouchEvent(ev);

        }

        private class WrappedHeaderView extends LinearLayout {
            /**
             * @see View#View(Context)
             */
            public WrappedHeaderView(Context context) {
                super(context);
            }

            /**
             * @see View#View(Context, AttributeSet, int)
             */
            public WrappedHeaderView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            /**
             * @see View#View(Context, AttributeSet)
             */
            public WrappedHeaderView(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                // Records the height of the wrapped header, child 0, which drawStickyHeader uses
                // as the full band height. It requires setStickyHeader to have added the child
                // before measuring.
                mStickHeaderHeight = this.getChildAt(0).getMeasuredHeight();

            }

            @Override
            public void requestLayout() {
                super.requestLayout();
            }
        }

    }

    protected class InternalListView extends LoadMoreListView implements
            EmptyViewMethodAccessor {

        private boolean mAddedLvFooter = false;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Index and null errors thrown while drawing rows are printed and dropped, so that
            // frame simply skips the remaining drawing.
            try {
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException ignore) {
                ignore.printStackTrace();
            } catch (NullPointerException ignore) {
                ignore.printStackTrace();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                // An index error during touch dispatch is printed and the event is reported as
                // unhandled.
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException ignore) {
                ignore.printStackTrace();
            }
            return false;
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // Add the Footer View at the last possible moment
            if (mLvFooterLoadingFrame != null && !mAddedLvFooter) {
                addFooterView(mLvFooterLoadingFrame, null, false);
                mAddedLvFooter = true;
            }
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Routed to the outer refresh view. setEmptyViewInternal is the path that reaches
            // ListView's own empty-view handling.
            AutoLoadMoreListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

    @TargetApi(9)
    final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                boolean isTouchEvent) {

            // The normal overscroll result is kept and returned; the helper only receives the same
            // deltas with the outer view so the pull effect can react at the list edges.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(AutoLoadMoreListView.this, deltaX, scrollX, deltaY,
                    scrollY, isTouchEvent);

            return returnValue;
        }
    }

    @Override
    public final void onRefreshComplete() {
        ((LoadMoreListView) mRefreshableView).onRefreshComplete();
        super.onRefreshComplete();
    }

    /**
     * Called on a touch release whose vertical travel exceeds minDistance and is larger than the
     * horizontal travel; the sign of that travel picks the method.
     */
    public interface OnExtraTouchListener {
        /** 显示导航栏 */
        public void onShowTopBar();

        /** 隐藏导航栏 */
        public void onHideTopBar();
    }

}
