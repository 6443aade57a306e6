package com.cyvevel.zoulele.base.ads.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 广告位显示
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ShowAds {
    //广告位
    int id() default 0;
    //备用广告数据
    String backup() default "";
}
