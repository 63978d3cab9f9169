/*
 * Stand-in for ButterKnife's Utils: the view lookup that generated _ViewBinding classes call.
 */
package butterknife.internal;

import android.view.View;

public final class Utils {
    /**
     * The view with the id, as the type; IllegalStateException naming who needs it when it is missing
     * or of another type.
     */
    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> type) {
        // Both errors give only the numeric id, where ButterKnife's name the id's resource entry.
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        if (!type.isInstance(view)) {
            throw new IllegalStateException("View with ID " + id + " for " + who + " is not a " + type.getSimpleName() + ".");
        }
        return type.cast(view);
    }
}
