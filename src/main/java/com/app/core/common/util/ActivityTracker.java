/*
 * Process-wide registry of live activities: screens add themselves when created and remove
 * themselves when destroyed, and contains answers whether an activity of a given class, subclasses
 * included, is open. The list holds no lock, so calls belong on the main thread.
 */
package com.app.core.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities; each is held once.
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public boolean contains(Class<? extends Activity> type) {
        for (Activity activity : activities) {
            if (type.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }
}
