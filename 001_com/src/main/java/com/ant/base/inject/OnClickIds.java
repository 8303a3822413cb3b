/*
 * Runtime-retained method annotation listing the view ids whose clicks should invoke that method.
 */
package com.ant.base.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定Click事件的方法上的注解，可以指定多个id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClickIds {
	int[] ids();
}
