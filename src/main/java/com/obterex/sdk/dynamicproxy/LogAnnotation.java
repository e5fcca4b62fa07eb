/*
 * Runtime-visible marker for methods and constructors that carries a class-name string, which
 * reflection can read while the app runs.
 */
package com.obterex.sdk.dynamicproxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//Retention生命周期， RUNTIME>CLASS>SOURCE
//Target 作用类型
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface LogAnnotation {
    String clazz();
}
