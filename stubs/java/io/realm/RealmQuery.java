/*
 * Stand-in for io.realm.RealmQuery (the real library cannot run on a desktop JVM, see Realm.java):
 * reads the objects of one class from the store when asked.
 */
package io.realm;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** The first stored object of the class, or null when none is stored. */
    public E findFirst() {
        var objects = Realm.stored(clazz);
        return objects.isEmpty() ? null : objects.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, Realm.stored(clazz));
    }
}
