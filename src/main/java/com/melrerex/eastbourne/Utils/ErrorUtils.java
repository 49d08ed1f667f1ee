package com.melrerex.eastbourne.Utils;

import android.os.Build;

import com.melrerex.eastbourne.BuildConfig;

/**
 * Where an exception was raised and what it ran on, for the bug report.
 */
public class ErrorUtils {

    /**
     * The class of the frame that raised the exception.
     */
    public static String getCallerClassName(Exception error) {
        return error.getStackTrace()[0].getClassName();
    }

    public static String getCallerMethod(Exception error) {
        return error.getStackTrace()[0].getMethodName();
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
