// Replacement for the maker's com.build.utils library (served by no registry): device facts.
package com.build.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceCompat {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
