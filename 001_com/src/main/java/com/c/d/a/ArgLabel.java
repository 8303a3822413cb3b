/*
 * Parameter annotation retained at run time, carrying one string value that reflection can read.
 */
package com.c.d.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ArgLabel {
    String value();
}
