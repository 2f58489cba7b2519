// Stand-in for KJFrameForAndroid's AnnotateUtil: fills @BindView fields from a view tree.
package org.kymjs.kjframe.ui;

import android.view.View;

import java.lang.reflect.Field;

public final class AnnotateUtil {
    private AnnotateUtil() {
    }

    /** Sets each @BindView field of target (and its superclasses) to root.findViewById(id); click=true also
     *  makes target (when a View.OnClickListener) the view's click listener. */
    public static void initBindView(Object target, View root) {
        for (Class<?> k = target.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
            if (k.getName().startsWith("android.")) break;
            for (Field field : k.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) continue;
                View view = root.findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("@BindView " + k.getName() + "." + field.getName(), e);
                }
                if (bind.click() && view != null && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
