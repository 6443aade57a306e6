/*
 * Draws a horizontal progress bar with one milestone per Bean: a filled segment sized to the
 * current value, and for each milestone a dot, a value label and a coin image. init stores the
 * data, clears views from an earlier draw and runs startDraw. It waits for the first global layout
 * when the bar width is not yet known. Every generated view goes through addViewToContent so the
 * next init can remove it. Coins whose status is active but unclaimed shake and report taps to
 * OnRedPacketListener.
 */
package com.cyvevel.zoulele.base.views.wheel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvevel.zoulele.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RedPacketStepView extends ConstraintLayout {

    /**
     * 没有开始，没有激活
     */
    public static final int STATUS_NOT_ACTIVE = 1;

    /**
     * 已经激活，但是没有领取
     */
    public static final int STATUS_ACTIVE_BUT_BOT_RECEIVE = 2;

    /**
     * 领取过的
     */
    public static final int STATUS_RECEIVED = 3;

    /**
     * mProgressSrcView is the filled part, resized through matchConstraintPercentWidth;
     * mProgressDstView is the full track whose measured width spaces the markers.
     */
    private View mProgressSrcView;
    private View mProgressDstView;
    private ConstraintLayout mContentLayout;

    private int mCurrentValue = 0;
    private List<Bean> mValueList = new ArrayList<>();
    /**
     * Views made by the last draw, removed from mContentLayout on the next init so markers are not
     * duplicated.
     */
    private List<View> mCacheViewList = new ArrayList<>();

    private OnRedPacketListener mOnRedPacketListener;
    private Context mContext;
    /**
     * Measured track width in pixels; it stays 0 until the global layout callback fills it.
     */
    private int mProgressWidth;

    public RedPacketStepView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_red_packet_step, this, true);

        mProgressSrcView = findViewById(R.id.progressSrcView);
        mProgressDstView = findViewById(R.id.progressDstView);
        mContentLayout = findViewById(R.id.contentLayout);
    }

    /**
     * 初始化
     *
     * @param valueList    value 列表
     * @param currentValue 当前value 值
     */
    public void init(List<Bean> valueList, int currentValue) {
        // Null or empty input returns early and leaves the previous markers and progress in place.
        if (valueList == null || valueList.isEmpty()) {
            return;
        }
        mValueList = valueList;
        mCurrentValue = currentValue;

        for (View view : mCacheViewList) {
            mContentLayout.removeView(view);
        }
        mCacheViewList.clear();

        if (mProgressWidth == 0) {
            // 如果宽度是0，走异步回调
            getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        } else {
            // The width from an earlier layout is reused, so drawing happens at once.
            startDraw();
        }
    }

    /**
     * Runs after layout, reads the track width, then draws; startDraw unregisters it, so it runs
     * once per registration.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = () -> {
        if (mProgressDstView != null) {
            mProgressWidth = mProgressDstView.getMeasuredWidth();
        }
        startDraw();
    };

    private void startDraw() {
        // Removing first keeps later layout passes from redrawing and stacking duplicate markers.
        getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);

        if (mValueList == null || mValueList.isEmpty()) {
            return;
        }

        // Each bean owns an equal slice of the track: a width of 300 with three beans gives 100 px
        // per slice.
        int valueWidth = mProgressWidth / mValueList.size();
        float progressWidthPercent = 0f;

        // Adds whole slices for milestones already passed, then a partial slice interpolated
        // between the previous milestone (or 0) and the first milestone not below the current
        // value. Example: values 10, 20, 30 and current 15 give 1/3 plus (1 - 5/10)/3, so 0.5. A
        // current value above every milestone fills all slices, giving 1.
        for (int i = 0; i < mValueList.size(); i++) {
            Bean value = mValueList.get(i);
            if (mCurrentValue <= value.value) {
                int prevValue = i - 1 >= 0 ? mValueList.get(i - 1).value : 0;
                progressWidthPercent += (1 - (value.value - mCurrentValue) / 1f / (value.value - prevValue)) * (1f / mValueList.size());
                break;
            } else {
                progressWidthPercent += (1f / mValueList.size());
            }
        }

        ConstraintLayout.LayoutParams ll = (ConstraintLayout.LayoutParams) mProgressSrcView.getLayoutParams();
        // The fraction is applied as a match-constraint percent width, so the filled bar scales
        // with the track rather than using a pixel width.
        ll.matchConstraintPercentWidth = progressWidthPercent;
        mProgressSrcView.requestLayout();

        for (int i = 0; i < mValueList.size(); i++) {
            Bean value = mValueList.get(i);
            // Dot color follows this value comparison, while coin behavior below follows the
            // bean's own status; the two are set independently.
            boolean isActive = mCurrentValue >= value.value;

            // A zero-size anchor at the right end of slice i centers the dot, label and coin on
            // that milestone; with 100 px slices the anchors sit at 100, 200 and 300.
            View anchorView = new View(mContext);
            // A fresh id lets the dot, label and coin constrain to this anchor by id.
            int content_anchor_id = generateViewId();
            anchorView.setId(content_anchor_id);
            ConstraintLayout.LayoutParams pl1 = new ConstraintLayout.LayoutParams(0, 0);
            pl1.topToTop = R.id.progressDstView;
            pl1.bottomToBottom = R.id.progressDstView;
            pl1.leftToLeft = R.id.progressDstView;
            pl1.leftMargin = valueWidth * (i + 1);
            anchorView.setLayoutParams(pl1);
            // 添加anchorView到content中
            addViewToContent(anchorView);

            View pointView = new View(mContext);
            pointView.setBackgroundResource(isActive ? R.drawable.bg_red_packet_point_yellow : R.drawable.bg_red_packet_point);
            ConstraintLayout.LayoutParams pl2 = new ConstraintLayout.LayoutParams(dp2px(12), dp2px(12));
            pl2.topToTop = anchorView.getId();
            pl2.bottomToBottom = anchorView.getId();
            pl2.leftToLeft = anchorView.getId();
            pl2.rightToRight = anchorView.getId();
            pointView.setLayoutParams(pl2);
            // 添加pointView到content中
            addViewToContent(pointView);

            // 添加Value
            TextView textView = new TextView(mContext);
            textView.setTextColor(0xffffffff);
            textView.setText(String.valueOf(value.value));
            try {
                textView.setTextSize(12);
            } catch (Exception ignored) {
            }
            ConstraintLayout.LayoutParams pl4 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            pl4.topToBottom = R.id.progressDstView;
            pl4.topMargin = dp2px(6);
            pl4.leftToLeft = anchorView.getId();
            pl4.rightToRight = anchorView.getId();
            textView.setLayoutParams(pl4);
            addViewToContent(textView);

            // 是否允许领取
            ImageView coinView = new ImageView(mContext);
            // Only unclaimed active coins shake and accept taps; the listener receives the bean,
            // so the caller knows which milestone was tapped.
            if (value.status == STATUS_ACTIVE_BUT_BOT_RECEIVE) {
                startShake(coinView);
                coinView.setOnClickListener(v -> {
                    if (mOnRedPacketListener != null) {
                        mOnRedPacketListener.click(value);
                    }
                });
            }

            // Coins that are not yet active are dimmed to half opacity; claimed coins keep full
            // opacity but show the received image from getImgRes.
            if (value.status == STATUS_NOT_ACTIVE) {
                coinView.setAlpha(0.5f);
            }

            ConstraintLayout.LayoutParams pl3 = new ConstraintLayout.LayoutParams(dp2px(40), dp2px(44));
            pl3.bottomToTop = R.id.progressDstView;
            pl3.bottomMargin = dp2px(4);
            pl3.leftToLeft = anchorView.getId();
            pl3.rightToRight = anchorView.getId();
            coinView.setLayoutParams(pl3);
            // Glide loads whatever getImgRes returns; the fields are Object, so this may be a
            // resource id or another model Glide accepts.
            Glide.with(mContext).load(value.getImgRes()).apply(new RequestOptions().centerCrop()).into(coinView);
            addViewToContent(coinView);
        }
    }

    /**
     * Every generated view must pass through here so init can remove it later.
     */
    private void addViewToContent(View view) {
        mContentLayout.addView(view);
        mCacheViewList.add(view);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 6 dp at density 1.75 is 10.5,
     * giving 11.
     */
    public int dp2px(float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics()) + 0.5f);
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Returns the current counter and advances it; if another thread advanced it in between,
     * compareAndSet fails and the loop retries, so one counter value is never handed out twice.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }


    /**
     * Loops a 3-second pulse of scale keyframes together with a rotation wobble of 3 degrees
     * either way, repeating forever.
     */
    public static void startShake(View view) {
        List<Animator> animatorList = new ArrayList<>();
        float[] values = new float[]{1f, 1.12f, 0.95f, 1.1f, 0.97f, 1.05f, 0.99f, 1.03f, 1f, 1f, 1f};

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", values);
        animator1.setDuration(3000);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.start();
        animatorList.add(animator1);


        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", values);
        animator2.setDuration(3000);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.start();
        animatorList.add(animator2);

        float rotation_value = 3;
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "rotation", rotation_value, -rotation_value, rotation_value, -rotation_value, rotation_value);
        animator3.setDuration(3000);
        animator3.setRepeatCount(ObjectAnimator.INFINITE);
        animator3.start();
        animatorList.add(animator3);

        // The animators are also grouped in a set, so the attach listener can cancel and restart
        // them together.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);
        set.start();

        // Cancels on detach and, on reattach, restarts only if the set is not already started.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!set.isStarted()) {
                    set.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                set.cancel();
            }
        });
    }

    public void setOnRedPacketListener(OnRedPacketListener onRedPacketListener) {
        this.mOnRedPacketListener = onRedPacketListener;
    }

    /**
     * Receives the bean whose unclaimed coin was tapped.
     */
    public interface OnRedPacketListener {
        void click(Bean value);
    }

    /**
     * One milestone: its threshold value, claim status, and the images for the unclaimed and
     * claimed states.
     */
    public static class Bean {
        /**
         * 参数，可以是金额，可以是阅读量等
         */
        int value;

        /**
         * 状态， 领取完成 or 已经领取 or 没有领取
         */
        int status;

        /***
         * img 资源id
         */
        Object imgRes;

        /***
         * 已领取的资源id
         */
        Object hasReceivedRes;

        public Bean(int value, int status, Object imgRes, Object hasReceivedRes) {
            this.value = value;
            this.status = status;
            this.imgRes = imgRes;
            this.hasReceivedRes = hasReceivedRes;
        }

        public Object getImgRes() {
            // Unclaimed statuses return imgRes and the claimed status returns hasReceivedRes; any
            // other status yields 0.
            switch (status) {
                case STATUS_ACTIVE_BUT_BOT_RECEIVE:
                case STATUS_NOT_ACTIVE:
                    return imgRes;
                case STATUS_RECEIVED:
                    return hasReceivedRes;
            }
            return 0;
        }

        public int getValue() {
            return value;
        }
    }
}
