/*
 * Draws a 3 x 2 grid of goods images under an off-screen cover bitmap that the finger erases.
 * start(ParamData) decides which goods index each cell shows, rebuilds the cover and starts Glide
 * loads. Their callbacks fill mGoodsBitmaps and paint the cover image, invalidating as they
 * arrive. onDraw paints the cells and then the cover on top. onTouchEvent erases strokes into the
 * cover, and when the finger lifts, checkScratched measures how much is gone and may end the card.
 * destroy cancels the loads and frees the cover, and a later start begins again.
 */
package com.cyvevel.zoulele.base.views.guaguaka;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 刮刮乐: a grid of goods images under a cover layer. The target good (goodsUrlArr[targetGoodPosition])
 * fills targetGoodNum cells and the other goods fill the rest. Finger moves erase the cover; once
 * SUCCESS_PERCENT of it is gone the cover is cleared and OnSuccessListener.success() runs once.
 */
public class GuaGualeView extends View {
    private static final int COLUMNS = 3;
    private static final int ROWS = 2;
    private static final float SUCCESS_PERCENT = 0.5f;

    public interface OnSuccessListener {
        void success();
    }

    /**
     * Chained setters filled by the caller; start reads every field, clamping the position and the
     * count, and the title is drawn on the cover.
     */
    public static class ParamData {
        String title;
        String coverUrl;
        String[] goodsUrlArr;
        int targetGoodPosition;
        int targetGoodNum;

        public ParamData setTitle(String title) {
            this.title = title;
            return this;
        }

        public ParamData setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public ParamData setGoodsUrlArr(String[] goodsUrlArr) {
            this.goodsUrlArr = goodsUrlArr;
            return this;
        }

        public ParamData setTargetGoodPosition(int targetGoodPosition) {
            this.targetGoodPosition = targetGoodPosition;
            return this;
        }

        public ParamData setTargetGoodNum(int targetGoodNum) {
            this.targetGoodNum = targetGoodNum;
            return this;
        }
    }

    private ParamData mParam;
    private OnSuccessListener mOnSuccessListener;
    /**
     * Held weakly, so the card does not keep the scroll view reachable; a cleared reference just
     * skips the intercept calls.
     */
    private WeakReference<NestedScrollView> mNestedScrollViewWeakReference;

    /** Goods url index shown in each cell. */
    private final List<Integer> mCellGoods = new ArrayList<>();
    /**
     * One slot per goods url, null until that image arrives; the values in mCellGoods index into
     * it.
     */
    private final List<Bitmap> mGoodsBitmaps = new ArrayList<>();
    /**
     * Every Glide target started since the last clearTargets, kept so they can be cancelled.
     */
    private final List<SimpleTarget<Bitmap>> mTargets = new ArrayList<>();

    private Bitmap mCoverImage;
    /**
     * Layer the size of the view, drawn over the cells and written through mCoverCanvas; erasing
     * sets its pixels to transparent.
     */
    private Bitmap mCoverBitmap;
    private Canvas mCoverCanvas;
    /**
     * Set once the scratched share reaches SUCCESS_PERCENT; from then on touches are ignored and
     * the cover is no longer drawn.
     */
    private boolean mFinished;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mCellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * SRC_ATOP draws only where the cover still has alpha, so a late cover image or the title
     * never repaints scratched areas.
     */
    private final Paint mAtopPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path mErasePath = new Path();
    private float mLastX;
    private float mLastY;

    public GuaGualeView(Context context) {
        this(context, null);
    }

