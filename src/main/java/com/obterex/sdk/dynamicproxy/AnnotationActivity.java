/*
 * Marker for activity classes whose onCreate and onActivityResult the aspect intercepts.
 */
package com.obterex.sdk.dynamicproxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
public @interface AnnotationActivity {
}
