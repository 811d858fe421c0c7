/*
 * Makes a permission request, with an optional explanatory dialog first, and hands the outcome to
 * one static pending callback. onRequestPermissionsResult fires that callback once and then clears
 * it. Activities must forward their results here, as BaseActivity does.
 */
package com.viterbi.common.f;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

public class o {
    public interface f {
        void a(boolean z);
    }

    /**
     * Tracks only one request at a time, so a new call overwrites an earlier unanswered callback.
     */
    private static f pending;

    public static void i(Activity activity, boolean showTip, boolean cancelable, String title, String message,
                         boolean showCancel, boolean granted, f callback, String... permissions) {
        // When granted is true, the callback fires at once with true and no request is made.
        if (granted) {
            callback.a(true);
            return;
        }
        pending = callback;
        if (!showTip) {
            activity.requestPermissions(permissions, 0);
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.requestPermissions(permissions, 0))
                .setNegativeButton(showCancel ? activity.getText(android.R.string.cancel) : null, null)
                .show();
    }

    public static void onRequestPermissionsResult(int[] grantResults) {
        // An empty array counts as denied. For example, {0, -1} gives true & false, which is
        // false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Results that arrive with no pending callback are ignored.
        if (pending != null) {
            pending.a(granted);
            pending = null;
        }
    }
}
