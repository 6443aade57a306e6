/*
 * Keeps a list of items, and initView turns each into a rounded TextView child. onMeasure and
 * onLayout place the children left to right and start a new row when the next one would overflow
 * the width. Callers set the items, and optionally the activity, before initView. The click
 * listener is read at tap time, so it may be set before or after.
 */
package com.cyvevel.zoulele.base.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvevel.zoulele.search.pojo.SearchHotLabelItem;
import com.cyvevel.zoulele.search.pojo.SearchSuggestItem;

import java.util.List;

/**
 * Search words (history or hot words) laid out as labels that wrap onto new lines; a tap hands
 * the label's item to the OnLableClickListener.
 */
public class SearchCommonLableLayout extends ViewGroup {

    public interface OnLableClickListener {
        void onLableClick(Object item);
    }

    private Activity mActivity;
    private List<?> mItems;
    private OnLableClickListener mListener;
    /**
     * One gap in pixels, used both between labels on a row and between rows.
     */
    private int mSpacing;

    public SearchCommonLableLayout(Context context) {
        this(context, null);
    }

    public SearchCommonLableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(10);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setItems(List<?> items) {
        mItems = items;
    }

    public void setLableOnClick(OnLableClickListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds one label per item.
     */
    public void initView() {
        removeAllViews();
        if (mItems == null) {
            return;
        }
        // The activity, when set, becomes the labels' context; otherwise this view's own context
        // is used.
        Context context = mActivity != null ? mActivity : getContext();
        for (Object item : mItems) {
            TextView label = new TextView(context);
            label.setText(labelText(item));
            label.setSingleLine();
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setTextColor(Color.parseColor("#333333"));
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F5F5F5"));
            bg.setCornerRadius(dp(14));
            label.setBackground(bg);
            label.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onLableClick(item);
                }
            });
            addView(label);
        }
    }

    private static String labelText(Object item) {
        if (item instanceof SearchSuggestItem) {
            return ((SearchSuggestItem) item).mKey;
        } else if (item instanceof SearchHotLabelItem) {
            return ((SearchHotLabelItem) item).title;
        }
        // Other types, a null item included, show String.valueOf, which for null is the text
        // "null".
        return String.valueOf(item);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each label with at most the inner width, then walks the labels with the same
        // wrap rule onLayout uses. Example with inner width 300, gap 10 and labels 120, 120 and
        // 100 wide: the first two sit at x 0 and 130, and the third would reach 360, so it wraps.
        // The height is then two row heights plus one gap plus padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // x > 0 lets a label wider than the row start its own row instead of leaving an empty
            // row above it.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            // The gap is added after every label but left out of the overflow test, so a label may
            // end exactly at the right edge.
            x += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width always takes the full spec size; only the height is resolved against its spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Must stay in step with the wrap test in onMeasure, or labels would land outside the
            // measured height.
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