    public GuaGualeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCellPaint.setColor(Color.parseColor("#FFF4E5"));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        // CLEAR sets the stroked pixels of the cover to fully transparent.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        mAtopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        mOnSuccessListener = listener;
    }

    /**
     * The scroll view around the card; it is kept from intercepting while a finger scratches.
     */
    public void setNestedScrollViewWeakReference(WeakReference<NestedScrollView> reference) {
        mNestedScrollViewWeakReference = reference;
    }

    /**
     * Lays out a new card from param with a full cover; any earlier scratching is discarded.
     */
    public void start(ParamData param) {
        // Cancelling first keeps the previous card's loads from writing into the lists rebuilt
        // below.
        clearTargets();
        mParam = param;
        mFinished = false;
        mCoverImage = null;

        mGoodsBitmaps.clear();
        mCellGoods.clear();
        String[] goods = param.goodsUrlArr == null ? new String[0] : param.goodsUrlArr;
        for (int i = 0; i < goods.length; i++) {
            // Pre-filling with nulls lets each load set its own index in whatever order the images
            // arrive.
            mGoodsBitmaps.add(null);
        }
        if (goods.length > 0) {
            // An out-of-range position is clamped; for example, 7 with 3 goods becomes 2. A count
            // above 6 becomes 6, and a negative count becomes 0.
            int target = Math.max(0, Math.min(goods.length - 1, param.targetGoodPosition));
            int cells = COLUMNS * ROWS;
            int targetNum = Math.max(0, Math.min(cells, param.targetGoodNum));
            List<Integer> others = new ArrayList<>();
            for (int i = 0; i < goods.length; i++) {
                if (i != target) {
                    others.add(i);
                }
            }
            for (int i = 0; i < cells; i++) {
                // Example with 3 goods, target 1 and count 2: others is [0, 2], cells 0 and 1 get
                // 1, and cells 2 to 5 cycle 0, 2, 0, 2 before the shuffle. With a single good,
                // others is empty and all six cells show the target.
                if (i < targetNum || others.isEmpty()) {
                    mCellGoods.add(target);
                } else {
                    mCellGoods.add(others.get((i - targetNum) % others.size()));
                }
            }
            Collections.shuffle(mCellGoods);
        }

        // On a view not yet laid out this does nothing; onSizeChanged builds the cover once a size
        // is known.
        resetCover();

        for (int i = 0; i < goods.length; i++) {
            final int index = i;
            loadBitmap(goods[i], bitmap -> {
                mGoodsBitmaps.set(index, bitmap);
                invalidate();
            });
        }
        loadBitmap(param.coverUrl, bitmap -> {
            mCoverImage = bitmap;
            // A cover image arriving after scratching began is drawn only on the parts still
            // covered.
            if (mCoverCanvas != null && !mFinished) {
                drawCoverImage();
                invalidate();
            }
        });
        invalidate();
    }

    /**
     * Stops the image loads and frees the cover; the view shows nothing until the next start.
     */
    public void destroy() {
        clearTargets();
        mOnSuccessListener = null;
        // With mParam null, onDraw draws nothing and touches fall back to the default handling.
        mParam = null;
        mCoverImage = null;
        mGoodsBitmaps.clear();
        mCellGoods.clear();
        if (mCoverBitmap != null) {
            mCoverBitmap.recycle();
            mCoverBitmap = null;
            mCoverCanvas = null;
        }
    }

    private interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    private void loadBitmap(String url, BitmapCallback callback) {
        // With an empty url no load starts and the callback never runs, so that cell shows only
        // its background, or the cover keeps just its fill color and title.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmap(resource);
            }
        };
        mTargets.add(target);
        try {
            // A Glide failure here is swallowed; the image never arrives.
            Glide.with(getContext()).asBitmap().load(url).into(target);
        } catch (Exception e) {
        }
    }

    private void clearTargets() {
        for (SimpleTarget<Bitmap> target : mTargets) {
            try {
                Glide.with(getContext()).clear(target);
            } catch (Exception e) {
            }
        }
        mTargets.clear();
    }

    private void resetCover() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The existing bitmap is reused while the size matches; otherwise the old one is recycled
        // before a new one replaces it.
        if (mCoverBitmap == null || mCoverBitmap.getWidth() != getWidth() || mCoverBitmap.getHeight() != getHeight()) {
            if (mCoverBitmap != null) {
                mCoverBitmap.recycle();
            }
            mCoverBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCoverCanvas = new Canvas(mCoverBitmap);
        }
        // SRC overwrites every pixel, cleared ones included, so a new start or a resize brings
        // back a full cover.
        mCoverCanvas.drawColor(Color.parseColor("#C9C9C9"), PorterDuff.Mode.SRC);
        drawCoverImage();
    }

    /**
     * Draws the cover image and the title only where the cover is not yet scratched away.
     */
    private void drawCoverImage() {
        if (mCoverImage != null && !mCoverImage.isRecycled()) {
            mCoverCanvas.drawBitmap(mCoverImage, null, new Rect(0, 0, getWidth(), getHeight()), mAtopPaint);
        }
        if (mParam == null || TextUtils.isEmpty(mParam.title)) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centers the text vertically: ascent is negative and descent positive, so with height
        // 200, ascent -40 and descent 10 the baseline is 100 + 15 = 115.
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        mCoverCanvas.drawText(mParam.title, getWidth() / 2f, y, mTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Unless the height is exact, it follows the grid ratio; for example, width 900 gives
        // height 600.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : width * ROWS / COLUMNS;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize rebuilds a full cover, so scratching done before it is lost; a finished card
        // stays uncovered.
        if (mParam != null && !mFinished) {
            resetCover();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mParam == null) {
            return;
        }
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // Example at 900 x 600 with an 18 px gap: cells are (900 - 72) / 3 = 276 wide and (600 -
        // 54) / 2 = 273 high.
        float cellW = (getWidth() - gap * (COLUMNS + 1)) / COLUMNS;
        float cellH = (getHeight() - gap * (ROWS + 1)) / ROWS;
        for (int i = 0; i < mCellGoods.size(); i++) {
            float left = gap + (i % COLUMNS) * (cellW + gap);
            float top = gap + (i / COLUMNS) * (cellH + gap);
            RectF cell = new RectF(left, top, left + cellW, top + cellH);
            canvas.drawRoundRect(cell, gap, gap, mCellPaint);
            Bitmap bitmap = mGoodsBitmaps.get(mCellGoods.get(i));
            if (bitmap != null && !bitmap.isRecycled()) {
                // The image is a square one gap smaller than the shorter cell side, centered in
                // the cell.
                float size = Math.min(cellW, cellH) - gap;
                RectF dst = new RectF(cell.centerX() - size / 2, cell.centerY() - size / 2,
                        cell.centerX() + size / 2, cell.centerY() + size / 2);
                canvas.drawBitmap(bitmap, null, dst, mBitmapPaint);
            }
        }
        if (!mFinished && mCoverBitmap != null) {
            canvas.drawBitmap(mCoverBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a cover canvas, or after finishing, touches get the default handling and nothing
        // is erased.
        if (mParam == null || mFinished || mCoverCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the scroll view from taking over the gesture while the finger scratches.
                setParentIntercept(false);
                mErasePath.reset();
                mErasePath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds a quadratic segment to the midpoint of the last two points, which
                // smooths the stroke; the whole path since the down event is redrawn each time.
                mErasePath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                mCoverCanvas.drawPath(mErasePath, mErasePaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is treated like a lift: the stroke is finished, scrolling is allowed
                // again and the scratched share is checked.
                mErasePath.lineTo(x, y);
                mCoverCanvas.drawPath(mErasePath, mErasePaint);
                setParentIntercept(true);
                checkScratched();
                invalidate();
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void setParentIntercept(boolean allow) {
        NestedScrollView scrollView = mNestedScrollViewWeakReference == null ? null : mNestedScrollViewWeakReference.get();
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    /**
     * Counts the cleared share of the cover on a sample grid; past SUCCESS_PERCENT the card is
     * done.
     */
    private void checkScratched() {
        // Reached only from onTouchEvent after its mCoverCanvas check, and the canvas and the
        // bitmap are set and cleared together, so the bitmap exists here.
        int w = mCoverBitmap.getWidth();
        int h = mCoverBitmap.getHeight();
        int[] pixels = new int[w * h];
        mCoverBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Samples every 4th pixel in both directions: a 900 x 600 cover gives 225 x 150 = 33,750
        // samples, and 16,875 transparent ones finish the card.
        int step = 4;
        int total = 0;
        int cleared = 0;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                total++;
                if (Color.alpha(pixels[y * w + x]) == 0) {
                    cleared++;
                }
            }
        }
        // mFinished is set before the listener runs and blocks further touches, so success fires
        // at most once per start.
        if (total > 0 && cleared / (float) total >= SUCCESS_PERCENT) {
            mFinished = true;
            mCoverCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (mOnSuccessListener != null) {
                mOnSuccessListener.success();
            }
        }
    }
}
