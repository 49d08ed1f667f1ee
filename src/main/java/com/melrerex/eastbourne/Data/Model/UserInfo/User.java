/*
 * Persists a single user record in the default Realm. parseJson fills an instance from a JSON
 * object, save replaces every stored User with it, get reads back the first stored one, and delete
 * removes them all. Because save clears the table inside the same transaction before inserting, at
 * most one User is stored after each save.
 */
package com.melrerex.eastbourne.Data.Model.UserInfo;

import io.realm.Realm;
import io.realm.RealmObject;

import org.json.JSONObject;

public class User extends RealmObject {

    private int id;

    private String name;

    private String group;

    private int old;

    private String role;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public User() {
        this.group = "";
        this.id = 0;
        this.name = "";
        this.old = 0;
        this.role = "";
    }

    /**
     * Missing keys fall back to 0 for the two numeric fields and to an empty string for the text
     * fields, since optString returns "" by default.
     */
    public static void parseJson(User user, JSONObject data) {
        user.setId(data.optInt("id", 0));
        user.setName(data.optString("name"));
        user.setGroup(data.optString("group"));
        user.setOld(data.optInt("old", 0));
        user.setRole(data.optString("role"));
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setOld(int old) {
        this.old = old;
    }

    public void setRole(String role) {
        this.role = role;
    }


    public static void save(User user){
        try(Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.delete(User.class);
                r.insert(user);
            });
        }
    }
    public static void delete(){
        try(Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.delete(User.class));
        }
    }

    public  static User get(){
        try(Realm realm = Realm.getDefaultInstance()) {
            return realm.where(User.class)
                    .findFirst();
        }
    }
}
