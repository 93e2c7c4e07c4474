/*
 * Runtime-retained annotation for fields that carries one required string value, so reflection can
 * read it from an annotated field while the app runs.
 */
package com.belvazo.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * description: 远程动态更新
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UrlUpdate {
    String value();
}
