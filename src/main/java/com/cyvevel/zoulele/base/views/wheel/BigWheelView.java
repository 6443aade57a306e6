/*
 * Draws the wheel from a copied list of bitmaps and spins it by animating the View's own rotation
 * property, so onDraw always paints the same unrotated picture and only the view turns.
 * setExtraListBitmap replaces the images and redraws. startRotate works out its target from the
 * state the previous spin left in mCurrAngle and mLastPosition, then forwards each frame and the
 * end to the RotateListener.
 */
package com.cyvevel.zoulele.base.views.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lucky wheel: one sector per award image, the first sector at the top and the others following
 * clockwise. startRotate(position, minTimes) turns the wheel clockwise at least minTimes full turns
 * and stops with slot position under the top pointer; slots count from 1 at the top and increase
 * anticlockwise, which is why the caller hands the images over as first, last, ..., second.
 */
public class BigWheelView extends View {
    /** Milliseconds per sector passed. */
    private static final int VAR_TIME = 75;

    private final List<Bitmap> mListBitmap = new ArrayList<>();
    private RotateListener mRotateListener;

    private final Paint mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Rotation the last spin was sent to, including all earlier whole turns; it is never reduced
     * modulo 360.
     */
    private float mCurrAngle = 0;
    /**
     * Slot of the previous spin; 0 means none yet, which the formula in startRotate treats like
     * slot 1.
     */
    private int mLastPosition = 0;

    public BigWheelView(Context context) {
        this(context, null);
    }

    public BigWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSectorPaint.setStyle(Paint.Style.FILL);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(Color.parseColor("#E8453C"));
    }

    public void setRotateListener(RotateListener rotateListener) {
        mRotateListener = rotateListener;
    }

    public void setExtraListBitmap(List<Bitmap> bitmaps) {
        mListBitmap.clear();
        if (bitmaps != null) {
            mListBitmap.addAll(bitmaps);
        }
        invalidate();
    }

    private float sectorAngle() {
        return mListBitmap.isEmpty() ? 0 : 360f / mListBitmap.size();
    }

    public void startRotate(final int position, int minTimes) {
        float angle = sectorAngle();
        // Adds minTimes whole turns plus (position - mLastPosition) sectors to the current angle.
        // With 8 images (45° each), a first spin to slot 3 with minTimes 4 gives 1440 + 90 =
        // 1530°; 1530 mod 360 = 90, which brings index 6 (slot 3 counted anticlockwise) to the
        // top.
        float newAngle = 360 * minTimes + (position - 1) * angle + mCurrAngle
                - (mLastPosition == 0 ? 0 : (mLastPosition - 1) * angle);
        // One VAR_TIME per sector turned, truncated to whole sectors: 1530 / 45 = 34 sectors, 34 ×
        // 75 = 2550 ms. With no images it is one second per whole turn.
        long duration = angle > 0 ? (long) ((newAngle - mCurrAngle) / angle) * VAR_TIME : minTimes * 1000L;

        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "rotation", mCurrAngle, newAngle);
        // State moves to the target as soon as the spin starts, so a call made mid-spin is
        // measured from this spin's end point, not from where the wheel is shown.
        mCurrAngle = newAngle;
        mLastPosition = position;
        anim.setDuration(duration);
        // Slow start and slow stop: t = 0 gives 0, t = 0.5 gives 0.5, t = 1 gives 1.
        anim.setInterpolator(t -> (float) (Math.cos((t + 1) * Math.PI) / 2.0f) + 0.5f);
        anim.addUpdateListener(animation -> {
            if (mRotateListener != null) {
                mRotateListener.rotating(animation);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mRotateListener != null) {
                    mRotateListener.rotateEnd(position, "");
                }
            }
        });
        anim.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A ring 1/30 of the size wide sits outside the sectors: at 300 px the ring is 10 px and
        // the sector radius 140 px.
        float ringWidth = size / 30f;
        float radius = size / 2f - ringWidth;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        int count = mListBitmap.size();
        if (count == 0) {
            mSectorPaint.setColor(Color.parseColor("#FFF3D6"));
            canvas.drawCircle(cx, cy, radius, mSectorPaint);
        } else {
            float angle = sectorAngle();
            float imgSize = radius / 3f;
            for (int i = 0; i < count; i++) {
                mSectorPaint.setColor(Color.parseColor(i % 2 == 0 ? "#FFF3D6" : "#FFD97A"));
                // Canvas angles start at 3 o'clock and run clockwise, so -90 is the top;
                // subtracting half a sector centres sector i at i × angle clockwise from the top.
                canvas.drawArc(oval, -90 - angle / 2 + i * angle, angle, true, mSectorPaint);

                Bitmap bitmap = mListBitmap.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.save();
                    canvas.rotate(i * angle, cx, cy);
                    float imgCy = cy - radius * 0.6f;
                    canvas.drawBitmap(bitmap, null, new RectF(cx - imgSize / 2, imgCy - imgSize / 2,
                            cx + imgSize / 2, imgCy + imgSize / 2), mBitmapPaint);
                    canvas.restore();
                }
            }
        }
        mRingPaint.setStrokeWidth(ringWidth);
        // A stroke is centred on its path, so radius + ringWidth / 2 makes the band run from the
        // sector edge out to size / 2 (140 to 150 px above).
        canvas.drawCircle(cx, cy, radius + ringWidth / 2, mRingPaint);
    }
}
