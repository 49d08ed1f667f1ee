/*
 * Holds one notification item and, in static fields, the app-wide notification lists and unread
 * counts, so every caller sees one shared set. Setters swap whole list references. getNotiFid
 * looks up an item by id in the all-notifications list.
 */
package com.melrerex.eastbourne.Data.Model.NotificationCenter;

import java.util.ArrayList;

public class Notification {
    private int id;
    /**
     * The text fields start as empty strings and idItem as "--", so the getters return these
     * defaults until a setter runs.
     */
    private String text = "";
    private String textFull = "";
    private String viewTime;
    private String idItem = "--";
    private String buildingId;
    private String added;

    /**
     * Unread counts are kept as strings, start at "0", and are shared by all instances.
     */
    private static String ureadM = "0";
    private static String ureadB = "0";
    private static ArrayList<Notification> listNotificationM = new ArrayList<>();
    private static ArrayList<Notification> listNotificationB = new ArrayList<>();
    private static ArrayList<Notification> listAllNotification = new ArrayList<>();

    public static ArrayList<Notification> getListAllNotification() {
        return listAllNotification;
    }

    /**
     * Replaces the shared reference; code still holding the list returned earlier by
     * getListAllNotification keeps seeing the old contents.
     */
    public static void setListAllNotification(ArrayList<Notification> listAllNotification) {
        Notification.listAllNotification = listAllNotification;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextFull() {
        return textFull;
    }

    public void setTextFull(String textFull) {
        this.textFull = textFull;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    public String getIdItem() {
        return idItem;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public static String getUreadM() {
        return ureadM;
    }

    public static void setUreadM(String ureadM) {
        Notification.ureadM = ureadM;
    }

    public static String getUreadB() {
        return ureadB;
    }

    public static void setUreadB(String ureadB) {
        Notification.ureadB = ureadB;
    }

    public static ArrayList<Notification> getListNotificationM() {
        return listNotificationM;
    }

    public static void setListNotificationM(ArrayList<Notification> listNotificationM) {
        Notification.listNotificationM = listNotificationM;
    }

    public static ArrayList<Notification> getListNotificationB() {
        return listNotificationB;
    }

    public static void setListNotificationB(ArrayList<Notification> listNotificationB) {
        Notification.listNotificationB = listNotificationB;
    }

    /**
     * Scans listAllNotification in order and returns the first item whose int id equals the parsed
     * argument, or null when none matches. The string is parsed with Integer.valueOf on each pass,
     * so "12" finds id 12. A non-numeric or null id throws NumberFormatException as soon as the
     * list has an entry, while an empty list returns null without parsing.
     */
    public static Notification getNotiFid(String id) {
        for (Notification n : listAllNotification)
            if (n.getId() == Integer.valueOf(id)) {
                return n;
            }
            return null;
    }
}
