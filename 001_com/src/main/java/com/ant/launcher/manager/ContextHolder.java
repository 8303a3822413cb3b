/*
 * Pairs a context with one value of any type, which subclasses such as UpdateChecker read.
 */
package com.ant.launcher.manager;

import android.content.Context;

public class ContextHolder<T> {

    protected Context context;

    protected T value;

    public ContextHolder(Context ctx, T v) {
        this.context = ctx;
        this.value = v;
    }
}
