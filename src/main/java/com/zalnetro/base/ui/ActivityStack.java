/*
 * Holds a process-wide list of live Activity instances in a lazily created singleton;
 * ActivityTracker adds each one on create and removes it on destroy.
 */
package com.zalnetro.base.ui;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;

    /**
     * Static and shared; push and remove recreate it if it is null.
     */
    private static Stack<Activity> activities;

    private ActivityStack() {
        if (activities == null) activities = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) instance = new ActivityStack();
        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) activities = new Stack<>();
        activities.add(activity);
    }

    public void remove(Activity activity) {
        if (activities == null) activities = new Stack<>();
        activities.remove(activity);
    }
}
