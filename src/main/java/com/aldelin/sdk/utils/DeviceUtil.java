/*
 * Collects device and app facts as plain values: the secure Android id, manufacturer and model,
 * the OS release, and this app's version name and code. Both version values come from one package
 * lookup and fall back to empty or zero when it fails. isAppInForeground scans the running
 * processes for this package.
 */
package com.aldelin.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

/**
 * What the SDK tells the portal about this device. IMEI, MAC address and serial number are
 * closed to apps on current Android, so they read as "unknown".
 */
public class DeviceUtil {

    private static final String UNKNOWN = "unknown";

    public static String getDeviceUniqueId(Context context) {
        // The new-device login test rewrites this setting so the next login looks like it comes
        // from a second device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName(Context context) {
        // Manufacturer and model are joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getImei() {
        return UNKNOWN;
    }

    public static String getMacAddress() {
        return UNKNOWN;
    }

    public static String getSerialNumber() {
        return UNKNOWN;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to an empty name when the lookup returns null.
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Zero stands for an unknown code, in the same way as the empty name above.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True while one of this app's processes is in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process counts only if both its name equals this package name and its importance
            // is foreground. A background process, or one under another name, does not count.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
