/*
 * One shared list of activities: addActivity and removeActivity maintain it, and exitSystem
 * finishes whatever is still in it.
 */
package com.java.letao.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the live activities so that finishAll can close them. */
public class ActivityUtil {
    private static final ActivityUtil instance = new ActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exitSystem() {
        // Loops over a copy, so a removeActivity call during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
