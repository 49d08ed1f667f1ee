/*
 * Keeps feature switches as a static list of booleans addressed by position, shared by the whole
 * process. Callers fill it with addToFeatureList or setFeatureList and read a switch with
 * get(flag), where flag is the list index.
 */
package com.melrerex.eastbourne.Data.Model.UserInfo;

import java.util.ArrayList;

public class Setting {
    private static ArrayList<Boolean> FeatureList = new ArrayList<>();

    public Setting() {
    }

    public static void clearFeatureList() {
        Setting.FeatureList = new ArrayList<>();
    }

    public static ArrayList<Boolean> getFeatureList() {
        return FeatureList;
    }

    public static void addToFeatureList(boolean item) {
        Setting.FeatureList.add(item);
    }

    /**
     * Appends to the existing list instead of replacing it. Unless clearFeatureList ran first, old
     * flags keep the low indexes; after two calls with [true] and then [false], get(0) still
     * returns true.
     */
    public static void setFeatureList(final ArrayList<Boolean> featureList) {
        Setting.FeatureList.addAll(featureList);
    }

    /**
     * Throws IndexOutOfBoundsException for a flag at or beyond the list size, for example get(3)
     * on a list of three entries. A null element fails when it is unboxed.
     */
    public static boolean get(int flag) {
        return FeatureList.get(flag);
    }
}
