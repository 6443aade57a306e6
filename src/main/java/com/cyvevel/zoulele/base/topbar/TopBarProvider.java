/*
 * Declares the operations a top bar exposes: registering an image loader class, applying a style,
 * fetching a component by position and tag, and setting titles, icons, subtitles, a divider line
 * and extra views. Most setters return an MTTopbar, so calls can be chained.
 */
package com.cyvevel.zoulele.base.topbar;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;

/**
 * TopBar
 */

public interface TopBarProvider {

    // 注册图片加载类
    void registerImageProvider(Class<? extends ImageProvider> providerClass);

    // 设置样式
    void setStyle(@StyleRes int style);

    /**
     * 获取topbar的各个组件，对其进行修改
     *
     * @param layout  布局：左边、右边或中间
     * @param viewTag 需要被替换的控件
     * @param <T>     Icon类型或者TextView类型
     */
    <T extends View> T getTopbarView(Layout layout, @MTTopbar.Type int viewTag);

    // 设置标题
    MTTopbar setTitle(@NonNull CharSequence title);

    // 设置图标
    MTTopbar setMiddleIcon(@DrawableRes int iconId);

    MTTopbar setMiddleIcon(@DrawableRes int iconId, @IntRange int width, @IntRange int height);

    MTTopbar setMiddleIcon(@NonNull CharSequence subTitle, @DrawableRes int iconId);

    /**
     * The left and right subtitle and icon setters each take their own listener, which may be
     * null.
     */
    MTTopbar setLeftSubTitle(@NonNull CharSequence subTitle, @Nullable MTTopbar.OnClickListener listener);

    MTTopbar setRightSubTitle(@NonNull CharSequence subTitle, @Nullable MTTopbar.OnClickListener listener);

    MTTopbar setLeftIcon(@DrawableRes int iconId, @Nullable MTTopbar.OnClickListener listener);

    MTTopbar setRightIcon(@DrawableRes int iconId, @Nullable MTTopbar.OnClickListener listener);

    MTTopbar setDiviedLine(@NonNull boolean visible);

    MTTopbar addRightView(@NonNull View view);

    MTTopbar addLeftView(@NonNull View view);

    MTTopbar addMiddelView(@NonNull View view);

    /**
     * Takes a single MTTopbar.OnClickListener for the bar, apart from the per-item listeners
     * passed to the left and right setters.
     */
    void setOnClickListener(final MTTopbar.OnClickListener onClickListener);

}
