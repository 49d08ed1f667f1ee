/*
 * Checks that Building and Resident each keep one stored record through their static save, get and
 * delete.
 */
package com.melrerex.eastbourne.Data.Model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildingTest {
    @Test
    public void saveKeepsOnlyTheLastBuildingAndDeleteClearsIt() {
        Building.save(new Building("1 Main St", 1, "First", "", "2000", "NSW", "Town"));
        Building.save(new Building("2 High St", 2, "Second", "", "3000", "VIC", "City"));

        // The second save replaces the first, so get returns id 2.
        assertEquals(2, Building.get().getId());

        Building.delete();
        assertNull(Building.get());
    }

    @Test
    public void aResidentIsSavedWhileItsBuildingIsStored() {
        // The resident is saved while its building is stored, and the read-back keeps the link to
        // building id 1.
        Building building = new Building("1 Main St", 1, "First", "", "2000", "NSW", "Town");
        Building.save(building);
        Resident resident = new Resident();
        resident.setBuilding(building);
        resident.setFirstName("Alice");

        Resident.save(resident);
        assertEquals("Alice", Resident.get().getFirstName());
        assertEquals(1, Resident.get().getBuilding().getId());
    }
}
