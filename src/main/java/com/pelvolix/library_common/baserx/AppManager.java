/*
 * Tracks open activities in one static stack behind a lazily made singleton. addActivity pushes
 * onto the stack, the top is the current screen, and finishActivity removes an activity and
 * finishes it.
 */
package com.pelvolix.library_common.baserx;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static volatile AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        // Double-checked locking; volatile makes the fully built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 当前Activity（栈顶）
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 栈顶下面的一个Activity
     */
    public Activity preActivity() {
        int size = activityStack.size();
        // With activities [A, B, C] this returns B; fewer than two gives null.
        return size < 2 ? null : activityStack.get(size - 2);
    }

    /**
     * Removes the activity from the stack and finishes it unless it is already finishing or
     * destroyed (BaseActivity calls this from onDestroy).
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        // An activity that is already finishing or destroyed is only taken off the stack, so a
        // call from onDestroy does not finish it twice.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * @param className full class name, e.g. com.example.ui.main.MainActivity
     */
    public Activity getActivityByClassName(String className) {
        // Iterates from the bottom of the stack, so when several instances are open the oldest
        // match is returned.
        for (Activity activity : activityStack) {
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    public String getClassName(Context context) {
        // The runtime class name, in the form getActivityByClassName expects.
        return context == null ? null : context.getClass().getName();
    }
}
