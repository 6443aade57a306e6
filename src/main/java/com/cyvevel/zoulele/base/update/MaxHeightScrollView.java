/*
 * A ScrollView whose height never exceeds a cap read from XML attributes, so taller content
 * scrolls inside it.
 */
package com.cyvevel.zoulele.base.update;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cyvevel.zoulele.R;

public class MaxHeightScrollView extends ScrollView {

    private final int defaultHeight = 200;
    private int maxHeight;

    /**
     * This constructor does not call init, so maxHeight stays 0.
     */
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init is skipped in the layout editor preview, which also leaves maxHeight at 0 there.
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            // Reads the first styleable attribute as a pixel size and falls back to 200 pixels
            // when it is unset.
            maxHeight = a.getDimensionPixelSize(0, defaultHeight);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, so with maxHeight 200 the view measures at most
        // 200 pixels, even if its parent offers 500 or its content is taller.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
