/*
 * Draws five stars side by side. Each star is first drawn whole in the empty color, then drawn
 * again in the fill color, clipped to its filled fraction, so a value such as 3.5 shows three full
 * stars and half of the fourth. setStar clamps the value and requests a redraw; onMeasure asks for
 * 16dp per star.
 */
package com.cyvevel.zoulele.base.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Read-only row of five stars for the update dialog; a fractional star count fills the last
 * star partly.
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;

    private float mStar;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        // Clamps to 0..5: setStar(7) stores 5 and setStar(-1) stores 0.
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 16dp per star: at density 2 that is 32px, so the view asks for 160px wide plus padding
        // and 32px high. resolveSize lets the parent's spec override these sizes.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int width = resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is a square whose side is the smaller of a fifth of the inner width and the
        // inner height, so stars never overflow in either direction.
        float cell = Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT,
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (cell <= 0) {
            return;
        }
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * cell;
            // The star's outer radius is 90% of half a cell, leaving a small gap between stars.
            buildStar(left + cell / 2, getPaddingTop() + cell / 2, cell / 2 * 0.9f);
            mPaint.setColor(Color.parseColor("#E0E0E0"));
            canvas.drawPath(mPath, mPaint);

            // Fraction of star i to fill: with mStar 3.4, stars 0 to 2 get 1, star 3 gets 0.4, and
            // star 4 gets -0.6, which is skipped.
            float fill = Math.min(1f, mStar - i);
            if (fill > 0) {
                // Save and restore keep the clip from limiting the following stars.
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + cell * fill, getPaddingTop() + cell);
                mPaint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(mPath, mPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Rebuilds the shared path as ten points at 36-degree steps, starting straight up and
     * alternating between the outer radius and 40% of it, which gives a five-pointed star.
     */
    private void buildStar(float cx, float cy, float radius) {
        mPath.reset();
        float inner = radius * 0.4f;
        for (int p = 0; p < 10; p++) {
            float r = p % 2 == 0 ? radius : inner;
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPath.close();
    }
}
