/*
 * Field annotation carrying one string value; it is kept at runtime, so reflection can read it.
 */
package com.cyvitor.ewiotservice.net;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD,})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamNames {
    String value() ;
}
