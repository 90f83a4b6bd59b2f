package com.dradelio.hjrider.untils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the live activities that extend BaseActivity (added in onCreate, removed in onDestroy).
 */
public class AllActivitiesHolder {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addAct(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeAct(Activity activity) {
        activities.remove(activity);
    }
}
