// Stand-in for maning's MProgressDialog: one plain progress dialog at a time, shown and dismissed
// through static calls.
package com.maning.mndialoglibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows one plain progress dialog over the activity behind the given context. Both calls run on
 * the main thread (posted there when made from another thread, as the HTTP callbacks do). A
 * context with no live activity behind it shows nothing, and dismissing a dialog whose activity
 * is gone, or when none shows, does nothing.
 */
public class MProgressDialog {
    private static ProgressDialog dialog;
    private static Activity owner;

    public static void showProgress(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
                Activity activity = findActivity(context);
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                owner = activity;
                dialog = new ProgressDialog(activity);
                dialog.setMessage("加载中...");
                dialog.show();
            }
        });
    }

    public static void dismissProgress() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    private static void dismissNow() {
        if (dialog != null) {
            if (dialog.isShowing() && !owner.isDestroyed()) {
                dialog.dismiss();
            }
            dialog = null;
            owner = null;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
