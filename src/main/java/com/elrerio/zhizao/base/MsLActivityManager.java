package com.elrerio.zhizao.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live MsLActivity instances: each one adds itself in onCreate and removes itself in
 * finish() or onDestroy().
 */
public class MsLActivityManager {

    private static MsLActivityManager instance;
    private final List<Activity> activityList = new ArrayList<>();

    private MsLActivityManager() {
    }

    public static synchronized MsLActivityManager getInstance() {
        if (instance == null) {
            instance = new MsLActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭除 activity 以外的所有 Activity
     */
    public void clearOtherAllActivity(Activity activity) {
        // finish() removes each one from activityList, so iterate over a copy.
        for (Activity other : new ArrayList<>(activityList)) {
            if (other != activity) {
                other.finish();
            }
        }
    }
}
