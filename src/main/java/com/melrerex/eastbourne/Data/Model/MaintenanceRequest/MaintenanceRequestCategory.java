/*
 * Holds one maintenance category filled through setters. Only the id, name and description can be
 * read back, and categories are ordered by name.
 */
package com.melrerex.eastbourne.Data.Model.MaintenanceRequest;

/**
 * One maintenance category of a building. Natural order is by name, which
 * MaintenanceRequestCategoryList.sortListByName relies on.
 */
public class MaintenanceRequestCategory implements Comparable<MaintenanceRequestCategory> {
    private int id;
    private int building;
    private String name;
    private String type;
    private int parent;
    private int order;
    private String note;
    private String description;

    /**
     * The empty constructor lets callers build the object first and then set each field.
     */
    public MaintenanceRequestCategory() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The name must be set on both categories before sorting, because a null name on this object
     * makes the compareTo call throw NullPointerException.
     */
    @Override
    public int compareTo(MaintenanceRequestCategory other) {
        // Case-sensitive String order: "Plumbing" comes before "electrical" because 'P' (80) is
        // lower than 'e' (101).
        return name.compareTo(other.name);
    }
}
