/*
 * Map key for ViewModel bindings: each method annotated with it adds an entry keyed by the given
 * ViewModel class.
 */
package com.cyvevel.zoulele.di;

import android.arch.lifecycle.ViewModel;

import dagger.MapKey;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义一个MapKey，key的类型为：Class<? extends ViewModel>
 */

@MapKey
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@interface ViewModelKey {

    /**
     * The class literal given here becomes the map key itself.
     */
    Class<? extends ViewModel> value();
}
