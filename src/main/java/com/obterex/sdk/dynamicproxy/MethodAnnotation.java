/*
 * Runtime-visible method marker for the around advice: tag selects the gating behaviour, and clazz
 * labels its debug log lines.
 */
package com.obterex.sdk.dynamicproxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodAnnotation {
    String clazz(); //class name
    String tag();//注解标志
}
