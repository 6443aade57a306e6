/*
 * Runtime annotation on fields that carries an ad category string, empty by default.
 */
package com.cyvevel.zoulele.base.ads.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AdsCat {
    //广告类别 用于拆分列表 单一列表差异化广告位加载逻辑处理
    String value() default "";
}
