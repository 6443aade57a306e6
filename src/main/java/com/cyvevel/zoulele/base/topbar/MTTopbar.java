/*
 * Lays out a title bar: built-in views (left, right and middle icons, left and right sub-titles, a
 * title and a bottom divider) plus caller-added views placed left, right or middle. The
 * constructor reads styled attributes and calls the setters, and each setter creates its view on
 * first use, tags its LayoutParams as SYSTEM with a gravity, and adds it. onMeasure measures
 * system views, then non-fill custom views, and gives the leftover width to fill views. onLayout
 * moves a left cursor rightward from the padding and a right cursor leftward from the opposite
 * edge, then fits middle views between the two cursors. A click on a built-in view goes to the
 * listener passed with it, else to the bar-wide listener, else to the context if it implements
 * OnClickListener.
 */
package com.cyvevel.zoulele.base.topbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevel.zoulele.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义topbar的view
 */
public class MTTopbar extends ViewGroup implements TopBarProvider {
    private static final String TAG = "MTTopbar";

    /**
     * 系统view绘制在中间的左边
     */
    private static final int MIDDLE_LEFT = 0;
    /**
     * 系统view绘制在中间的又边
     */
    private static final int MIDDLE_RIGHT = 1;

    /**
     * These values double as view ids: setSystemViewClick gives a built-in view one of them when
     * no listener is passed, so a shared listener can tell views apart by v.getId(). LEFT_ICON and
     * ICON share 0x02.
     */
    public static final int TITLE = 0x01;
    public static final int LEFT_ICON = 0x02;
    public static final int ICON = 0x02;
    public static final int RIGHT_ICON = 0x03;
    public static final int LEFT_SUB_TITLE = 0x04;
    public static final int RIGHT_SUB_TITLE = 0x05;


    /**
     * Static, so one delegate serves every instance. It is consulted only when setTitle first
     * creates the title view, and if it returns null a default TextView is built instead.
     */
    public static TopBarTitleDelegate topBarTitleDelegate;

