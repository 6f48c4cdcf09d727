/*
 * Checks whether a package is installed and launches it through its launch intent.
 */
package com.zalvidex.happytok.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Utils {

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details; only the thrown NameNotFoundException
            // marks a missing package.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launch intent and returns 0; -1 when it has none (or is not installed).
     */
    public static int runApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return -1;
        }
        // Needed because context may be a non-activity context, which cannot start an activity
        // outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 0;
    }
}
