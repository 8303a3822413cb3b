package com.ant.base.inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills the @InjectId and @InjectView fields of a target with the activity's views (an @InjectView
 * field by the id of its own name), and binds the @OnClickIds methods as the views' click handlers.
 */
public class Injector {

    public static void injectViews(Object target, Activity activity) {
        for (Field field : target.getClass().getDeclaredFields()) {
            int id = -1;
            if (field.isAnnotationPresent(InjectId.class)) {
                id = field.getAnnotation(InjectId.class).id();
            } else if (field.isAnnotationPresent(InjectView.class)) {
                id = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
            }
            if (id > 0) {
                try {
                    field.setAccessible(true);
                    field.set(target, activity.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void injectClicks(final Object target, Activity activity) {
        for (final Method method : target.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(OnClickIds.class)) {
                continue;
            }
            method.setAccessible(true);
            for (int id : method.getAnnotation(OnClickIds.class).ids()) {
                View view = activity.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                method.invoke(target, v);
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                }
            }
        }
    }
}