    @IntDef(flag = true,
            value = {
                    TITLE,
                    LEFT_ICON,
                    RIGHT_ICON,
                    LEFT_SUB_TITLE,
                    RIGHT_SUB_TITLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Created on first need by getImageProvider from mImageProviderClazz, then reused.
     */
    private ImageProvider mImageProvider;

    /**
     * topbar的高度
     */
    private int mTopbarHeight;
    /**
     * 默认图标大小
     */
    private int mDefaultIconSize;
    /**
     * 默认图标上下padding
     */
    private int mDefaultIconPadding;
    /**
     * 默认标主题text的style
     */
    private int mMianTextAppearanceResId;
    /**
     * 副标题text的style
     */
    private int mSubTextAppearanceResId;
    /*
     * 顶部显示间隔
     */
    private int mPadding;


    /**
     * Used to build every child view, as the Activity that the default back icon finishes, and as
     * the last click target when it implements OnClickListener.
     */
    private Context mContext;

    /**
     * Recomputed at the start of each onLayout; the layoutChild helpers center children vertically
     * on mCenterY, and middle views are centered on mCenterX.
     */
    private int mCenterX, mCenterY;

    /**
     * 系统默认控件
     */
    private ImageView mIvLeftIcon,
            mIvRightIcon,
            mIvMiddleIcon;
    /**
     * Each built-in view stays null until its setter first runs, so shouldLayout and getTopbarView
     * must tolerate null.
     */
    private TextView mTvTitle, mTvLeftSubTitle, mTvRightSubTitle;

    /**
     * 标题下面的分割线
     */
    private View mVdivideLine;


    /**
     * Set by registerImageProvider and instantiated through its no-arg constructor only when a URL
     * icon is first requested.
     */
    private Class<? extends ImageProvider> mImageProviderClazz;

    //全局点击事件
    private OnClickListener mOnClickListener;


    public MTTopbar(Context context) {
        this(context, null);
    }


    public MTTopbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Takes defaults from defStyleAttr only, since defStyleRes is passed as 0.
     */
    public MTTopbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MTTopbar,
                defStyleAttr, 0);

        // The attribute is read under the styleable name MTTopbar_number1 as it stands.
        CharSequence title = typedArray.getText(R.styleable.MTTopbar_number1);
        CharSequence leftSubTitle = typedArray.getText(R.styleable.MTTopbar_leftTitle);
        CharSequence rightSubTitle = typedArray.getText(R.styleable.MTTopbar_rightTitle);

        int middleIconId = typedArray.getResourceId(R.styleable.MTTopbar_middleIcon, 0);
        int leftIconId = typedArray.getResourceId(R.styleable.MTTopbar_leftIcon, 0);
        int rightIconId = typedArray.getResourceId(R.styleable.MTTopbar_rightIcon, 0);

        // Falls back to white when the attribute is absent, and is later applied as the bar's
        // background.
        int diverColor = typedArray.getColor(R.styleable.MTTopbar_containerBg, Color.WHITE);

        // Used only when canBack is true and no explicit left icon was given.
        int defaultBackIcon = typedArray.getResourceId(R.styleable.MTTopbar_defaultBackIcon, R.drawable.ic_navibar_backarrow);

        boolean divideLineVisible = typedArray.getBoolean(R.styleable.MTTopbar_topbarDivideLine, true);

        boolean canBack = typedArray.getBoolean(R.styleable.MTTopbar_canBack, false);

        // A value of 0 means none was given, and the text setters then fall back to
        // R.style.DefaultToparText.
        mMianTextAppearanceResId = typedArray.getResourceId(R.styleable.MTTopbar_mainTextAppearance, 0);
        mSubTextAppearanceResId =
                typedArray.getResourceId(R.styleable.MTTopbar_subTextAppearance, 0);

        // Dimensions are truncated to int. A value of 0 means unset: a zero height leaves the XML
        // height alone, and a zero icon size yields icons only as large as twice their padding.
        mTopbarHeight = (int) typedArray.getDimension(R.styleable.MTTopbar_topbarHeight, 0);
        mDefaultIconSize = (int) typedArray.getDimension(R.styleable.MTTopbar_systemIconSize, 0);
        mDefaultIconPadding = (int) typedArray.getDimension(R.styleable.MTTopbar_iconPadding, 0);
        mPadding = (int) typedArray.getDimension(R.styleable.MTTopbar_topbarPadding, 0);
        // Every attribute is copied into locals before the array is recycled, because the setters
        // below run afterward.
        typedArray.recycle();

        // The setters ignore empty text and zero ids themselves, so these guards just avoid
        // needless calls.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (middleIconId != 0) {
            setMiddleIcon(middleIconId);
        }
        if (!TextUtils.isEmpty(leftSubTitle)) {
            setLeftSubTitle(leftSubTitle, null);
        }
        if (!TextUtils.isEmpty(rightSubTitle)) {
            setRightSubTitle(rightSubTitle, null);
        }
        // An explicit left icon wins over canBack, and it gets no listener, so its clicks use the
        // shared routing.
        if (leftIconId != 0) {
            setLeftIcon(leftIconId, null);
        } else if (canBack) {
            // A non-Activity context cannot be finished, so the back click only logs an error in
            // that case.
            setLeftIcon(defaultBackIcon, new OnClickListener() {
                @Override
                public void onTopbarClick(View view) {
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    } else {
                        Log.e(TAG, "onTopbarClick: only support the activity back!  "
                                + " the more: http://wiki.example/android_sdk/HBView/wikis/MTTopbar");
                    }
                }
            });
        }
        if (rightIconId != 0) {
            setRightIcon(rightIconId, null);
        }
        // The attribute defaults to true, so a bar gets a divider unless the XML turns it off.
        if (divideLineVisible) {
            setDiviedLine(divideLineVisible);
        }
        // A color of 0 (fully transparent) skips the call and leaves any existing background in
        // place.
        if (diverColor != 0) {
            setBackgroundColor(diverColor);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout params exist only once the bar is in a parent, so the configured height is
        // applied here. It overrides whatever height the parent assigned.
        if (mTopbarHeight > 0) {
            // 设为设置了高度，直接使用
            getLayoutParams().height = mTopbarHeight;
        }
    }

    /**
     * Children inflated from XML get this class's LayoutParams, which also read layout_align and
     * layout_fill.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Converts params from other parents, keeping margins when they are MarginLayoutParams. A copy
     * from this class keeps viewType, while layoutGravity and layoutFill take their field
     * defaults.
     */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    /**
     * Returning false makes addView route foreign params through generateLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Used by addSystemView and addCustomView when a view has no params yet.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets the bar's own measured size from the specs alone, so
        // getMeasuredWidth below is the bar width and not a sum over children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //measure后所有孩子占据的宽度
        int itemTotalWidth = mPadding * 2;

        // itemTotalWidth starts at both side paddings and collects each measured child width plus
        // its horizontal margins.
        int size = getChildCount();
        //测量所有需要显示的系统view
        for (int i = 0; i < size; i++) {
            View v = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
            //1.计算系统控件的宽度和
            if (layoutParams.viewType == LayoutParams.SYSTEM && shouldMeasure(v)) {

                // Children are measured against the parent spec less 2 * mPadding horizontally,
                // with no vertical padding.
                v.measure(
                        getChildMeasureSpec(widthMeasureSpec, 2 * mPadding, layoutParams.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, layoutParams.height));
                // The divider spans the whole width beneath the other views, so it is measured but
                // not counted in the width sum.
                if (mVdivideLine == null || !mVdivideLine.equals(v)) {
                    itemTotalWidth += (v.getMeasuredWidth() + layoutParams.leftMargin + layoutParams
                            .rightMargin);
                }

            }
        }

        // 测量非填充的自定义view
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            shouldMeasure(child);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Fill views are skipped here and sized in the third pass from whatever width remains.
            if (!lp.layoutFill
                    && lp.viewType == LayoutParams.CUSTOM && shouldMeasure(child)) {
                child.measure(
                        getChildMeasureSpec(widthMeasureSpec, 2 * mPadding, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
                itemTotalWidth += (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }

        // 剩余宽度分配给填充的自定义view
        int h = getMeasuredWidth() - itemTotalWidth;
        // Example: bar width 1080, padding 24, system views totalling 300 and non-fill custom
        // views 200 give 1080 - 48 - 300 - 200 = 532, and each fill view is measured at 532.
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // When nothing is left over (h <= 0), fill views are not measured in this pass and
            // keep their last measured size.
            if (lp.layoutFill && lp.viewType == LayoutParams.CUSTOM && shouldMeasure(child) && h >
                    0) {
                // This writes into the child's own LayoutParams, so the width persists and is
                // overwritten on every measure.
                lp.width = h;
                child.measure(
                        getChildMeasureSpec(widthMeasureSpec, 2 * mPadding, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            }
        }
    }

    /**
     * Measures only views that are attached here and not GONE and that have a known gravity. The
     * divider is exempt from the gravity test because it is added with UNKNOWN.
     */
    private boolean shouldMeasure(View view) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        return view != null
                && view.getParent() == this
                && view.getVisibility() != GONE
                && (Layout.valueOf(lp.layoutGravity) != Layout.UNKNOWN
        //分割线可 例外
                || view.equals(mVdivideLine));
    }


    @Override
    protected void onLayout(boolean changed, int i, int i1, int i2, int i3) {
        // Children are placed relative to the bar's final size, not to the incoming bounds
        // arguments.
        final int width = getWidth();
        final int height = getHeight();

        //中心X坐标
        mCenterX = width / 2;
        mCenterY = height / 2;

        int count = getChildCount();

        // 左侧view绘制起点
        int mLeftAppendX = mPadding;
        // 右侧view绘制起点
        int mRightAppendX = width - mPadding;
        // 中间view绘制可用起点
        int[] mMiddleAppendXs = {mCenterX, mCenterX};

        //绘制系统默认view
        mLeftAppendX = layoutLeftSystemView(mLeftAppendX);
        // The right cursor starts at width - mPadding and moves leftward as views are placed.
        mRightAppendX = layoutRightSystemView(mRightAppendX);
        // Middle views are placed after both sides so that they can avoid what the side views
        // occupy. The span {mCenterX, mCenterX} starts empty, so the first middle view is
        // centered.
        mMiddleAppendXs = layoutMiddleSystemView(mMiddleAppendXs, mLeftAppendX, mRightAppendX);
        // The divider spans the full width at the bottom, independent of the cursors.
        layoutDivideLine(height, width);

        //绘制自定义布局，先左侧，再右侧，最后中间
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Custom left views continue from where the system views ended, in child order.
            if (lp.viewType != LayoutParams.SYSTEM
                    && Layout.valueOf(lp.layoutGravity) == Layout.LEFT) {
                mLeftAppendX = layoutChildLeft(child, mLeftAppendX);
            }
        }
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Custom right views continue leftward from the right system views.
            if (lp.viewType != LayoutParams.SYSTEM
                    && Layout.valueOf(lp.layoutGravity) == Layout.RIGHT) {
                mRightAppendX = layoutChildRight(child, mRightAppendX);
            }
        }
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Custom middle views run last, so they see the final side cursors and any middle span
            // already used.
            if (lp.viewType != LayoutParams.SYSTEM
                    && Layout.valueOf(lp.layoutGravity) == Layout.MIDDLE) {
                mMiddleAppendXs = layoutChildMiddle(child, mMiddleAppendXs,
                        mLeftAppendX, mRightAppendX);
            }
        }

    }

    /**
     * The icon is placed first, so the left sub-title sits to the right of the icon.
     */
    private int layoutLeftSystemView(int leftAppendX) {
        if (shouldLayout(mIvLeftIcon)) {
            leftAppendX = layoutChildLeft(mIvLeftIcon, leftAppendX);
        }
        if (shouldLayout(mTvLeftSubTitle)) {
            leftAppendX = layoutChildLeft(mTvLeftSubTitle, leftAppendX);
        }

        return leftAppendX;
    }


    /**
     * The right icon sits at the edge and the right sub-title to its left.
     */
    private int layoutRightSystemView(int rightAppendX) {
        if (shouldLayout(mIvRightIcon)) {
            rightAppendX = layoutChildRight(mIvRightIcon, rightAppendX);
        }
        if (shouldLayout(mTvRightSubTitle)) {
            rightAppendX = layoutChildRight(mTvRightSubTitle, rightAppendX);
        }

        return rightAppendX;
    }

    /**
     * The middle icon is placed before the title, so a centered icon pushes the title to its
     * right.
     */
    private int[] layoutMiddleSystemView(int[] middleAppendXs, int leftAppendX, int rightAppendX) {

        if (shouldLayout(mIvMiddleIcon)) {
            middleAppendXs = layoutChildMiddle(mIvMiddleIcon, middleAppendXs, leftAppendX, rightAppendX);
        }

        if (shouldLayout(mTvTitle)) {
            middleAppendXs = layoutChildMiddle(mTvTitle, middleAppendXs, leftAppendX, rightAppendX);
        }
        return middleAppendXs;
    }

    /**
     * 将 child 的右侧进行绘制
     *
     * @param child             待绘制的view
     * @param mRightAppendStart 右侧的可以绘制的start坐标
     */
    private int layoutChildRight(View child, int mRightAppendStart) {
        // Example: right cursor 1056, rightMargin 8, width 96 put the child at 952..1048, and the
        // method returns 952 minus leftMargin as the next cursor. A negative right margin is
        // treated as 0.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int h = child.getMeasuredHeight();
        int w = child.getMeasuredWidth();
        int left = mRightAppendStart - Math.max(0, lp.rightMargin);
        int top = mCenterY - h / 2;
        int bottom = mCenterY + h / 2;
        int start = left - w;

        child.layout(start, top, left, bottom);

        return start - lp.leftMargin;
    }

    /**
     * 将child中央对齐，如果中央没有空间，则和系统view中开始对齐
     *
     * @param view              待绘制的view
     * @param middleAppendXs    可绘制的范围
     * @param mLeftAppendStart  左侧已绘制范围坐标 X
     * @param mRightAppendStart 右侧已绘制范围坐标 X
     */
    private int[] layoutChildMiddle(View view, int[] middleAppendXs, int mLeftAppendStart,
                                    int mRightAppendStart) {
        final int h = view.getMeasuredHeight();
        final int w = view.getMeasuredWidth();
        LayoutParams lp = (LayoutParams) view.getLayoutParams();

        // Fill views span the gap between the side cursors. Other views are centered if the gap
        // allows; otherwise they hug whichever side cursor the branch picks, or append after an
        // earlier middle view.
        int leftLimit, rightLimit;
        if (lp.layoutFill) {
            //填充
            leftLimit = mLeftAppendStart + lp.leftMargin;
            rightLimit = mRightAppendStart - lp.rightMargin;
        } else {
            //测试能不能满足居中对齐
            if (mLeftAppendStart > mCenterX - w / 2 - lp.leftMargin) {
                //空间不足，则需要和left对齐
                if (mLeftAppendStart + lp.leftMargin > getWidth() - mRightAppendStart + lp
                        .rightMargin) {
                    //left绘制
                    leftLimit = mLeftAppendStart + lp.leftMargin;
                    // Example: bar 1080 (center 540), width 400, left cursor 400, right cursor
                    // 900. The centered start 340 lies under the left cursor, and the left side
                    // uses 400 against the right side's 180, so the view sits at 400..800.
                    rightLimit = leftLimit + w + lp.rightMargin;
                } else {
                    // This is the case where the right side is at least as wide as the left, so
                    // the view is aligned against the right cursor.
                    rightLimit = mRightAppendStart - lp.rightMargin;
                    leftLimit = rightLimit - w - lp.rightMargin;
                }

            } else {
                if (mRightAppendStart < mCenterX + w / 2 + lp.rightMargin) {
                    //空间不足，则需要和right对齐
                    rightLimit = mRightAppendStart - lp.rightMargin;
                    // Example: right cursor 700, width 400 and zero margins give 300..700, even
                    // though centering would have needed room up to 740.
                    leftLimit = rightLimit - w - lp.rightMargin;
                } else if (middleAppendXs[MIDDLE_RIGHT] > middleAppendXs[MIDDLE_LEFT]) {
                    //中间已有view，接在其右侧
                    leftLimit = middleAppendXs[MIDDLE_RIGHT] + lp.leftMargin;
                    // An earlier middle view already occupies a span, so this view goes right
                    // after it. For example, an icon at 508..572 and a 300-wide title with
                    // leftMargin 8 give 580..880.
                    rightLimit = leftLimit + w;
                } else {
                    //空间充足，居中
                    leftLimit = mCenterX - w / 2;
                    // Example: width 400 with center 540 gives 340..740.
                    rightLimit = mCenterX + w / 2;
                }
            }
        }

        //重新计算X空间
        middleAppendXs[MIDDLE_LEFT] = leftLimit;
        // The array is updated in place and returned, so the next middle view in the same pass
        // sees this span as occupied.
        middleAppendXs[MIDDLE_RIGHT] = rightLimit;
        //bottom计算
        int top = mCenterY - h / 2;
        int bottom = mCenterY + h / 2;

        // The horizontal bounds come from the computed span, so a fill view's laid-out width can
        // differ from its measured width.
        view.layout(middleAppendXs[MIDDLE_LEFT], top, middleAppendXs[MIDDLE_RIGHT],
                bottom);

        return middleAppendXs;
    }

    /**
     * 将child 的左侧对齐
     *
     * @param child           待绘制的view
     * @param mLeftAppendStart 左侧的可以绘制的start坐标
     */
    private int layoutChildLeft(View child, int mLeftAppendStart) {
        // Example: left cursor 24, leftMargin 8, width 96 put the child at 32..128, and the method
        // returns 128 plus rightMargin. A negative left margin is treated as 0.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();

        int h = child.getMeasuredHeight();
        int w = child.getMeasuredWidth();

        int left = mLeftAppendStart + Math.max(0, lp.leftMargin);
        int top = mCenterY - h / 2;
        int bottom = mCenterY + h / 2;
        int right = left + w;

        child.layout(left, top, right, bottom);

        return right + lp.rightMargin;
    }

    /**
     * 绘制分割线
     */
    private void layoutDivideLine(int bottom, int right) {
        // The divider takes the bottom getMeasuredHeight() pixels across the full width.
        if (shouldLayout(mVdivideLine)) {
            mVdivideLine.layout(0, bottom - mVdivideLine.getMeasuredHeight(), right, bottom);
        }
    }


    /**
     * Reuses or converts the view's own params, then marks it SYSTEM so that the first measure
     * pass and the system layout helpers handle it.
     */
    private void addSystemView(View view, Layout layoutGravity) {
        LayoutParams lp;
        ViewGroup.LayoutParams vlp = view.getLayoutParams();
        if (vlp == null) {
            lp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(vlp)) {
            lp = generateLayoutParams(vlp);
        } else {
            lp = (LayoutParams) vlp;
        }
        lp.viewType = LayoutParams.SYSTEM;
        // The gravity is stored as an int and read back through Layout.valueOf in measure and
        // layout.
        lp.layoutGravity = layoutGravity.value();
        addView(view, lp);
    }

    /**
     * Unlike shouldMeasure, there is no gravity test; callers pass the specific built-in views.
     */
    private boolean shouldLayout(View view) {
        return view != null
                && view.getParent() == this
                && view.getVisibility() != GONE;
    }

    /**
     * A passed listener is wrapped directly. Otherwise the view's id is set to the type constant,
     * and the target is chosen at click time, so a bar-wide listener registered later still takes
     * effect.
     */
    private void setSystemViewClick(View view,
                                    final OnClickListener onClickListener, int id) {
        if (view == null) {
            return;
        }

        //优先使用传入的监听，否则使用全局OnClickListener
        if (onClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onTopbarClick(v);
                }
            });
        } else {
            // The id is set only on the shared path; with an explicit listener, the view keeps its
            // existing id.
            view.setId(id);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onTopbarClick(v);
                    } else {
                        if (mContext instanceof OnClickListener) {
                            ((OnClickListener) mContext).onTopbarClick(v);
                        } else {
                            Log.e(TAG, "onClick: you need to  set a OnClickListener!  " +
                                    " the more: http://wiki.example/android_sdk/HBView/wikis/MTTopbar");
                        }
                    }
                }
            });
        }
    }

    /**
     * A view that already has a parent is ignored silently, and the bar is returned either way so
     * calls can be chained.
     */
    private MTTopbar addCustomView(View view, Layout gravity) {
        if (view.getParent() != null) {
            return this;
        }

        LayoutParams lp;
        ViewGroup.LayoutParams vlp = view.getLayoutParams();
        if (vlp == null) {
            lp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(vlp)) {
            lp = generateLayoutParams(vlp);
        } else {
            lp = (LayoutParams) vlp;
        }
        // The gravity passed here overrides any layout_align read from the view's XML params.
        lp.viewType = LayoutParams.CUSTOM;
        lp.layoutGravity = gravity.value();
        addView(view, lp);
        return this;
    }

    @Override
    public MTTopbar addRightView(@NonNull View view) {

        return addCustomView(view, Layout.RIGHT);
    }

    @Override
    public MTTopbar addLeftView(@NonNull View view) {
        return addCustomView(view, Layout.LEFT);
    }

    /**
     * Middle custom views are centered or pushed beside other middle views by layoutChildMiddle.
     */
    @Override
    public MTTopbar addMiddelView(@NonNull View view) {
        return addCustomView(view, Layout.MIDDLE);
    }

    /**
     * The body is empty, so the style argument has no effect; appearance comes from the
     * constructor's attributes.
     */
    @Override
    public void setStyle(@StyleRes int style) {
    }


    /**
     * Empty text returns at once, so a title cannot be cleared by passing an empty string.
     */
    @Override
    public MTTopbar setTitle(@NonNull CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            return this;
        }

        // The view is created and added only on the first call; later calls just replace the text.
        if (mTvTitle == null) {
            //设置自定义字体
            if (topBarTitleDelegate != null) {
                mTvTitle = topBarTitleDelegate.createTitle(mContext);
            }

            if (mTvTitle == null) {
                mTvTitle = new TextView(mContext);

                mTvTitle.setSingleLine();
                mTvTitle.setEllipsize(TextUtils.TruncateAt.END);

                // Applies the main appearance from the constructor's attribute, or the default
                // style when it was not set.
                if (mMianTextAppearanceResId != 0) {
                    mTvTitle.setTextAppearance(mContext, mMianTextAppearanceResId);
                } else {

                    mTvTitle.setTextAppearance(mContext, R.style.DefaultToparText);
                }
            }
            // Middle gravity sends the title through layoutMiddleSystemView after the middle icon.
            addSystemView(mTvTitle, Layout.MIDDLE);

        }

        mTvTitle.setText(title);
        return this;
    }

    @Override
    public MTTopbar setRightSubTitle(@NonNull CharSequence title,
                                     @Nullable OnClickListener listener) {
        // Empty text returns before any view is created, leaving an existing sub-title unchanged.
        if (TextUtils.isEmpty(title)) {
            return this;
        }

        if (mTvRightSubTitle == null) {
            mTvRightSubTitle = new TextView(mContext);
            mTvRightSubTitle.setSingleLine();
            mTvRightSubTitle.setEllipsize(TextUtils.TruncateAt.END);
            if (mSubTextAppearanceResId != 0) {
                mTvRightSubTitle.setTextAppearance(mContext, mSubTextAppearanceResId);
            } else {
                mTvRightSubTitle.setTextAppearance(mContext, R.style.DefaultToparText);
            }
            addSystemView(mTvRightSubTitle, Layout.RIGHT);
        }


        mTvRightSubTitle.setText(title);
        // Every call replaces the click handler, so passing null reverts this view to the shared
        // click routing.
        setSystemViewClick(mTvRightSubTitle, listener, RIGHT_SUB_TITLE);
        return this;
    }

    @Override
    public MTTopbar setLeftSubTitle(@NonNull CharSequence title, @Nullable OnClickListener listener) {
        if (TextUtils.isEmpty(title)) {
            return this;
        }

        if (mTvLeftSubTitle == null) {
            mTvLeftSubTitle = new TextView(mContext);
            mTvLeftSubTitle.setSingleLine();
            mTvLeftSubTitle.setEllipsize(TextUtils.TruncateAt.END);
            if (mSubTextAppearanceResId != 0) {
                mTvLeftSubTitle.setTextAppearance(mContext, mSubTextAppearanceResId);
            } else {
                mTvLeftSubTitle.setTextAppearance(mContext, R.style.DefaultToparText);
            }
            addSystemView(mTvLeftSubTitle, Layout.LEFT);
        }

        mTvLeftSubTitle.setText(title);
        // Replaces the click handler on each call, as for the right sub-title.
        setSystemViewClick(mTvLeftSubTitle, listener, LEFT_SUB_TITLE);
        return this;
    }

    @Override
    public MTTopbar setMiddleIcon(@DrawableRes int drawableId) {
        // WRAP_CONTENT for both sizes leaves the icon's params untouched.
        return setMiddleIcon(drawableId, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public MTTopbar setMiddleIcon(@DrawableRes int drawableId, @IntRange int width, @IntRange int
            height) {
        if (drawableId == 0) {
            return this;
        }
        if (mIvMiddleIcon == null) {
            mIvMiddleIcon = new ImageView(mContext);
            mIvMiddleIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            addSystemView(mIvMiddleIcon, Layout.MIDDLE);
        }

        // The size is changed only when a non-wrap value is given; otherwise a size set by an
        // earlier call stays.
        if (width != LayoutParams.WRAP_CONTENT || height != LayoutParams.WRAP_CONTENT) {
            LayoutParams layoutParams = (LayoutParams) mIvMiddleIcon.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // Loads the drawable synchronously through Resources.getDrawable(int).
        mIvMiddleIcon.setImageDrawable(mContext.getResources().getDrawable(drawableId));
        return this;
    }

    @Override
    public MTTopbar setMiddleIcon(@NonNull CharSequence url, @DrawableRes int defaultDrawableId) {
        // The view is created and added even when no provider is registered, and it then stays
        // empty apart from the error log.
        if (mIvMiddleIcon == null) {
            mIvMiddleIcon = new ImageView(mContext);
            mIvMiddleIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            addSystemView(mIvMiddleIcon, Layout.MIDDLE);
        }

        ImageProvider imageProvider = getImageProvider();
        if (imageProvider == null) {
            Log.e(TAG, "setMiddleIcon: you must register the imageProvider first!  " +
                    " the more: http://wiki.example/android_sdk/HBView/wikis/MTTopbar");
        } else {
            // Loading, including when the default drawable is shown, is left entirely to the
            // registered provider.
            imageProvider.loadMiddleIcon(mContext, url.toString(), defaultDrawableId,
                    mIvMiddleIcon);
        }
        return this;
    }

    @Override
    public MTTopbar setRightIcon(@DrawableRes int drawableId, @Nullable OnClickListener listener) {
        if (drawableId == 0) {
            return this;
        }

        if (mIvRightIcon == null) {
            mIvRightIcon = new ImageView(mContext);
            mIvRightIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            // Example: icon size 24 and padding 8 give a 40 x 40 view. Padding of 16 on the left,
            // 8 top and bottom and 0 right leaves 24 x 24 for the FIT_XY drawable, with the extra
            // touch area toward the inside of the bar.
            int size = mDefaultIconSize + mDefaultIconPadding * 2;
            LayoutParams layoutParams = new LayoutParams(size, size);
            mIvRightIcon.setLayoutParams(layoutParams);

            //左侧扩展
            mIvRightIcon.setPadding(mDefaultIconPadding * 2, mDefaultIconPadding, 0,
                    mDefaultIconPadding);
            addSystemView(mIvRightIcon, Layout.RIGHT);
        }

        mIvRightIcon.setImageDrawable(mContext.getResources().getDrawable(drawableId));
        // Re-registers the click handler on every call, as the sub-title setters do.
        setSystemViewClick(mIvRightIcon, listener, RIGHT_ICON);

        return this;
    }

    @Override
    public MTTopbar setLeftIcon(@DrawableRes int drawableId, @Nullable OnClickListener listener) {

        if (drawableId == 0) {
            return this;
        }

        if (mIvLeftIcon == null) {
            mIvLeftIcon = new ImageView(mContext);
            mIvLeftIcon.setScaleType(ImageView.ScaleType.FIT_XY);

            // Mirrors the right icon: a 40-pixel square for icon 24 and padding 8, with the
            // 16-pixel padding on the right, toward the bar's inside.
            int size = mDefaultIconSize + mDefaultIconPadding * 2;
            LayoutParams lp1 = new LayoutParams(size, size);
            mIvLeftIcon.setLayoutParams(lp1);

            //右侧扩展
            mIvLeftIcon.setPadding(0, mDefaultIconPadding, mDefaultIconPadding * 2,
                    mDefaultIconPadding);

            addSystemView(mIvLeftIcon, Layout.LEFT);
        }

        mIvLeftIcon.setImageDrawable(mContext.getResources().getDrawable(drawableId));
        // The id LEFT_ICON is applied only when no listener is passed.
        setSystemViewClick(mIvLeftIcon, listener, LEFT_ICON);
        return this;
    }


    @Override
    public MTTopbar setDiviedLine(@NonNull boolean visible) {
        // Once the divider exists, later calls only toggle it between VISIBLE and GONE.
        if (mVdivideLine != null) {
            //已经添加，直接设置隐藏
            if (visible) {
                mVdivideLine.setVisibility(VISIBLE);
            } else {
                mVdivideLine.setVisibility(GONE);
            }
        } else {
            // Hiding a divider that was never created does nothing.
            if (visible) {
                //没有添加上去
                mVdivideLine = LayoutInflater.from(mContext).inflate(R.layout
                        .topbar_divide_line, this, false);
                // UNKNOWN gravity keeps the divider out of the side and middle loops;
                // shouldMeasure lets it through as a special case.
                addSystemView(mVdivideLine, Layout.UNKNOWN);
            }
        }
        return this;
    }

    @Override
    public <T extends View> T getTopbarView(Layout layout, @Type int type) {
        View v = null;
        // Round-trips through the enum's int value. Views not yet created come back null, as does
        // any layout other than LEFT, MIDDLE or RIGHT.
        switch (Layout.valueOf(layout.value())) {
            case LEFT:
                // Any type other than LEFT_ICON (which equals ICON) returns the left sub-title.
                if (type == LEFT_ICON) {
                    v = mIvLeftIcon;
                } else {
                    v = mTvLeftSubTitle;
                }
                break;
            case MIDDLE:
                if (type == ICON) {
                    v = mIvMiddleIcon;
                } else {
                    v = mTvTitle;
                }
                break;
            case RIGHT:
                // Both ICON and RIGHT_ICON select the right icon; any other type selects the right
                // sub-title.
                if (type == ICON || type == RIGHT_ICON) {
                    v = mIvRightIcon;
                } else {
                    v = mTvRightSubTitle;
                }
                break;
            default:
                v = null;
                break;
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException at
        // the caller's assignment.
        return (T) v;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Takes MTTopbar.OnClickListener, so no View click handler is installed on the bar itself.
        // The value is read only when a built-in view without its own listener is clicked.
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void registerImageProvider(Class<? extends ImageProvider> clazz) {
        // Only the class is stored; once a provider has been instantiated, a later registration
        // does not replace it.
        mImageProviderClazz = clazz;
    }

    /**
     * 获取imageProvider
     */
    private ImageProvider getImageProvider() {
        // If instantiation throws, the stack trace is printed and null is returned, and the next
        // call tries again.
        if (mImageProvider == null && mImageProviderClazz != null) {
            //初始化构造器
            try {
                mImageProvider = mImageProviderClazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mImageProvider;
    }


    public interface OnClickListener {
        void onTopbarClick(View v);
    }


    /**
     * viewType defaults to CUSTOM and layoutGravity to -1 (unknown), so children added without the
     * helper methods are not measured.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public static final int SYSTEM = 0;
        public static final int CUSTOM = 1;

        /**
         * View类型
         */
        public int viewType = CUSTOM;
        /**
         * 位置
         */
        public int layoutGravity = -1;
        /**
         * 是否填充平铺
         */
        public boolean layoutFill = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * 构造
         *
         * @param c     Context
         * @param attrs AttributeSet
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            // layout_align and layout_fill are read from the MTTopbar styleable with defaults -1
            // and false.
            super(c, attrs);

            TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.MTTopbar);
            layoutGravity = ta.getInt(R.styleable.MTTopbar_layout_align, -1);
            layoutFill = ta.getBoolean(R.styleable.MTTopbar_layout_fill, false);
            ta.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams given) {
            super(given);
        }

        public LayoutParams(MarginLayoutParams given) {
            super(given);
        }

        /**
         * Copies the margins and viewType but not layoutGravity or layoutFill.
         */
        public LayoutParams(LayoutParams source) {
            super(source);
            this.viewType = source.viewType;
        }
    }

    /**
     * Lets one static hook supply the title TextView, for example with a custom font.
     */
    public interface TopBarTitleDelegate {
        TextView createTitle(Context mContext);
    }
}
