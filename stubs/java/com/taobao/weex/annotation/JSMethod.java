// Plain stand-in for the Weex SDK (written from the project's calls): marks a module method a page's script may call.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /**
     * True runs the method on the main thread, false on the caller's thread.
     */
    boolean uiThread() default true;
}
