/*
 * Gathers details about the app and the device for the server from the package manager, the Build
 * constants, secure settings and the resource configuration. getClientInfo joins four of them with
 * semicolons.
 */
package com.ant.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * What the launcher tells the server about itself and the device.
 */
public class AppUtils {

    /**
     * Version code, device model, Android version and language, e.g. "1;Pixel;35;zh".
     */
    public static String getClientInfo(Context context) {
        // Stays 0 if the package lookup fails, so the string is still built, as in
        // "0;Pixel;35;zh".
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode + ";" + Build.MODEL + ";" + Build.VERSION.SDK_INT + ";" + getAppLanguage(context);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAppLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // A null configuration locale falls back to the JVM default. Only the language code is
        // kept, for example "zh" from zh_CN.
        return locale != null ? locale.getLanguage() : Locale.getDefault().getLanguage();
    }
}
