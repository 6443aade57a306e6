// Stands in for santalu EmptyView 1.3.x (com.santalu.emptyview, not served by any registry): a frame that
// shows either its content children or one state view (loading, empty, error). error()/loading() pick the
// state that the next setOnClickListener/setLoadingTitle applies to.
package com.santalu.emptyview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Toggles the content children against one shared state panel. Only children that were visible
 * when added count as content, so a child added while GONE is never shown by showContent.
 */
public class EmptyView extends FrameLayout {

    private static final int CONTENT = 0;
    private static final int LOADING = 1;
    private static final int EMPTY = 2;
    private static final int ERROR = 3;

    private final LinearLayout mStateView;
    private final ProgressBar mProgressBar;
    private final TextView mTitleView;
    /** Children added from the layout that were visible when added; they are the content. */
    private final List<View> mContentViews = new ArrayList<>();
    private final SparseArray<CharSequence> mTitles = new SparseArray<>();
    private final SparseArray<OnClickListener> mClickListeners = new SparseArray<>();
    /** The state that builder-style calls configure; CONTENT means the view itself. */
    private int mTarget = CONTENT;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitles.put(EMPTY, "暂无数据");
        mTitles.put(ERROR, "加载失败，点击重试");

        mStateView = new LinearLayout(context);
        mStateView.setOrientation(LinearLayout.VERTICAL);
        mStateView.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mStateView.addView(mProgressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mStateView.addView(mTitleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mStateView.setVisibility(GONE);
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child != mStateView && child.getVisibility() == VISIBLE) {
            mContentViews.add(child);
        }
    }

    public EmptyView error() {
        mTarget = ERROR;
        return this;
    }

    public EmptyView loading() {
        mTarget = LOADING;
        return this;
    }

    public EmptyView setLoadingTitle(CharSequence title) {
        mTitles.put(LOADING, title);
        return this;
    }

    /** After error()/loading() the listener handles taps on that state's view. */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (mTarget == CONTENT) {
            super.setOnClickListener(l);
        } else {
            mClickListeners.put(mTarget, l);
        }
    }

    public void showContent() {
        setState(CONTENT);
    }

    public void showEmpty() {
        setState(EMPTY);
    }

    public void showError() {
        setState(ERROR);
    }

    public void showLoading() {
        setState(LOADING);
    }

    private void setState(int state) {
        for (View view : mContentViews) {
            view.setVisibility(state == CONTENT ? VISIBLE : GONE);
        }
        if (state == CONTENT) {
            mStateView.setVisibility(GONE);
            return;
        }
        mProgressBar.setVisibility(state == LOADING ? VISIBLE : GONE);
        CharSequence title = mTitles.get(state);
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        OnClickListener listener = mClickListeners.get(state);
        mStateView.setOnClickListener(listener);
        mStateView.setClickable(listener != null);
        mStateView.setVisibility(VISIBLE);
        mStateView.bringToFront();
    }
}
