/*
 * Package lookup used to see whether an app is installed.
 */
package com.raldenex.forum.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * True when the PackageManager knows the package.
     */
    public static boolean checkInstallApplication(Context context, String packageName) {
        try {
            // Only presence matters; an unknown name throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
