/*
 * Stand-in for ButterKnife: binds an activity's views through its <Class>_ViewBinding where that
 * class exists, else fills its @Bind fields by reflection.
 */
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
    public static Unbinder bind(Activity target) {
        View source = target.getWindow().getDecorView();
        Class<?> type = target.getClass();
        try {
            Class<?> binding = Class.forName(type.getName() + "_ViewBinding", true, type.getClassLoader());
            return (Unbinder) binding.getConstructor(type, View.class).newInstance(target, source);
        } catch (ClassNotFoundException e) {
            // ButterKnife's own bind, finding no binding class, leaves the fields unset and
            // returns an empty Unbinder; here they are filled by reflection, and unbind sets them
            // back to null.
            fillFields(target, source);
            return () -> fillFields(target, null);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets each @Bind field to its view in source, or to null without a source. */
    private static void fillFields(Activity target, View source) {
        try {
            for (Field field : target.getClass().getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                if (bind != null) {
                    field.setAccessible(true);
                    field.set(target, source == null ? null : field.getType().cast(source.findViewById(bind.value())));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
