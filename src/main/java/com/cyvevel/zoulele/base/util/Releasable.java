/*
 * Marker annotation for fields, kept at runtime so marked fields can be found through reflection.
 */
package com.cyvevel.zoulele.base.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Releasable {
}
