/*
 * Keeps a static list of flow activities, each at most once, so a later step can close earlier
 * ones: finishActivity closes and forgets all of them, while the single forms close one activity
 * or every activity of one class.
 */
package com.dradelio.hjrider.untils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities of a multi-step flow, kept so that a later step can close the earlier ones.
 */
public class CacheActivity {

    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Finishes every cached activity and empties the list.
     */
    public static void finishActivity() {
        // The list is cleared first and the loop runs over a copy, so nothing that changes the
        // list while activities finish can disturb the iteration.
        List<Activity> all = new ArrayList<>(activityList);
        activityList.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishSingleActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removed even when the activity is already finishing, so no finished activity stays in
        // the list.
        activityList.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void finishSingleActivityByClass(Class<?> cls) {
        // Iterates a copy because finishSingleActivity removes from the list; the class must match
        // exactly, so subclasses are left open.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity.getClass().equals(cls)) {
                finishSingleActivity(activity);
            }
        }
    }
}
