/*
 * Wires a target object to views under a root by reflection. injectViews stores in each field
 * annotated with InjectId the view found for its id, and injectClicks wraps each method annotated
 * with OnClickIds in one click listener set on every view it names. Both read only the members
 * declared by the target's own class, not inherited ones. findView chooses the lookup by the
 * root's runtime type, and neither inject method depends on the other having run.
 */
package com.ant.base.inject;

import android.app.Activity;
import android.view.View;

import com.ant.base.ViewFinder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills the @InjectId fields of a target with the views of its root and binds the @OnClickIds
 * methods to the clicks of those views. The root is an Activity, a View or a ViewFinder.
 */
public class Injector {

    public static void injectViews(Object target, Object root) {
        for (Field field : target.getClass().getDeclaredFields()) {
            InjectId inject = field.getAnnotation(InjectId.class);
            if (inject != null) {
                field.setAccessible(true);
                try {
                    // Whatever findView returns, null included, is stored, so a missing id leaves
                    // the field null rather than failing here.
                    field.set(target, findView(root, inject.id()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void injectClicks(final Object target, Object root) {
        for (final Method method : target.getClass().getDeclaredMethods()) {
            OnClickIds clicks = method.getAnnotation(OnClickIds.class);
            if (clicks == null) {
                continue;
            }
            method.setAccessible(true);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The annotated method is called with the clicked view as its single
                        // argument; a method with another signature fails only at click time,
                        // wrapped in IllegalStateException.
                        method.invoke(target, v);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            };
            for (int id : clicks.ids()) {
                View view = findView(root, id);
                // Ids with no view under the root are skipped silently.
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    private static View findView(Object root, int id) {
        if (root instanceof ViewFinder) {
            return ((ViewFinder) root).findViewInRoot(id);
        } else if (root instanceof Activity) {
            return ((Activity) root).findViewById(id);
        }
        // Any root that is neither a ViewFinder nor an Activity is cast to View, so another type
        // throws ClassCastException.
        return ((View) root).findViewById(id);
    }
}
