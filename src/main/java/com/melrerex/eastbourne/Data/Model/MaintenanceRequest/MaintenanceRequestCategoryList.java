/*
 * Keeps maintenance request categories in insertion order, returns them by index and can sort them
 * in place.
 */
package com.melrerex.eastbourne.Data.Model.MaintenanceRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MaintenanceRequestCategoryList {
    private List<MaintenanceRequestCategory> categoryList = new ArrayList<MaintenanceRequestCategory>();

    public MaintenanceRequestCategoryList() {
    }

    public void addCategory(MaintenanceRequestCategory category){
        categoryList.add(category);
    }

    public int count(){
        return categoryList.size();
    }

    /**
     * An out-of-range index gives null instead of throwing: with three items, getItem(3) and
     * getItem(-1) both return null.
     */
    public MaintenanceRequestCategory getItem(int index){
        if (index >= 0 && index < categoryList.size()){
            return categoryList.get(index);
        }
        return null;
    }

    /**
     * Uses the category's own compareTo for the ordering.
     */
    public void sortListByName(){
        Collections.sort(categoryList);
    }

}
