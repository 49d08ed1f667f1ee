/*
 * Keeps a mutable static reload counter shared process-wide, next to a fixed limit that nothing
 * here enforces.
 */
package com.melrerex.eastbourne.Utils;

public class AppInfoCollector {

    private static int NoReload = 0;
    public static final int MaxReloadAllowed = 10;


    public static int getNoReload() {
        return NoReload;
    }

    public static void setNoReload(int noReload) {
        NoReload = noReload;
    }
}
