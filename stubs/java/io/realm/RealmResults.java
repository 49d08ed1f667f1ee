/*
 * Stand-in for io.realm.RealmResults (the real library cannot run on a desktop JVM, see
 * Realm.java): the objects a query found, as a list that can delete them from the store.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Class<E> clazz;

    RealmResults(Class<E> clazz, List<E> objects) {
        super(objects);
        this.clazz = clazz;
    }

    /** Removes these objects from the store and empties the list; true if anything was removed. */
    public boolean deleteAllFromRealm() {
        boolean removed = Realm.remove(clazz, this);
        clear();
        return removed;
    }
}
