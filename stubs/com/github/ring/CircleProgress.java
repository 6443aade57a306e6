// Stands in for the ring progress view com.github.ring.CircleProgress (no public artifact): draws a track
// ring, an arc for progress/max from the top clockwise, and a dot at each stage in progessDataList.
package com.github.ring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class CircleProgress extends View {

    private static final int TRACK_COLOR = 0xFFEEEEEE;
    private static final int PROGRESS_COLOR = 0xFFFFB300;

    /** Stage step counts marked on the ring; a stage is filled once progress reaches it. */
    public List<Integer> progessDataList;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMaxProgress = 100;
    private float mProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setMaxProgress(int max) {
        mMaxProgress = max;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRingPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mRingPaint.setColor(TRACK_COLOR);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        if (mMaxProgress > 0) {
            mRingPaint.setColor(PROGRESS_COLOR);
            canvas.drawArc(mRect, -90, 360f * Math.min(Math.max(mProgress, 0), mMaxProgress) / mMaxProgress, false, mRingPaint);

            if (progessDataList != null) {
                for (Integer stage : progessDataList) {
                    double angle = Math.toRadians(-90 + 360.0 * stage / mMaxProgress);
                    mDotPaint.setColor(stage <= mProgress ? PROGRESS_COLOR : TRACK_COLOR);
                    canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                            stroke, mDotPaint);
                }
            }
        }
    }
}
