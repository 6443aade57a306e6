/*
 * Runtime-retained annotation for fields that carries one required string, readable through
 * reflection.
 */
package com.cyvevel.zoulele.di;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface IdTag {
    String value();
}
