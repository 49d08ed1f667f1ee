/*
 * Keeps a mutable static reload counter shared process-wide, next to a fixed limit that nothing
 * here enforces.
 */
package com.melrerex.eastbourne.Utils;

public class AppInfoCollector {

    private static int reloadCount = 0;
    public static final int MaxReloadAllowed = 10;


    public static int getReloadCount() {
        return reloadCount;
    }

    public static void setReloadCount(int newReloadCount) {
        reloadCount = newReloadCount;
    }
}
