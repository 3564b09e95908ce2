/*
 * Lazily created singleton holding a stack of activities; exit finishes every one added so far and
 * empties the stack.
 */
package com.nortalin.miaojie.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Holds the activities created so far, so that exit can finish them all.
 */
public class AppManager {

    private static AppManager instance;
    /**
     * Activities are never removed one at a time, so finished ones stay referenced until exit.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束所有Activity
     */
    public void exit(Context context) {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Clearing drops the references, so finished activities are not held by the singleton.
        activityStack.clear();
    }
}
