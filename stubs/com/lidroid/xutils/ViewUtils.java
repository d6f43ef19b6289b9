// Stand-in for xUtils 2 (com.lidroid.xutils, not served): fills the @ViewInject fields from a view.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * Sets each @ViewInject(id) field of the target, its super classes' included, to
     * view.findViewById(id).
     */
    public static void inject(Object target, View view) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("inject " + field, e);
                }
            }
        }
    }
}
