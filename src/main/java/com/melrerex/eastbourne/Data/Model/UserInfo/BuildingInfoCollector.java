/*
 * Keeps one building id in a process-wide static field, which reads 0 until setBuildingId is first
 * called.
 */
package com.melrerex.eastbourne.Data.Model.UserInfo;

public class BuildingInfoCollector {
    private static int BUILDING_ID;

    public static int getBuildingId() {
        return BUILDING_ID;
    }

    public static void setBuildingId(int buildingId) {
        BUILDING_ID = buildingId;
    }
}
