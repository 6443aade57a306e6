package com.cyvevel.zoulele.base.ads.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 热更广告位，通过广告位ID来标记监听类，标记后类的所有被ShowAds 标记的广告位将会被监听
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HBAds {
    //广告位，未监听的广告位返回
    int[] value() default {-1};
    //key广告 用于列表热数据配置时 关联广告使用，格式为{前置动态广告位,子广告位}
    int[] mapvalue() default {-1};
}
