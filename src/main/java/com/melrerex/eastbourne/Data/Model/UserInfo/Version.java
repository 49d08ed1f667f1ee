/*
 * Keeps one Version record, holding a display date, in the default Realm. save deletes every
 * stored Version and inserts the new one in a single transaction, and get returns the first stored
 * record, or null when none exists.
 */
package com.melrerex.eastbourne.Data.Model.UserInfo;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Date;

public class Version extends RealmObject {

    private Date dayShow;

    public Date getDayShow() {
        return dayShow;
    }

    public void setDayShow(Date dayShow) {
        this.dayShow = dayShow;
    }

    public Version(){
    }

    public static void save(Version version){
        try(Realm realm = Realm.getDefaultInstance()){
            realm.executeTransaction(r->{
                r.where(Version.class).findAll().deleteAllFromRealm();
                realm.insert(version);
            });
        }
    }

    public static Version get(){
        try(Realm realm = Realm.getDefaultInstance()){
            return realm.where(Version.class).findFirst();
        }
    }


}
