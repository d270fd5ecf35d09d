package com.brivanix.weather.weatherproject.bean.uitls;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidUtils {
    /**
     * True when the package manager knows the app with this package name.
     */
    public static boolean isExistAPP(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
